// Stand-in for the ad SDK's ad sizes (not served by a reachable registry).
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();
}
