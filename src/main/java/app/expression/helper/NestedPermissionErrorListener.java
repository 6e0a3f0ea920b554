/*
 * Reports a Dexter permission request error as a short generic toast. It reaches the activity
 * through the denied handler's setup and ignores the error value itself.
 */
package app.expression.helper;

import android.widget.Toast;

import com.fennetec.faceexp.MainActivity;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

public final class NestedPermissionErrorListener implements PermissionRequestErrorListener {
    public final MainActivity.PermissionSetup.PermissionDeniedHandler owner;

    public NestedPermissionErrorListener(final MainActivity.PermissionSetup.PermissionDeniedHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(final DexterError paramDexterError) {
        Toast.makeText(owner.setup.activity.getApplicationContext(), "Some Error! ", Toast.LENGTH_SHORT)
                .show();

    }
}
