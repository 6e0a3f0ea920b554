/*
 * Robolectric tests of ShareImageActivity: each one starts the activity with an intent naming a
 * temp file and a fromEditor flag, clicks one view, then checks the intent the activity launched
 * and whether it is finishing.
 */
package com.fennetec.faceexp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.face.expression.changer.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareImageActivityTest {
    /**
     * The path goes in as a plain string under "uri", not as a Uri; setup() takes the activity
     * through create, start and resume so its views exist and can be clicked.
     */
    private ShareImageActivity start(File file, boolean fromEditor) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareImageActivity.class)
                .putExtra("uri", file.getPath()).putExtra("fromEditor", fromEditor);
        return Robolectric.buildActivity(ShareImageActivity.class, intent).setup().get();
    }

    @Test
    public void shareButtonStartsAChooserWithTheFile() throws Exception {
        File file = File.createTempFile("saved", ".jpg");
        ShareImageActivity activity = start(file, false);
        activity.findViewById(R.id.btn_share).performClick();
        // Takes the first intent the activity started and removes it from Robolectric's queue;
        // here it must be a chooser wrapping the real share intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
    }

    @Test
    public void backGoesToTheStartScreenOnlyFromTheEditor() throws Exception {
        ShareImageActivity fromEditor = start(File.createTempFile("saved", ".jpg"), true);
        fromEditor.findViewById(R.id.ivBack).performClick();
        Intent started = shadowOf(fromEditor).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(fromEditor.isFinishing());

        ShareImageActivity fromGallery = start(File.createTempFile("saved", ".jpg"), false);
        fromGallery.findViewById(R.id.ivBack).performClick();
        // Null means nothing was started, so when the activity was not opened from the editor,
        // back only finishes it.
        assertNull(shadowOf(fromGallery).getNextStartedActivity());
        assertTrue(fromGallery.isFinishing());
    }
}
