/*
 * Runs GalleryActivity under Robolectric against two JPEGs written into a Pictures subfolder
 * before the activity starts: one red and older, one blue and newer by last-modified time. The
 * tests read back the thumbnail grid, the share screen a tap opens, and the open, cancel and
 * delete actions of the long-press dialog. Thumbnails arrive asynchronously through Glide, so the
 * helpers poll the main looper, and @After tears Glide down so its state does not carry into the
 * next test.
 */
package com.fennetec.faceexp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.face.expression.changer.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    private File older;
    private File newer;
    private GalleryActivity activity;
    private GridView grid;

    @Before
    public void twoSavedPictures() throws Exception {
        // The files must exist in this folder before setup() builds the activity, since the grid
        // is filled from it at start.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ExpressionChanger");
        dir.mkdirs();
        // The timestamps lie 10^11 ms apart, so the order is unambiguous and the blue file is the
        // newer one.
        older = save(new File(dir, "older.jpg"), Color.RED, 1000000000000L);
        newer = save(new File(dir, "newer.jpg"), Color.BLUE, 1100000000000L);
        activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        grid = activity.findViewById(R.id.gallery_grid);
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private static File save(File file, int color, long time) throws Exception {
        // A flat colour survives JPEG at quality 95 well enough for the loose channel thresholds
        // below.
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The modification time is set after writing because writing the file would itself update
        // it.
        file.setLastModified(time);
        return file;
    }

    private int thumbnailColor(int position) throws Exception {
        ImageView thumbnail = grid.getChildAt(position).findViewById(R.id.thumbnail_image);
        // Polls for up to 20 s, idling the main looper so posted image callbacks can run; if time
        // runs out, the next line throws on the null drawable.
        long end = System.currentTimeMillis() + 20000;
        while (thumbnail.getDrawable() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(10, 10);
    }

    private Dialog longPress(int position) {
        // Calls the listener directly, passing position as both position and id, then takes
        // whichever dialog it showed.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, position);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsBothThumbnailsNewestFirst() throws Exception {
        assertEquals(2, grid.getChildCount());
        int first = thumbnailColor(0);
        int second = thumbnailColor(1);
        // The thresholds tolerate JPEG drift: position 0 must be mostly blue (newer) and position
        // 1 mostly red (older).
        assertTrue(Color.blue(first) > 200 && Color.red(first) < 50);
        assertTrue(Color.red(second) > 200 && Color.blue(second) < 50);
    }

    @Test
    public void tapOpensTheShareScreenOnThatFile() {
        // Position 1 holds the older file because the grid lists the newest first.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(older.getPath(), started.getStringExtra("uri"));
    }

    @Test
    public void longPressMenuOpensCancelsAndDeletes() {
        Dialog dialog = longPress(0);
        dialog.findViewById(R.id.open).performClick();
        // Each action closes the dialog as well as doing its work.
        assertFalse(dialog.isShowing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(newer.getPath(), started.getStringExtra("uri"));

        dialog = longPress(0);
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(newer.exists());

        dialog = longPress(0);
        dialog.findViewById(R.id.delete).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(newer.exists());
        // Idling lets the adapter's refresh reach the grid before its children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getChildCount());
        // The single remaining item is the older file.
        assertEquals(older.getPath(), activity.adapter.getItem(0).getPath());
    }
}
