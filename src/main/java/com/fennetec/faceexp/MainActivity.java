/*
 * Runs the start screen, which loads a banner and has three buttons: pick a photo, open the saved
 * pictures and open the privacy page. Picking first asks Dexter for both storage permissions. The
 * picked image's Uri comes back through onActivityResult and goes to CropActivity, and the cropped
 * Uri then opens PoutylipsActivity. A result with request code 101 runs the permission check again
 * with a different error listener.
 */
package com.fennetec.faceexp;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import base.BaseAdActivity;

import app.expression.helper.CancelDialogListener;
import app.expression.helper.NestedPermissionErrorListener;
import app.expression.helper.OpenSettingsListener;
import app.expression.helper.PermissionErrorListener;
import app.expression.helper.PermissionsCheckListener;

import com.WebActivity;
import com.face.expression.changer.R;
import com.google.android.gms.ads.AdView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.tzutalin.dlib.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The start screen: pick a photo (crop, then edit it), the saved pictures and the privacy policy.
 */
public class MainActivity extends BaseAdActivity {
    /**
     * This request code marks CropActivity's result, so onActivityResult can tell it apart from
     * the picker's 764.
     */
    public static final int CROP_REQUEST = 765;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The banner is requested once per create, through BaseAdActivity.
        loadBanner((AdView) findViewById(R.id.adView));
        // A new PermissionSetup is built for this activity, so the pick button's handler always
        // reports to the current instance.
        findViewById(R.id.btn_pick).setOnClickListener(new PermissionSetup(this));
        findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, GalleryActivity.class));
            }
        });
        findViewById(R.id.btn_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, WebActivity.class));
            }
        });
    }

    /**
     * Installs the landmark model where the face detector reads it, once.
     */
    public final void prepareImagePick() throws IOException {
        // The model's path comes from the dlib Constants helper, so the copy lands wherever the
        // detector reads the model.
        File model = new File(Constants.getFaceShapeModelPath(this));
        // An existing file is kept as it is, so the raw resource is copied only on the first call.
        if (model.exists()) {
            return;
        }
        // The parent folder may not exist yet on a first run, and FileOutputStream would fail
        // without it.
        model.getParentFile().mkdirs();
        InputStream in = getResources().openRawResource(R.raw.face_landmarks);
        OutputStream out = new FileOutputStream(model);
        try {
            byte[] buffer = new byte[4096];
            // The loop copies in 4096-byte chunks until read returns -1 at the end of the
            // resource.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * Shown on a permanent denial: the app's settings page is the only way left to grant storage.
     */
    public static void showSettingsDialog(MainActivity activity) {
        // The positive button hands this activity to OpenSettingsListener. Cancel uses the shared
        // CancelDialogListener instance.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.settings_title)
                .setMessage(R.string.settings_msg)
                .setPositiveButton(R.string.go_to_settings, new OpenSettingsListener(activity))
                .setNegativeButton(R.string.cancel, CancelDialogListener.INSTANCE)
                .show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 101 is checked before resultCode, so the permission check runs again even when the
        // settings page returns RESULT_CANCELED.
        if (requestCode == 101) {
            new PermissionSetup.PermissionDeniedHandler(new PermissionSetup(this)).check();
        } else if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The 764 result's Uri becomes CropActivity's data, and that activity's own result
            // comes back under CROP_REQUEST.
            if (requestCode == 764) {
                startActivityForResult(new Intent(this, CropActivity.class).setData(data.getData()), CROP_REQUEST);
            } else if (requestCode == CROP_REQUEST) {
                // The editor is started without waiting for a result, so this screen's part of the
                // flow ends here.
                startActivity(new Intent(this, PoutylipsActivity.class).setData(data.getData()));
            }
        }
    }

    /**
     * The pick button's handler: asks for storage, and PermissionsCheckListener opens the picker.
     */
    public static final class PermissionSetup implements View.OnClickListener {
        public final MainActivity activity;

        public PermissionSetup(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // A tap uses PermissionErrorListener, while the re-check after the settings page uses
            // NestedPermissionErrorListener. Both go through check().
            check(new PermissionErrorListener(this));
        }

        /**
         * Both storage permissions go in one Dexter request. Only the error listener changes
         * between callers, and PermissionsCheckListener always gets the result.
         */
        public final void check(PermissionRequestErrorListener errorListener) {
            Dexter.withContext(activity)
                    .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new PermissionsCheckListener(activity))
                    .withErrorListener(errorListener)
                    .check();
        }

        /**
         * Asks again when the user comes back from the settings page.
         */
        public static final class PermissionDeniedHandler {
            public final PermissionSetup setup;

            public PermissionDeniedHandler(PermissionSetup setup) {
                this.setup = setup;
            }

            /**
             * This wraps the same PermissionSetup, so the repeated request asks for the same
             * permissions and reports to the same listener.
             */
            public final void check() {
                setup.check(new NestedPermissionErrorListener(this));
            }
        }
    }
}
