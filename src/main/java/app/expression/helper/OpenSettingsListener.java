/*
 * Handles a dialog button by cancelling the dialog and launching system settings for the
 * activity's own package, reporting back through startActivityForResult.
 */
package app.expression.helper;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.fennetec.faceexp.MainActivity;

/**
 * Opens the app's details page in the system settings.
 */

public final class OpenSettingsListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public OpenSettingsListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface paramDialogInterface, final int paramInt) {
        paramDialogInterface.cancel();
        final MainActivity activity = this.activity;
        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI built from getPackageName selects this app's own page.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // Request code 101 lets the activity's result handling tell this return apart from other
        // screens it launched.
        activity.startActivityForResult(intent, 101);
    }
}
