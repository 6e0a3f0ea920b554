package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' start-up. No ad network is served here, so there is nothing to
 * start.
 */
public final class MobileAds {
    public static void initialize(Context context) {
    }
}
