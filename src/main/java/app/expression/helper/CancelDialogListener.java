/*
 * Shared stateless click listener that cancels whichever dialog its button belongs to, so the one
 * INSTANCE can serve every dialog.
 */
package app.expression.helper;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public static final CancelDialogListener INSTANCE = new CancelDialogListener();

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        dialogInterface.cancel();
    }
}
