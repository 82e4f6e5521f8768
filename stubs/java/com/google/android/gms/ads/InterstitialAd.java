// Stand-in for the ad SDK's interstitial ad (not served by a reachable registry): no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    public boolean isLoaded() {
        // Always false; the SDK gives true once an ad has loaded.
        return false;
    }

    public void show() {
    }
}
