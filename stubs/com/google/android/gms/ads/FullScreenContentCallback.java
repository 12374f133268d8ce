// Stand-in for Google Mobile Ads (an ad service no reachable registry serves): only the members this app calls.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
