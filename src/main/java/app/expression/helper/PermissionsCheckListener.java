/*
 * Dexter callback for several permissions. It opens the image picker once every requested
 * permission is granted and sends the user to a settings dialog when any permission is permanently
 * denied. The two checks run independently of each other.
 */
package app.expression.helper;

import android.content.Intent;

import com.fennetec.faceexp.MainActivity;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

public final class PermissionsCheckListener implements MultiplePermissionsListener {
    public final MainActivity activity;

    public PermissionsCheckListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
        // Continuing without a custom rationale lets the request go straight on to the system
        // prompt.
        token.continuePermissionRequest();
    }

    @Override
    public final void onPermissionsChecked(final MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            try {
                // prepareImagePick runs before the picker starts. Request code 764 marks the
                // picked image in the activity's result handling, and a failure to start the
                // picker is only printed.
                activity.prepareImagePick();
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                activity.startActivityForResult(intent, 764);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        if (report.isAnyPermissionPermanentlyDenied()) {
            MainActivity.showSettingsDialog(activity);
        }
    }
}
