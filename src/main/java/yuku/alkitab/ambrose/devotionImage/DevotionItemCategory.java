/*
 * Holds one devotion category: an integer id, a name and an image URL, each read and written
 * through a plain getter and setter pair with no checks or defaults beyond Java's zero and null.
 */
package yuku.alkitab.ambrose.devotionImage;

public class DevotionItemCategory {

    private int CategoryId;
    private String CategoryName;
    private String CategoryImageUrl;

    public int getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(int categoryId) {
        CategoryId = categoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getCategoryImageurl() {
        return CategoryImageUrl;
    }

    public void setCategoryImageurl(String categoryImageUrl) {
        CategoryImageUrl = categoryImageUrl;
    }
}
