/*
 * Starts the Google Mobile Ads SDK for the given context.
 */
package ads;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

public final class AdsInitializer {
    public static void initialize(Context context) {
        MobileAds.initialize(context);
    }
}
