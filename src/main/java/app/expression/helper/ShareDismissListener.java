/*
 * Runs when the save dialog closes. On failure it reports the error and stays; on success it
 * confirms the saved path and hands it to ShareImageActivity before finishing the editor.
 */
package app.expression.helper;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.fennetec.faceexp.PoutylipsActivity;
import com.fennetec.faceexp.ShareImageActivity;
import com.face.expression.changer.R;

public final class ShareDismissListener implements DialogInterface.OnDismissListener {
    public final PoutylipsActivity activity;

    public ShareDismissListener(final PoutylipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        // SaveImageTask clears resultBitmap only once the file is written, so the save failed and
        // the editor stays open.
        if (activity.resultBitmap != null) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error_while_saving),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Shows the saved path that SaveImageTask stored in imagePath.
        Toast.makeText(activity.getApplicationContext(),
                activity.getString(R.string.saved).toString() + " " +
                        activity.imagePath,
                Toast.LENGTH_SHORT).show();
        // ShareImageActivity receives the file path as uri, plus fromEditor set to true. CLEAR_TOP
        // removes any activities above an existing instance of it.
        final Intent i = new Intent(activity, ShareImageActivity.class);
        i.putExtra("uri", activity.imagePath);
        i.putExtra("fromEditor", true);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(i);
        // The editor finishes after starting the share screen, so back navigation does not return
        // to it.
        activity.finish();
    }
}
