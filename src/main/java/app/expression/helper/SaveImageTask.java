/*
 * Writes the activity's resultBitmap as a full-quality file under the public
 * Pictures/ExpressionChanger folder, announces it to the media scanner, then dismisses the
 * progress dialog. Success is signalled by clearing resultBitmap and storing the path in
 * imagePath, which the dismiss handling reads. Each save is named from the current time in
 * milliseconds.
 */
package app.expression.helper;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.fennetec.faceexp.PoutylipsActivity;
import com.face.expression.changer.R;

import java.io.File;
import java.io.FileOutputStream;

//Saving Bitmap to storage
public final class SaveImageTask implements Runnable {
    public final PoutylipsActivity activity;
    /**
     * The only constructor fixes this to false, so output is always JPEG.
     */
    public final boolean pngFormat;
    public final ProgressDialog dialog;

    public SaveImageTask(final PoutylipsActivity activity, final ProgressDialog dialog) {
        this.activity = activity;
        this.pngFormat = false;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        try {
            final File directory = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), "/ExpressionChanger");
            // exists() is checked first so that an existing folder is not taken as a mkdirs
            // failure.
            if (directory.exists() || directory.mkdirs()) {
                final String dateTaken = "Photo_" + System.currentTimeMillis();
                final String fileName = dateTaken +
                        (pngFormat ? ".png" : ".jpg");
                // imagePath keeps the full path. ShareDismissListener shows it and passes it on.
                activity.imagePath = directory.getPath() + File.separator +
                        fileName;
                final File file = new File(activity.imagePath);
                try {
                    if (!file.exists()) {
                        file.createNewFile();
                    }

                    final FileOutputStream ostream = new FileOutputStream(file);
                    final Bitmap.CompressFormat compressFormat = pngFormat ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
                    // Quality 100 is the highest JPEG setting. The stream is flushed and closed
                    // before the bitmap is recycled.
                    activity.resultBitmap.compress(compressFormat, 100, ostream);
                    ostream.flush();
                    ostream.close();
                    // Recycling must follow compress, because a recycled bitmap can no longer be
                    // written.
                    activity.resultBitmap.recycle();
                    activity.resultBitmap = null;
                    // The scan broadcast makes the new file visible to gallery apps without
                    // waiting for a later media scan.
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                }catch (Exception e) {
                    e.printStackTrace();
                    // A partial file is not kept. resultBitmap stays set, so ShareDismissListener
                    // reports the failure.
                    file.delete();
                }
            } else {
                Log.d(
                        "",
                        "Can't create directory to save image.");
                // Dismissed before the toast, which can fail off the UI thread. resultBitmap stays
                // set, so ShareDismissListener reports the failure.
                dialog.dismiss();
                Toast.makeText(activity.getApplicationContext(),
                        activity.getResources().getString(R.string.create_dir_err),
                        Toast.LENGTH_LONG).show();
                return;
            }
            // The pause keeps the progress dialog up for a second after the write, before its
            // dismissal starts the follow-up.
            Thread.sleep(1000);
            dialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
