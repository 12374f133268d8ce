/*
 * Stores favourite devotions in a single SQLite table, created on first open at schema version 1.
 * insertDevotionFav writes every DevotionItem field into one row. listAllDevotionFav rebuilds
 * items from those rows in rowid order. isDevotionFav counts the rows with a given cid, and
 * deleteDevotionFav removes them. Each method opens the database on demand through the helper, so
 * callers need no setup beyond constructing the helper with a valid context.
 */
package yuku.alkitab.ambrose.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import yuku.alkitab.ambrose.devotionImage.DevotionItem;

/**
 * The app's local database: the devotions saved as favourites, keyed by cid, in the order saved.
 */
public class InternalDb extends SQLiteOpenHelper {
    private static final String TABLE_DEVOTION_FAV = "DevotionFav";

    public InternalDb(Context context) {
        // Schema version 1 with an empty onUpgrade, so raising the number alone would leave the
        // table as it is.
        super(context, "InternalDb", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // cid is the text primary key, so at most one row exists per cid.
        db.execSQL("create table " + TABLE_DEVOTION_FAV + " (cid text primary key, cat_id text, category_name text, news_image text, news_heading text, news_description text, news_date text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<DevotionItem> listAllDevotionFav() {
        final ArrayList<DevotionItem> res = new ArrayList<>();
        // columns in the order of the create statement
        try (Cursor c = getReadableDatabase().query(TABLE_DEVOTION_FAV, null, null, null, null, null, "rowid")) {
            while (c.moveToNext()) {
                DevotionItem item = new DevotionItem();
                item.setcId(c.getString(0));
                item.setCatId(c.getString(1));
                item.setCategoryName(c.getString(2));
                item.setNewsImage(c.getString(3));
                item.setNewsHeading(c.getString(4));
                item.setNewsDescription(c.getString(5));
                item.setNewsDate(c.getString(6));
                res.add(item);
            }
        }
        return res;
    }

    public boolean isDevotionFav(String cid) {
        // True when one or more rows match; the cid is bound as an argument, not spliced into the
        // SQL.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_DEVOTION_FAV, "cid=?", new String[] {cid}) > 0;
    }

    public void insertDevotionFav(DevotionItem item) {
        ContentValues cv = new ContentValues();
        cv.put("cid", item.getcId());
        cv.put("cat_id", item.getCatId());
        cv.put("category_name", item.getCategoryName());
        cv.put("news_image", item.getNewsImage());
        cv.put("news_heading", item.getNewsHeading());
        cv.put("news_description", item.getNewsDescription());
        cv.put("news_date", item.getNewsDate());
        // Inserting a cid that is already stored violates the primary key; insert() returns -1
        // instead of throwing, and the result is not checked here.
        getWritableDatabase().insert(TABLE_DEVOTION_FAV, null, cv);
    }

    public void deleteDevotionFav(String cid) {
        // Deleting a cid that is not stored changes nothing and raises no error.
        getWritableDatabase().delete(TABLE_DEVOTION_FAV, "cid=?", new String[] {cid});
    }
}
