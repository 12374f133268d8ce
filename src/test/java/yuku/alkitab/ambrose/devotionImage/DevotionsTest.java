/*
 * Robolectric tests of the latest-devotions list, the detail screen and the favourites list, run
 * against one local HTTP server shared by all tests. The server records each request URI and
 * answers with whatever status and body the current test has set. The JVM proxy properties send
 * the app's plain-HTTP requests there. Helpers open screens, pump the main looper until a
 * condition holds, read list rows through the adapter, fire pull-to-refresh and row taps, and
 * toggle favourites. Static list and preference state carry over between steps, so several tests
 * set them up explicitly.
 */
package yuku.alkitab.ambrose.devotionImage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.*;
import java.util.*;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import yuku.afw.App;
import yuku.afw.storage.Preferences;
import yuku.alkitab.debug.R;

@RunWith(RobolectricTestRunner.class)
public class DevotionsTest {
    /**
     * Written by tests and read by the server thread; volatile so each response uses the latest
     * values. reset sets them again before every test.
     */
    static volatile int status;
    static volatile String body;
    /**
     * Every request URI in arrival order, across all tests; nothing removes entries, so checks
     * count occurrences of one exact URL.
     */
    static final Queue<String> requested = new ConcurrentLinkedQueue<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port; a backlog of 0 uses the default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requested.add(exchange.getRequestURI().toString());
            byte[] b = body.getBytes("UTF-8");
            // The length sent is the UTF-8 byte count, which can differ from the string length for
            // non-ASCII bodies.
            exchange.sendResponseHeaders(status, b.length);
            exchange.getResponseBody().write(b);
            exchange.close();
        });
        server.start();
        // Proxy settings make plain-HTTP requests to any host arrive here; the handler answers
        // every path with the same body.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
    }

    /**
     * Builds an API response. Each non-negative cid gives a full item: heading Hcid, description
     * Dcid, image cid.png and date cid*60. A negative cid gives an item holding only cid 9. For
     * example, news(1, -1) yields the full item for 1 followed by {"cid":"9"}.
     */
    static String news(int... cids) {
        StringBuilder items = new StringBuilder();
        for (int cid : cids) {
            items.append(items.length() > 0 ? "," : "").append(cid < 0 ? "{'cid':'9'}" : "{'cid':'" + cid + "','cat_id':'1','category_name':'C','news_image':'" + cid
                    + ".png','news_heading':'H" + cid + "','news_description':'D" + cid + "','news_date':'" + cid * 60 + "'}");
        }
        // Written with single quotes, which become double quotes at the end. The message " M"
        // starts with a space; the latest-list test expects description "D1 M".
        return ("{'RecipesApp':[" + items + "],'message':' M'}").replace('\'', '"');
    }

    @Before
    public void reset() {
        status = 200;
        body = news(1, 2);
    }

    static void settle(BooleanSupplier done) throws InterruptedException {
        // Polls up to 1000 times 10 ms apart, about ten seconds, idling the main looper so posted
        // callbacks run, and fails if done is still false.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static ListView list(Activity activity) {
        return activity.findViewById(R.id.list_view);
    }

    static String heading(Activity activity, int position) {
        // Builds the row through the adapter rather than reading a laid-out child, so rows that
        // have not been laid out can be read too.
        View row = list(activity).getAdapter().getView(position, null, list(activity));
        return ((TextView) row.findViewById(R.id.news_title)).getText().toString();
    }

    static DevotionImageActivity openLatest() throws InterruptedException {
        DevotionImageActivity activity = Robolectric.buildActivity(DevotionImageActivity.class, DevotionImageActivity.createIntent()).setup().get();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh_layout);
        // The tests treat the end of the refresh indicator as the first load being finished.
        settle(() -> !swipe.isRefreshing());
        return activity;
    }

    static void pull(Activity activity) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener; calling onRefresh
        // directly acts like a pull with no touch events.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipe_refresh_layout))).onRefresh();
    }

    static Intent tap(Activity activity, int position) {
        // The view is null; the list's item click listener receives the given position as both
        // position and id.
        list(activity).performItemClick(null, position, position);
        // Removes the next started intent from the shadow's queue, so each tap checks its own
        // intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DevotionDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void latestListShowsApiItemsWithThumbnailsFromDevotionsHost() throws Exception {
        // Items with cids 1 and 6, so row 1 must show H6.
        body = news(1, 6);
        DevotionImageActivity activity = openLatest();
        assertEquals(2, list(activity).getAdapter().getCount());
        assertEquals("H6", heading(activity, 1));
        assertEquals("D1 M", DevotionImageActivity.devotionItemList.get(0).getNewsDescription());
        String thumb = DevotionImageActivity.THUMB_NEWS_URL + "6.png";
        // Thumbnails load asynchronously: wait for the first request, then sleep 500 ms so a
        // duplicate request would also have arrived.
        settle(() -> requested.contains(thumb));
        Thread.sleep(500);
        assertEquals(1, Collections.frequency(requested, thumb)); // one request per thumbnail
    }

    @Test
    public void badItemShowsToastAndKeepsItemsBeforeIt() throws Exception {
        // The second item carries only a cid; the test expects an "Error: " toast and the first
        // item still listed.
        body = news(1, -1);
        DevotionImageActivity activity = openLatest();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
        assertEquals(1, list(activity).getAdapter().getCount());
    }

    @Test
    public void pullToRefreshReloadsAndKeepsListOnNetworkError() throws Exception {
        DevotionImageActivity activity = openLatest();
        // The body changes after the first load, so only a reload can show the single row H3.
        body = news(3);
        pull(activity);
        settle(() -> list(activity).getAdapter().getCount() == 1);
        assertEquals("H3", heading(activity, 0));

        status = 500; // Volley's error has no message
        pull(activity);
        // Waits for any toast, then checks that the row from before the error is still shown.
        settle(() -> ShadowToast.getLatestToast() != null);
        assertEquals("H3", heading(activity, 0));
    }

    @Test
    public void offlineHidesListOnOpenAndOnRefresh() throws Exception {
        DevotionImageActivity online = openLatest();
        // With no active network info, Utility.isConnectingToInternet returns false; the open
        // screen is then refreshed and a new one is created.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        pull(online);
        // Built without createIntent; the test expects its list never to receive an adapter.
        DevotionImageActivity offline = Robolectric.buildActivity(DevotionImageActivity.class).setup().get();
        assertNull(list(offline).getAdapter());
        for (Activity activity : new Activity[] {online, offline}) {
            assertEquals(View.GONE, list(activity).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_no_internet).getVisibility());
        }
    }

    @Test
    public void tapShowsInterstitialOnceThenOpensDetailAtTappedRow() throws Exception {
        DevotionImageActivity activity = openLatest();
        // First tap with the preference unset: the test expects the detail opened at row 1, the
        // flag stored as false and a different interstitial object afterwards.
        String key = activity.getString(R.string.pref_showInterstitial_key);
        Object ad = activity.mInterstitialAd;
        assertEquals(1, tap(activity, 1).getIntExtra("POSITION", -1));
        assertFalse(Preferences.getBoolean(key, true));
        assertNotSame(ad, activity.mInterstitialAd); // shown, dismissed, reloaded

        // With the flag now false, the test expects the same ad object after the tap, so none was
        // shown or reloaded.
        ad = activity.mInterstitialAd;
        assertEquals(0, tap(activity, 0).getIntExtra("POSITION", -1));
        assertSame(ad, activity.mInterstitialAd);

        // Flag true but no ad loaded: the tap still opens the detail, and the flag stays true.
        Preferences.setBoolean(key, true);
        activity.mInterstitialAd = null;
        assertEquals(1, tap(activity, 1).getIntExtra("POSITION", -1));
        assertTrue(Preferences.getBoolean(key, false));
    }

    @Test
    public void latestMenuConsumesReminderAndUpCloses() throws Exception {
        DevotionImageActivity activity = openLatest();
        // PopupMenu with a null anchor only provides an empty Menu to inflate into.
        Menu menu = new PopupMenu(activity, null).getMenu();
        activity.onCreateOptionsMenu(menu);
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.menuReminder)));
        assertFalse(activity.isFinishing());
        // The home item reaches BaseActivity's handler, which finishes the activity.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }

    /**
     * A minimal item: no image or description, with date 60.
     */
    static DevotionItem devotion(String cid) {
        DevotionItem item = new DevotionItem();
        item.setcId(cid);
        item.setNewsHeading("H" + cid);
        item.setNewsDate("60");
        return item;
    }

    static Activity openDetail(Intent intent) {
        return Robolectric.buildActivity(DevotionDetailActivity.class, intent).setup().get();
    }

    static String detailHeading(Intent intent) {
        return ((TextView) openDetail(intent).findViewById(R.id.news_heading)).getText().toString();
    }

    /**
     * Each call opens a fresh detail screen for the intent, toggles once, then runs
     * onPrepareOptionsMenu again to read the new title.
     */
    static void toggleFavourite(Intent intent, String newTitle) {
        Activity detail = openDetail(intent);
        Menu menu = new PopupMenu(detail, null).getMenu();
        detail.onCreateOptionsMenu(menu);
        assertTrue(detail.onOptionsItemSelected(menu.findItem(R.id.menuFavourite)));
        detail.onPrepareOptionsMenu(menu);
        assertEquals(newTitle, menu.findItem(R.id.menuFavourite).getTitle().toString());
    }

    @Test
    public void detailReadsDevotionListBeforeStaticList() {
        // Sets the static list that detail screens read when the intent has no DEVOTION_LIST
        // extra.
        DevotionImageActivity.devotionItemList = Arrays.asList(devotion("1"), devotion("2"));
        Intent intent = new Intent(App.context, DevotionDetailActivity.class).putExtra("POSITION", 1);
        assertEquals("H2", detailHeading(intent));
        // Still POSITION 1, but now it indexes the extra's list, which takes precedence over the
        // static one.
        intent.putExtra("DEVOTION_LIST", new ArrayList<>(Arrays.asList(devotion("7"), devotion("8"))));
        assertEquals("H8", detailHeading(intent));
    }

    @Test
    public void favouritesAreSavedListedInOrderAndRemoved() throws Exception {
        DevotionImageActivity.devotionItemList = Arrays.asList(devotion("5"), devotion("4"));
        Intent intent = new Intent(App.context, DevotionDetailActivity.class);
        // With no POSITION, index 0 of the static list, cid 5, is saved first; then cid 4 at
        // position 1 is saved.
        toggleFavourite(intent, "Remove from favourites");
        toggleFavourite(intent.putExtra("POSITION", 1), "Remove from favourites");

        var favs = Robolectric.buildActivity(DevotionFavListActivity.class, DevotionFavListActivity.createIntent()).setup();
        // The favourites screen lists them in the order saved: 5, then 4.
        assertEquals("H5", heading(favs.get(), 0));
        assertEquals("H4", heading(favs.get(), 1));
        // Tapping favourites row 1 opens cid 4, and toggling removes it, so the title turns back
        // to add.
        toggleFavourite(tap(favs.get(), 1), "Add to favourites");
        // The test expects pause and resume to reload the list, leaving only cid 5.
        favs.pause().resume();
        assertEquals(1, list(favs.get()).getAdapter().getCount());
        assertEquals("H5", heading(favs.get(), 0));

        // Removes cid 5 through the static list; after a pull, the test expects the list hidden
        // and the no-favourites text shown.
        toggleFavourite(intent.putExtra("POSITION", 0), "Add to favourites");
        pull(favs.get());
        assertEquals(View.GONE, list(favs.get()).getVisibility());
        assertEquals(View.VISIBLE, favs.get().findViewById(R.id.txt_no_fav).getVisibility());
    }
}
