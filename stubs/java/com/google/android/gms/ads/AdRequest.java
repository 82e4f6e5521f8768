// Stand-in for the ad SDK's ad request (not served by a reachable registry).
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
