package helper;

import android.app.ProgressDialog;

import com.fennetec.faceexp.CropActivity;

import java.io.IOException;

/**
 * Cuts the crop from the full-size image off the UI thread, then dismisses the dialog.
 */
public final class ImageSaveTask implements Runnable {
    public final CropActivity activity;
    public final ProgressDialog dialog;

    public ImageSaveTask(CropActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        try {
            activity.cropBitmapWithScale(1.0f);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            dialog.dismiss();
        }
    }
}
