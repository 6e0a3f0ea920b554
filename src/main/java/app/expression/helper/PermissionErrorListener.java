/*
 * Shows a fixed short toast when Dexter reports a permission request error. The DexterError itself
 * is not examined.
 */
package app.expression.helper;

import android.widget.Toast;

import com.fennetec.faceexp.MainActivity;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

/**
 * Handle errors when requesting for permissions
 */

public final class PermissionErrorListener implements PermissionRequestErrorListener {
    public final MainActivity.PermissionSetup owner;

    public PermissionErrorListener(final MainActivity.PermissionSetup owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(final DexterError paramDexterError) {
        // Uses the setup's activity to get the application context for the toast.
        Toast.makeText(owner.activity.getApplicationContext(), "Some Error! ", Toast.LENGTH_SHORT)
                .show();
    }
}
