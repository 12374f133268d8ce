/*
 * Downloads the latest devotions as JSON with Volley, fills a pull-to-refresh list with them and
 * opens DevotionDetailActivity for a tapped row, sometimes showing an interstitial ad first. The
 * parsed items go into the static devotionItemList, and the detail intent carries only the row
 * index. Loading runs from onCreate and onRefresh only when a connection is reported; otherwise a
 * no-internet message replaces the list. An interstitial is loaded in onCreate and again after
 * each one closes, and the tapped index is kept in itemClickedPosition so the ad callbacks can
 * open the right detail afterwards.
 */
package yuku.alkitab.ambrose.devotionImage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yuku.afw.App;
import yuku.afw.storage.Preferences;
import yuku.alkitab.ambrose.MyApplication;
import yuku.alkitab.ambrose.ac.Utility;
import yuku.alkitab.ambrose.ac.base.BaseActivity;
import yuku.alkitab.ambrose.util.AdMobUtils;
import yuku.alkitab.debug.R;

public class DevotionImageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    // Log tag
    private static String TAG = DevotionImageActivity.class.getSimpleName();
    ListView listView;
    TextView txtNoInternet;
    /**
     * The request URL is API_URL followed by API_GET_NEWS; the adapter fetches thumbnails from
     * THUMB_NEWS_URL plus each item's image name.
     */
    public static final String API_URL = "http://devotions.example/dailydevotion/api.php";
    public static final String API_GET_NEWS = "?latest_news";
    public static final String NEWS_IMAGE_URL = "http://devotions.example/dailydevotion/upload/";
    public static final String THUMB_NEWS_URL = "http://devotions.example/dailydevotion/upload/thumbs/";

    // Progress dialog
    private ProgressDialog pDialog;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Static, so it outlives this activity instance; it is replaced by a new list each time a
     * response arrives.
     */
    public static List<DevotionItem> devotionItemList;
    DevotionImageAdapter devotionImageAdapter;
    //ad
    InterstitialAd mInterstitialAd;
    /**
     * Defaults to the first row; every tap sets it before any branch starts the detail or an ad.
     */
    int itemClickedPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        enableNonToolbarUpButton();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devotion_image);
        AdMobUtils.loadBannerAdd(this);

        listView = findViewById(R.id.list_view);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        txtNoInternet = findViewById(R.id.txt_no_internet);

        swipeRefreshLayout.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // First rule: when the interval resource is 0 and the showInterstitial preference
                // is still true (true if never set), the ad is shown once and the preference is
                // set false, so later taps open the detail directly. If no ad has loaded, the
                // detail opens and the preference stays true, so a later tap can still show one.
                if(((getResources().getInteger(R.integer.pref_interstitialTime_default) == 0) && Preferences.getBoolean(getResources().getString(R.string.pref_showInterstitial_key), true))){
                    if (mInterstitialAd != null) {
                        // remembered so the detail opens after the ad is dismissed
                        itemClickedPosition = position;
                        Preferences.setBoolean(getResources().getString(R.string.pref_showInterstitial_key), false);
                        mInterstitialAd.show(DevotionImageActivity.this);
                    }else {
                        itemClickedPosition = position;
                        Intent intent = new Intent(DevotionImageActivity.this, DevotionDetailActivity.class);
                        intent.putExtra("POSITION",position);
                        startActivity(intent);
                    }
                }else if((getResources().getInteger(R.integer.pref_interstitialTime_default) > 0) && ((System.currentTimeMillis() - Preferences.getLong(getResources().getString(R.string.pref_lastInterstitialTime_key), 0)) > getResources().getInteger(R.integer.pref_interstitialTime_default))){
                    if (mInterstitialAd != null) {
                        itemClickedPosition = position;
                        // The time is stored before show, so an ad that fails to display still
                        // starts a new interval.
                        Preferences.setLong(getResources().getString(R.string.pref_lastInterstitialTime_key), System.currentTimeMillis());
                        mInterstitialAd.show(DevotionImageActivity.this);
                    }else {
                        itemClickedPosition = position;
                        Intent intent = new Intent(DevotionImageActivity.this, DevotionDetailActivity.class);
                        intent.putExtra("POSITION",position);
                        startActivity(intent);
                    }
                }else{
                    itemClickedPosition = position;
                    Intent intent = new Intent(DevotionImageActivity.this, DevotionDetailActivity.class);
                    intent.putExtra("POSITION",position);
                    startActivity(intent);
                }

            }
        });

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        // Connectivity is checked once here; without it no request is sent and the user must pull
        // to refresh to try again.
        if(Utility.isConnectingToInternet(this)){
            listView.setVisibility(View.VISIBLE);
            txtNoInternet.setVisibility(View.GONE);
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    getDevotionImages();
                }
            });

        }else{
            hidepDialog();
            listView.setVisibility(View.GONE);
            txtNoInternet.setVisibility(View.VISIBLE);
        }

        // Loaded whatever the connection state; mInterstitialAd stays null until a load succeeds,
        // and taps meanwhile open the detail directly.
        requestNewInterstitial();
    }

    /**
     * Sends a GET for the latest devotions through the application-wide Volley queue; both
     * listeners run on the main thread and end the refresh spinner.
     */
    private void getDevotionImages() {
        // making fresh volley request and getting json
        JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET,
                API_URL+API_GET_NEWS, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, response.toString());
                try {
                    // Parsing json object response
                    // response will be a json object
                    devotionItemList = new ArrayList<>();
                    // The response must hold a RecipesApp array and a message string; a missing
                    // key or a malformed item throws JSONException, which keeps the items parsed
                    // so far in the new list.
                    JSONArray jsonArray = response.getJSONArray("RecipesApp");
                    String shareMessage = response.getString("message");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);

                        DevotionItem devotionItem = new DevotionItem();
                        devotionItem.setcId(obj.getString("cid"));
                        devotionItem.setCategoryName(obj.getString("category_name"));
                        devotionItem.setCatId(obj.getString("cat_id"));
                        devotionItem.setNewsImage(obj.getString("news_image"));
                        devotionItem.setNewsHeading(obj.getString("news_heading"));
                        // The shared message is appended to every description, so with message " -
                        // shared" a description "Grace" is stored as "Grace - shared".
                        devotionItem.setNewsDescription(obj.getString("news_description")+shareMessage);
                        devotionItem.setNewsDate(obj.getString("news_date"));

                        // adding devotion to the list
                        devotionItemList.add(devotionItem);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),
                            "Error: " + e.getMessage(),
                            Toast.LENGTH_LONG).show();
                }
                // Runs after success and after a JSONException alike, so the list shows whatever
                // was parsed, possibly nothing.
                swipeRefreshLayout.setRefreshing(false);
                // setting a new adapter so that the list view renders the updated data
                devotionImageAdapter = new DevotionImageAdapter(DevotionImageActivity.this, devotionItemList);
                listView.setAdapter(devotionImageAdapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the list and its adapter are left as they were.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                Toast.makeText(getApplicationContext(), "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(jsonReq);
    }


    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses only when showing, so the call on the offline path in onCreate, where the dialog
     * was never shown, has no effect.
     */
    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    public static Intent createIntent() {
        return new Intent(App.context, DevotionImageActivity.class);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_devotion_images, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Returning true marks the reminder item as handled, so it is not passed on to the base
        // class.
        if (id == R.id.menuReminder) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Loads one interstitial asynchronously; success stores it and attaches the close callbacks,
     * failure clears the field so taps skip the ad.
     */
    private void requestNewInterstitial() {


        InterstitialAd.load(this, this.getString(R.string.ad_intertestial_id), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                mInterstitialAd = ad;
                setAdListener(ad);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });
    }

    private void setAdListener(InterstitialAd ad) {
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                // The tap still opens the detail, as on dismissal.
                onAdDismissedFullScreenContent();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                // Each close, or failure to show, starts loading the next ad and then opens the
                // detail for itemClickedPosition.
                requestNewInterstitial();
                Intent intent = new Intent(DevotionImageActivity.this, DevotionDetailActivity.class);
                intent.putExtra("POSITION",itemClickedPosition);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onRefresh() {
        // Checks connectivity again on every pull; offline, the spinner is stopped here because no
        // response listener will do it.
        if(Utility.isConnectingToInternet(this)){
            listView.setVisibility(View.VISIBLE);
            txtNoInternet.setVisibility(View.GONE);
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    getDevotionImages();
                }
            });

        }else{
            swipeRefreshLayout.setRefreshing(false);
            listView.setVisibility(View.GONE);
            txtNoInternet.setVisibility(View.VISIBLE);
        }
    }
}
