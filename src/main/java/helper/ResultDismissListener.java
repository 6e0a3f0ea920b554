package helper;

import android.content.DialogInterface;

import com.fennetec.faceexp.CropActivity;

/**
 * Finishes the crop screen once its save dialog closes, so its result reaches the caller.
 */
public final class ResultDismissListener implements DialogInterface.OnDismissListener {
    public final CropActivity activity;

    public ResultDismissListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
