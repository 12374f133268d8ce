/*
 * Shows the devotions saved as favourites, read from the app database, in a pull-to-refresh list.
 * The first load is posted from onCreate, and onRefresh and onResume load again through
 * getFavDevotionFromDb, which switches between the list and a no-favourites message. Tapping a row
 * opens DevotionDetailActivity with the whole favourites list and the tapped index.
 */
package yuku.alkitab.ambrose.devotionImage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import yuku.afw.App;
import yuku.alkitab.ambrose.S;
import yuku.alkitab.ambrose.ac.base.BaseActivity;
import yuku.alkitab.ambrose.util.AdMobUtils;
import yuku.alkitab.debug.R;

public class DevotionFavListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private static String TAG =  DevotionFavListActivity.class.getSimpleName();
    ListView listView;
    TextView txtNoFav;
    DevotionImageAdapter devotionImageAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    public ArrayList<DevotionItem> devotionItemList = null;
    public ArrayList<DevotionItem> devotionItemListSearch = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        enableNonToolbarUpButton();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devotion_fav_list);
        AdMobUtils.loadBannerAdd(this);

        listView = findViewById(R.id.list_view);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        txtNoFav = findViewById(R.id.txt_no_fav);

        swipeRefreshLayout.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is built from devotionItemList, so the tapped position indexes that
                // same list; the ArrayList goes into the intent as a Serializable extra.
                Intent intent = new Intent(DevotionFavListActivity.this, DevotionDetailActivity.class);
                intent.putExtra("DEVOTION_LIST", devotionItemList);
                intent.putExtra("POSITION",position);
                startActivity(intent);
            }
        });

        // Posting defers the work until the layout is attached, so the refresh spinner set here
        // takes effect before the database read.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                getFavDevotionFromDb();
            }
        });
    }

    /**
     * Reads the favourites synchronously on the calling thread and stops the spinner before
     * deciding what to show. With no favourites the list is hidden and the old adapter is left in
     * place; otherwise a fresh adapter is set over the new list.
     */
    public void getFavDevotionFromDb() {
        devotionItemList = new ArrayList<>();
        devotionItemListSearch = new ArrayList<>();
        devotionItemList = S.getDb().listAllDevotionFav();
        swipeRefreshLayout.setRefreshing(false);
        if(devotionItemList.isEmpty()) {
            listView.setVisibility(View.GONE);
            txtNoFav.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            txtNoFav.setVisibility(View.GONE);
            devotionItemListSearch = devotionItemList;
            devotionImageAdapter  = new DevotionImageAdapter(this, devotionItemList);
            listView.setAdapter(devotionImageAdapter);
        }

    }

    @Override
    public void onRefresh() {
        getFavDevotionFromDb();
    }

    public static Intent createIntent() {
        return new Intent(App.context, DevotionFavListActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns to the foreground; any exception from the reload is
        // discarded so resuming goes on.
        try{
            getFavDevotionFromDb();
        }catch (Exception ignored){}
    }
}
