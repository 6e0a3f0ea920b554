package base;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Base of every screen that shows a banner.
 */
public class BaseAdActivity extends Activity {
    public final void loadBanner(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }
}
