// Stand-in for the ad SDK's banner view (not served by a reachable registry): no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * Empty here; the SDK requests an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
