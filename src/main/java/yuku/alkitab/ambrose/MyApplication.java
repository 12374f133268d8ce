/*
 * Sets up the app's network layer at process start: one Volley request queue, and an ImageLoader
 * that sends its downloads through that queue and keeps the bitmaps in an LRU cache. Other code
 * reaches both through the static instance, which onCreate assigns. Until onCreate has run,
 * getInstance returns null and the queue and loader do not exist.
 */
package yuku.alkitab.ambrose;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import yuku.afw.App;

/**
 * Holds the app's one Volley request queue and the image loader that shares it.
 */
public class MyApplication extends App {
    private static MyApplication instance;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    @Override
    public void onCreate() {
        // Runs App.onCreate first so App.context is set before the queue or anything else reads
        // it.
        super.onCreate();
        instance = this;
        requestQueue = Volley.newRequestQueue(this);
        // in-memory cache of the last 50 bitmaps
        final LruCache<String, Bitmap> cache = new LruCache<>(50);
        // ImageLoader calls getBitmap before it queues a request and putBitmap after a download
        // finishes, with the key it builds itself as the argument.
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        requestQueue.add(req);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
