/*
 * Shows the privacy policy page bundled with the app in a WebView below a banner ad. A back arrow
 * acts like the system back button.
 */
package com;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import base.BaseAdActivity;

import com.face.expression.changer.R;
import com.google.android.gms.ads.AdView;

public class WebActivity extends BaseAdActivity {
    public WebView webView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web);
        AdView adView = (AdView) findViewById(R.id.adView);
        loadBanner(adView);


        webView = (WebView) findViewById(R.id.webView1);

        final ImageView imageView = findViewById(R.id.back_arr);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PolicyWebViewClient());
        webView.loadUrl("file:///android_asset/privacy_policy.html");
    }


    /**
     * Returns the default answer, false, so links tapped on the page load inside this WebView and
     * are not handed to another app.
     */
    public final class PolicyWebViewClient extends WebViewClient {
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
