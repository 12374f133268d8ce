package yuku.alkitab.ambrose.util;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import yuku.alkitab.debug.R;

public class AdMobUtils {
    /**
     * Loads a banner ad into the activity layout's {@code adView}.
     */
    public static void loadBannerAdd(Activity activity) {
        AdView adView = activity.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
