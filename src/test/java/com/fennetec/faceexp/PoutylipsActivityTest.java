/*
 * Runs the expression editor PoutylipsActivity under Robolectric on drawn photos: a face, or a
 * plain blue square with no face. The start helper installs the landmark model, saves the photo as
 * a PNG and waits for the detection progress dialog to close. The tests then inspect the seven
 * mesh views built from the detection, the pixels a mood button changes, layout switching, and
 * saving to a JPEG that opens the share screen. They also cover three failures: no face found, a
 * photo that cannot be loaded, and a save folder that cannot be created. Every wait polls the main
 * looper with a 20-second limit.
 */
package com.fennetec.faceexp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.face.expression.changer.R;
import com.tzutalin.dlib.Constants;

import app.expression.helper.MeshImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PoutylipsActivityTest {

    // Installs the face model as MainActivity.prepareImagePick does, writes the photo to external
    // storage and starts the editor on it, then waits for the detection dialog to close.
    private static PoutylipsActivity start(Bitmap photo) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The editor reads the model from the path Constants gives, so it is copied there first;
        // REPLACE_EXISTING keeps a rerun from failing on an existing file.
        File model = new File(Constants.getFaceShapeModelPath(context));
        model.getParentFile().mkdirs();
        try (InputStream in = context.getResources().openRawResource(R.raw.face_landmarks)) {
            Files.copy(in, model.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // PNG keeps the drawn face lossless.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "face.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(context, PoutylipsActivity.class).setData(Uri.fromFile(file));
        PoutylipsActivity activity = Robolectric.buildActivity(PoutylipsActivity.class, intent).setup().get();
        // The detection dialog may already be closed when setup() returns.
        waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        return activity;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        // This loop idles before its first check, so work already queued runs before a condition
        // that may already hold is read.
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    // A skin-coloured face on blue, with dark brows, eyes and mouth where the landmark model puts
    // them (fractions of the face box 60..340 x 40..380).
    private static Bitmap face() {
        Bitmap photo = plain();
        Canvas canvas = new Canvas(photo);
        Paint paint = new Paint();
        paint.setColor(Color.rgb(224, 172, 140));
        // The face box is 280 wide and 340 high, the factors used to place the parts below.
        canvas.drawOval(new RectF(60, 40, 340, 380), paint);
        paint.setColor(Color.rgb(60, 30, 20));
        // Each row is left, top, right, bottom as fractions of the face box; in order: two brows,
        // two eyes, nose, mouth.
        float[][] parts = {
                {0.14f, 0.18f, 0.40f, 0.22f}, {0.60f, 0.18f, 0.86f, 0.22f},
                {0.21f, 0.30f, 0.34f, 0.34f}, {0.66f, 0.30f, 0.79f, 0.34f},
                {0.47f, 0.40f, 0.53f, 0.58f}, {0.37f, 0.69f, 0.63f, 0.77f}};
        for (float[] p : parts) {
            // Worked example: the mouth {0.37, 0.69, 0.63, 0.77} maps to 163.6, 274.6, 236.4,
            // 301.8 in pixels.
            canvas.drawOval(new RectF(60 + 280 * p[0], 40 + 340 * p[1], 60 + 280 * p[2], 40 + 340 * p[3]), paint);
        }
        return photo;
    }

    private static Bitmap plain() {
        Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        return photo;
    }

    /**
     * Draws the view into an offscreen bitmap and returns its pixels row by row, so index i is the
     * point (i % width, i / width).
     */
    private static int[] pixels(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }

    @Test
    public void detectionBuildsTheSevenFaceViews() throws Exception {
        PoutylipsActivity activity = start(face());

        // The three arrays run in parallel: container id, the activity field expected as its
        // middle child, and that view's tag.
        int[] containers = {R.id.main_rel, R.id.duo_img1_rel, R.id.duo_img2_rel, R.id.collage_img1_rel,
                R.id.collage_img2_rel, R.id.collage_img3_rel, R.id.collage_img4_rel};
        MeshImageView[] views = {activity.mainView, activity.duoView1, activity.duoView2,
                activity.leftView1, activity.leftView2, activity.leftView3, activity.leftView4};
        String[] tags = {"m_img", "d_img1", "d_img2", "l_img1", "l_img2", "l_img3", "l_img4"};
        for (int i = 0; i < containers.length; i++) {
            ViewGroup container = activity.findViewById(containers[i]);
            // After detection each container holds three children, with the mesh view at index 1.
            assertEquals(3, container.getChildCount());
            MeshImageView view = (MeshImageView) container.getChildAt(1);
            assertSame(views[i], view);
            assertEquals(tags[i], view.getTag());
            assertNotNull(view.mouthBitmap);
            assertNotNull(view.noseBitmap);
        }
        // The single-layout view starts as the selection that mood clicks act on.
        assertSame(activity.mainView, activity.selectedMainView);
    }

    @Test
    public void moodClickWarpsOnlyTheSelectedFace() throws Exception {
        PoutylipsActivity activity = start(face());
        MeshImageView view = activity.mainView;
        int width = activity.sourceBitmap.getWidth();
        int height = activity.sourceBitmap.getHeight();
        // Captured at the source bitmap's size so the before and after arrays line up pixel for
        // pixel.
        int[] before = pixels(view, width, height);

        activity.findViewById(R.id.tvSmile).performClick();
        int[] after = pixels(view, width, height);

        assertEquals(4, view.getExpressionMode());
        assertEquals(5, activity.seekb.getProgress());
        // The changed pixels all lie among the face's parts; the rest of the view is as before.
        Rect face = new Rect(view.mouthRect);
        for (Rect part : new Rect[] {view.leftEyeRect, view.rightEyeRect, view.noseRect,
                view.leftBrowRect, view.rightBrowRect}) {
            // The union is the smallest rectangle holding every part, so pixels between parts also
            // count as inside.
            face.union(part);
        }
        int changed = 0;
        for (int i = 0; i < before.length; i++) {
            if (before[i] != after[i]) {
                changed++;
                assertTrue(face.contains(i % width, i / width));
            }
        }
        // Requiring more than 50 changed pixels keeps a click that changed nothing from passing
        // the loop above by default.
        assertTrue("changed " + changed, changed > 50);
    }

    @Test
    public void layoutButtonsSwitchTheShownLayout() throws Exception {
        PoutylipsActivity activity = start(face());
        View single = activity.findViewById(R.id.main_rel);
        View duo = activity.findViewById(R.id.layout_duo);
        View collage = activity.findViewById(R.id.layout_collage);
        // Row i gives the expected visibility of single, duo and collage after button i; the
        // clicks run in sequence, so each row also checks that the previous layout was hidden.
        int[][] shown = {{View.GONE, View.VISIBLE, View.GONE}, {View.GONE, View.GONE, View.VISIBLE},
                {View.VISIBLE, View.GONE, View.GONE}};
        int[] buttons = {R.id.ivDuo, R.id.ivCollage, R.id.ivSingle};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(shown[i][0], single.getVisibility());
            assertEquals(shown[i][1], duo.getVisibility());
            assertEquals(shown[i][2], collage.getVisibility());
        }
    }

    @Test
    public void doneSavesAJpegAndOpensTheShareScreen() throws Exception {
        PoutylipsActivity activity = start(face());
        activity.findViewById(R.id.ivDone).performClick();
        // Saving is asynchronous; the wait ends once a started activity has been recorded.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), started.getComponent().getClassName());
        File saved = new File(started.getStringExtra("uri"));
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ExpressionChanger");
        // Canonical paths compare equal even when Pictures is reached through a link or relative
        // segments.
        assertEquals(folder.getCanonicalFile(), saved.getParentFile().getCanonicalFile());
        assertTrue(saved.getName().endsWith(".jpg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding only the bounds reads type and size without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(activity.sourceBitmap.getWidth(), options.outWidth);
        // The editor finishes after handing off to the share screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void photoWithoutFaceShowsTheErrorAndOkFinishes() throws Exception {
        PoutylipsActivity activity = start(plain());
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.face_err_title), shadowOf(error).getTitle().toString());
        // Two children instead of the three seen after a detection, so no mesh view was added.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.main_rel)).getChildCount());

        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void photoThatCannotBeLoadedClosesTheEditorWithAMessage() {
        Context context = RuntimeEnvironment.getApplication();
        Uri missing = Uri.fromFile(new File(context.getCacheDir(), "missing.png"));
        // Only create() runs: a missing file must close the editor during creation and show the
        // load error as a toast.
        PoutylipsActivity activity = Robolectric.buildActivity(PoutylipsActivity.class,
                new Intent(context, PoutylipsActivity.class).setData(missing)).create().get();
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.image_load_err), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveThatCannotCreateItsFolderClosesTheDialogAndStaysInTheEditor() throws Exception {
        PoutylipsActivity activity = start(face());
        // Pictures leads to /proc, where no folder can be made, not even by root.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // A directory can only be deleted when empty, so true here means the path is free for the
        // symbolic link.
        assertTrue(pictures.delete());
        Files.createSymbolicLink(pictures.toPath(), new File("/proc").toPath());

        activity.findViewById(R.id.ivDone).performClick();
        // Waiting for the progress dialog to close shows that the failure path dismisses it.
        waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(!activity.isFinishing());
        assertEquals(activity.getString(R.string.error_while_saving), ShadowToast.getTextOfLatestToast());
    }
}
