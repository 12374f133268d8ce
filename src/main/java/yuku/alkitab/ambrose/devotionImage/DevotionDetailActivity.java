/*
 * Shows one devotion chosen by the intent's POSITION index and lets the user save or remove it as
 * a favourite. The item comes from the DEVOTION_LIST extra when there is one, otherwise from
 * DevotionImageActivity's static list. Its image, heading and description are filled in once, in
 * onCreate. The favourite menu item checks the shared InternalDb by cid and inserts or deletes the
 * row. Each toggle invalidates the menu, so onPrepareOptionsMenu queries the database again and
 * sets the new title.
 */
package yuku.alkitab.ambrose.devotionImage;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

import yuku.alkitab.ambrose.MyApplication;
import yuku.alkitab.ambrose.S;
import yuku.alkitab.ambrose.ac.base.BaseActivity;
import yuku.alkitab.debug.R;

/**
 * Shows one devotion, and saves it as a favourite or removes it from the favourites.
 */
public class DevotionDetailActivity extends BaseActivity {
    DevotionItem devotionItem;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        // Must be set before super.onCreate, because BaseActivity reads the flag there; if it came
        // later, no up button would appear.
        enableNonToolbarUpButton();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devotion_detail);

        // The favourites screen sends its own list; the latest screen sends only POSITION, an index
        // into its static list.
        List<DevotionItem> devotionItemList = (List<DevotionItem>) getIntent().getSerializableExtra("DEVOTION_LIST");
        if (devotionItemList == null) devotionItemList = DevotionImageActivity.devotionItemList;
        // A missing POSITION means index 0; an index outside the chosen list makes get throw, and
        // the screen does not open.
        devotionItem = devotionItemList.get(getIntent().getIntExtra("POSITION", 0));

        NetworkImageView newsImage = findViewById(R.id.news_image);
        // The stored image name is appended to the base URL, and the shared loader fetches and
        // caches the bitmap.
        newsImage.setImageUrl(DevotionImageActivity.NEWS_IMAGE_URL + devotionItem.getNewsImage(), MyApplication.getInstance().getImageLoader());
        ((TextView) findViewById(R.id.news_heading)).setText(devotionItem.getNewsHeading());
        ((TextView) findViewById(R.id.news_description)).setText(devotionItem.getNewsDescription());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_devotion_detail, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is shown and after invalidateOptionsMenu, so the title matches
        // the row currently stored for this cid.
        menu.findItem(R.id.menuFavourite).setTitle(S.getDb().isDevotionFav(devotionItem.getcId()) ? R.string.menu_fav_remove : R.string.menu_fav_add);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuFavourite) {
            // The lookup and the write are separate database calls. For example, if cid 5 is not
            // stored, it is inserted and the title then changes from add to remove.
            if (S.getDb().isDevotionFav(devotionItem.getcId())) {
                S.getDb().deleteDevotionFav(devotionItem.getcId());
            } else {
                S.getDb().insertDevotionFav(devotionItem);
            }
            invalidateOptionsMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
