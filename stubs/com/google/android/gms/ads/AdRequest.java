// Stand-in for Google Mobile Ads (an ad service no reachable registry serves): only the members this app calls.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
