/*
 * Builds WebActivity under Robolectric and checks two things: its web view's last load was the
 * privacy policy page bundled in the assets, and that asset exists and contains the expected
 * heading text.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    @Test
    public void loadsTheBundledPrivacyPolicy() throws Exception {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(activity.webView).getLastLoadedUrl());
        try (InputStream page = activity.getAssets().open("privacy_policy.html")) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("Privacy policy"));
        }
    }
}
