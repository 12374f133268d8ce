/*
 * Plain holder of one devotion's seven string fields, with a getter and setter per field.
 * InternalDb copies all seven fields into a favourites row and back again. The detail screen reads
 * the image, heading and description. cId serves as the key: favourites are looked up, inserted
 * and deleted by it.
 */
package yuku.alkitab.ambrose.devotionImage;

import java.io.Serializable;

/**
 * One devotion as the API sends it. Serializable, since the favourites list travels in an Intent
 * extra.
 */
public class DevotionItem implements Serializable {

    /**
     * Primary key of the favourites table, so two items with the same cId are the same favourite.
     */
    private String cId;
    private String CategoryName;
    private String CatId;
    private String NewsImage;
    private String NewsHeading;
    private String NewsDescription;
    /**
     * Kept as text; nothing in this class parses it.
     */
    private String NewsDate;

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getCatId() {
        return CatId;
    }

    public void setCatId(String catId) {
        CatId = catId;
    }

    public String getNewsImage() {
        return NewsImage;
    }

    public void setNewsImage(String newsImage) {
        NewsImage = newsImage;
    }

    public String getNewsHeading() {
        return NewsHeading;
    }

    public void setNewsHeading(String newsHeading) {
        NewsHeading = newsHeading;
    }

    public String getNewsDescription() {
        return NewsDescription;
    }

    public void setNewsDescription(String newsDescription) {
        NewsDescription = newsDescription;
    }

    public String getNewsDate() {
        return NewsDate;
    }

    public void setNewsDate(String newsDate) {
        NewsDate = newsDate;
    }
}
