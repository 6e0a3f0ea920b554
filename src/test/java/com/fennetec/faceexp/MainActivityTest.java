/*
 * Walks MainActivity's start screen and the CropActivity step under Robolectric. In the pick flow,
 * permissions are checked and a system picker for any image starts with request code 764. Once the
 * face model is copied to storage, the chosen photo goes to CropActivity, which writes a square
 * PNG into a temp folder under Pictures, and PoutylipsActivity opens on that PNG. Other tests
 * cover a content URI with no file path, a file that is not an image, and permanent denial of
 * permission, which leads to the app's settings page (request 101) and back to the picker once
 * access is granted.
 */
package com.fennetec.faceexp;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.WebActivity;
import com.face.expression.changer.R;
import com.karumi.dexter.DexterActivity;
import com.tzutalin.dlib.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance per method, so each test gets a freshly set-up activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Each pass checks the deadline and idles the main looper before sleeping 20 ms, so work
        // posted back to the main thread can finish; a condition that never holds fails after 20 s
        // with "timed out".
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void startScreenShowsItsButtonsAndOpensGalleryAndPrivacy() {
        for (int id : new int[]{R.id.btn_pick, R.id.btn_gallery, R.id.btn_privacy}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        activity.findViewById(R.id.btn_gallery).performClick();
        assertEquals(GalleryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_privacy).performClick();
        assertEquals(WebActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedPhotoIsCroppedToASquarePngThatOpensTheEditor() throws Exception {
        // Granting both permissions first lets the pick click go straight to the picker, skipping
        // the Dexter permission screen that the denial test drives.
        shadowOf(application).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.btn_pick).performClick();
        // The picker is looked for only after queued main-thread work has run.
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        assertEquals(764, picker.requestCode);
        // By now the face model file has been written with content.
        assertTrue(new File(Constants.getFaceShapeModelPath(activity)).length() > 0);

        File photo = new File(application.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 600x400 source, so the crop has to cut a square out of a wider image.
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Feeding a file URI back as the picker's result makes MainActivity forward that same URI
        // to the crop screen.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(photo), crop.intent.getData());

        // Robolectric only records started activities, so CropActivity is built here from the
        // intent MainActivity sent.
        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        cropActivity.findViewById(R.id.btn_done).performClick();
        // The crop completes asynchronously, and the activity finishing marks it done.
        await(cropActivity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cropActivity).getResultCode());
        Intent result = shadowOf(cropActivity).getResultIntent();
        File png = new File(result.getData().getPath());
        File temp = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                activity.getString(R.string.foldername) + "/temp");
        // The PNG goes to a temp folder, named from R.string.foldername, under Pictures.
        assertEquals(temp, png.getParentFile());
        Bitmap square = BitmapFactory.decodeFile(png.getPath());
        assertEquals("square", square.getWidth(), square.getHeight());

        // Handing the crop's result back to MainActivity opens the editor on the same URI.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, result);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(PoutylipsActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(result.getData(), editor.getData());
    }

    // A provider that serves a photo's bytes but no file path (its query answers nothing).
    public static class PathlessProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; the test sets the file before
         * registering it.
         */
        static File photo;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Test
    public void photoWithoutAFilePathOpensTheCropAndItsFailedCutSetsNoResult() throws Exception {
        PathlessProvider.photo = new File(application.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(PathlessProvider.photo)) {
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Registers the provider under the authority "photos", which the content URI below uses.
        Robolectric.setupContentProvider(PathlessProvider.class, "photos");
        Intent intent = new Intent(application, CropActivity.class).setData(Uri.parse("content://photos/1"));
        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        // The bitmap still loads through the provider's stream even though no path can be found.
        assertTrue(cropActivity.bitmap != null);

        // RESULT_CANCELED is the activity's default result, so this shows the cut set no OK
        // result.
        cropActivity.cropBitmapWithScale(1.0f);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cropActivity).getResultCode());
    }

    @Test
    public void fileThatIsNoImageOpensTheCropWithNothingToCut() throws Exception {
        File notes = new File(application.getCacheDir(), "notes.jpg");
        // Text under a .jpg name: the extension alone does not make it decodable.
        java.nio.file.Files.write(notes.toPath(), "no image".getBytes());
        Intent intent = new Intent(application, CropActivity.class).setData(Uri.fromFile(notes));
        CropActivity cropActivity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        // Decoding fails and the activity stays open with a null bitmap.
        assertTrue(cropActivity.bitmap == null);
        cropActivity.findViewById(R.id.btn_done).performClick();
        // Pressing done with no bitmap does not finish the activity.
        assertTrue(!cropActivity.isFinishing());
    }

    @Test
    public void permanentDenialLeadsToSettingsAndBackToThePicker() {
        // Without granted permissions the click starts Dexter's own activity, which is then built
        // from the recorded intent.
        activity.findViewById(R.id.btn_pick).performClick();
        Intent dexterIntent = shadowOf(activity).getNextStartedActivity();
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, dexterIntent).setup().get();
        String[] permissions = shadowOf(dexter).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[permissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        dexter.onRequestPermissionsResult(42, permissions, denied);
        shadowOf(Looper.getMainLooper()).idle();
        // Dexter's system prompt, recorded as an activity started for a result.
        shadowOf(dexter).getNextStartedActivityForResult();

        // The permanent denial shows up as an alert dialog whose positive button leads to the
        // settings page.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
        // The settings page is opened on this app's details through a package URI.
        assertEquals(Uri.fromParts("package", activity.getPackageName(), null), settings.intent.getData());
        assertEquals(101, settings.requestCode);

        // Permissions are granted while the user is away, and even a cancelled settings result
        // leads to a new check that reaches the picker with request code 764.
        shadowOf(application).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(764, picker.requestCode);
    }
}
