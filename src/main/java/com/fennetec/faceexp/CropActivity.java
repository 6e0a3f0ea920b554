/*
 * Lets the user crop a square from an image Uri and returns it as a PNG activity result. onCreate
 * decodes a screen-sized copy, turned upright by its EXIF rotation, into a CropImageView locked to
 * 1:1. The done button starts an ImageSaveTask thread behind a progress dialog.
 * cropBitmapWithScale maps the chosen rectangle onto a larger re-decode of the same file, cuts out
 * the square and passes it to saveBitmap, which writes it into a temp folder under Pictures.
 */
package com.fennetec.faceexp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import base.BaseAdActivity;

import app.core.ExifOrientation;

import app.expression.helper.BitmapUtils;
import helper.ImageSaveTask;
import helper.ResultDismissListener;

import com.face.expression.changer.R;
import com.google.android.gms.ads.AdView;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import paths.UriBitmapLoader;

public class CropActivity extends BaseAdActivity {
    public Bitmap bitmap = null;
    public CropImageView cropImageView;
    public Uri imageUri;
    public int maxImageHeight;
    public int screenWidth;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_crop);
        AdView adView = (AdView) findViewById(R.id.adView);
        loadBanner(adView);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                CropActivity.this.onBackPressed();
            }
        });
        // The Uri comes from the launching intent's data. cropBitmapWithScale reads
        // getIntent().getData() again rather than this field.
        this.imageUri = getIntent().getData();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        // The display height minus 100 dp. At density 3, a display 2400 px tall gives 2400 - 300 =
        // 2100.
        this.maxImageHeight = displayMetrics.heightPixels - ((int) (Resources.getSystem().getDisplayMetrics().density * 100.0f));
        try {
            // Stays null when decoding fails or hits OutOfMemoryError or IOException. The crop view
            // is then never set up, and the done button returns early.
            this.bitmap = decodeScaledBitmap(this.imageUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (this.bitmap != null) {
            // Rescales when either side is over its bound or both are under it. With bounds of
            // 1080 by 2100, a 1200 by 900 bitmap and a 600 by 800 bitmap both go to
            // BitmapUtils.scaleBitmap, but a 1080 by 900 bitmap is kept as is.
            if (this.bitmap.getWidth() > this.screenWidth || this.bitmap.getHeight() > this.maxImageHeight
                    || this.bitmap.getWidth() < this.screenWidth && this.bitmap.getHeight() < this.maxImageHeight) {
                this.bitmap = BitmapUtils.scaleBitmap(this.bitmap, this.screenWidth, this.maxImageHeight);
            }
            this.cropImageView = findViewById(R.id.cropImageView);
            cropImageView.setImageBitmap(this.bitmap);
            // Setting both ratio parts to 1 with a fixed ratio keeps the crop box square.
            cropImageView.mCropOverlayView.setAspectRatioX(1);
            cropImageView.mCropOverlayView.setAspectRatioY(1);
            cropImageView.setFixedAspectRatio(true);
        }
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (CropActivity.this.bitmap == null) {
                    return;
                }
                CropActivity activity = CropActivity.this;
                ProgressDialog show = ProgressDialog.show(activity, "", activity.getString(R.string.processing_image), true);
                // Not cancelable, so back presses do not close it. Its dismissal runs
                // ResultDismissListener.
                show.setCancelable(false);
                new Thread(new ImageSaveTask(CropActivity.this, show)).start();
                show.setOnDismissListener(new ResultDismissListener(CropActivity.this));
            }
        });
    }

    /**
     * The crop rectangle is in displayed-bitmap pixels. Each axis is multiplied by the file's full
     * dimension times scale, divided by the displayed dimension. A 4000 by 3000 file at scale 1,
     * shown as 1080 by 810, gives about 3.70 on both axes, so a left edge of 100 maps to 370.
     */
    public final void cropBitmapWithScale(float scale) throws IOException {
        Log.e("devuser", "initCropData");
        Rect cropRect = this.cropImageView.getCropRect();
        float width = this.bitmap.getWidth();
        float height = this.bitmap.getHeight();
        ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(this.imageUri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        parcelFileDescriptor.close();
        String realPathFromUri = UriBitmapLoader.getRealPathFromUri(this, getIntent().getData());
        int rotation = ExifOrientation.getRotationDegrees(realPathFromUri);
        Log.i("texting", "Rotation " + rotation);
        Log.i("texting", cropRect.left + " " + cropRect.top + " and " + cropRect.right + " " + cropRect.bottom);
        float scaledWidth = options.outWidth * scale;
        float scaledHeight = options.outHeight * scale;
        float scaleX = scaledWidth / width;
        float scaleY = scaledHeight / height;
        int left = (int) (((float) cropRect.left) * scaleX);
        int top = (int) (((float) cropRect.top) * scaleY);
        int right = (int) (((float) cropRect.right) * scaleX);
        int bottom = (int) (((float) cropRect.bottom) * scaleY);
        // Rotated images have their stored width and height swapped
        if (rotation != 0 && (rotation == 90 || rotation == 270)) {
            // A 4000 by 3000 file at 90 degrees is displayed as 810 by 1080, so scaleX becomes
            // 3000 / 810, again about 3.70.
            scaledWidth = options.outHeight * scale;
            scaledHeight = options.outWidth * scale;
            scaleX = scaledWidth / width;
            scaleY = scaledHeight / height;
            left = (int) (((float) cropRect.left) * scaleX);
            top = (int) (((float) cropRect.top) * scaleY);
            right = (int) (((float) cropRect.right) * scaleX);
            bottom = (int) (((float) cropRect.bottom) * scaleY);
        }
        Log.i("texting", left + " " + top + " and " + right + " " + bottom);
        Log.i("texting", width + " " + height + " and " + scaledWidth + " " + scaledHeight);
        // The two axes scale by slightly different factors, so the square's side is the shorter one.
        int side = Math.min(right - left, bottom - top);
        // The square keeps the mapped top-left corner. Mapped sizes of 1110 by 1112 give a side of
        // 1110.
        Rect rect = new Rect(left, top, left + side, top + side);
        try {
            // The longer scaled side is the size bound for re-decoding the file by its path.
            int maxSize = (int) (scaledWidth <= scaledHeight ? scaledHeight : scaledWidth);
            Bitmap bitmap = null;
            try {
                bitmap = BitmapUtils.decodeScaledBitmap(UriBitmapLoader.getRealPathFromUri(this, getIntent().getData()), maxSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed decode (no file path for the Uri) saves nothing, so no result is set.
            if (bitmap == null) {
                return;
            }
            int rectLeft = rect.left;
            int rectTop = rect.top;
            // Bitmap.createBitmap requires the square to lie inside the re-decoded bitmap.
            saveBitmap(Bitmap.createBitmap(bitmap, rectLeft, rectTop, rect.right - rectLeft, rect.bottom - rectTop));
        } catch (OutOfMemoryError e) {
            // Retry with a smaller scale when the full-size decode runs out of memory
            e.printStackTrace();
            // Starts over with scale lowered by 0.1, so from 1 the attempts run 1, 0.9, 0.8 and so
            // on.
            cropBitmapWithScale(scale - 0.1f);
        }
    }

    /**
     * Empties the temp folder so it only ever holds the newest crop. The PNG is named by the
     * current millisecond, and its Uri is returned with RESULT_OK.
     */
    public final void saveBitmap(Bitmap bitmap) {
        try {
            File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File file = new File(externalStoragePublicDirectory, getResources().getString(R.string.foldername) + "/temp");
            externalStoragePublicDirectory.mkdirs();
            if (file.exists()) {
                // Deletes the whole temp folder, earlier crops included, then recreates it empty.
                deleteRecursive(file);
            }
            file.mkdirs();
            File file2 = new File(file, "IMG_" + Calendar.getInstance().getTimeInMillis() + ".png");
            if (file2.exists()) {
                file2.delete();
            }
            try (FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
                // PNG is lossless, so the quality of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
            }
            Intent intent = new Intent();
            intent.setData(Uri.fromFile(file2));
            // When this activity is embedded under a parent activity, the result is set on the
            // parent instead.
            if (getParent() == null) {
                setResult(RESULT_OK, intent);
            } else {
                getParent().setResult(RESULT_OK, intent);
            }
        } catch (Exception e) {
            // A failure before setResult is only printed and leaves the result unset.
            e.printStackTrace();
        }
    }

    /**
     * Children are deleted first, depth-first, because File.delete does not remove a non-empty
     * directory. A plain file is deleted directly.
     */
    public final void deleteRecursive(File file) {
        if (file.isDirectory()) {
            for (File file2 : file.listFiles()) {
                deleteRecursive(file2);
            }
        }
        file.delete();
    }

    /**
     * Decodes the Uri to fit the larger of screenWidth and maxImageHeight and turns it upright by
     * its EXIF rotation. It makes a bounds-only pass, then a sampled decode, then applies one
     * matrix for any remaining downscale plus the rotation. OutOfMemoryError or a failed decode
     * yields null, while an IOException from opening the Uri propagates. The descriptor is closed
     * on every path.
     */
    public final Bitmap decodeScaledBitmap(Uri uri) throws IOException {
        try (ParcelFileDescriptor openFileDescriptor = getContentResolver().openFileDescriptor(uri, "r")) {
            FileDescriptor fileDescriptor = openFileDescriptor.getFileDescriptor();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            // Both sides share one bound, the larger of the two, so 1080 and 2100 give 2100.
            int maxSize = this.screenWidth;
            int maxHeight = this.maxImageHeight;
            if (maxSize <= maxHeight) {
                maxSize = maxHeight;
            }
            // Sampling lets BitmapFactory decode at a fraction of full size, which saves memory
            // before the matrix step.
            options2.inSampleSize = BitmapUtils.calculateSampleSize(options.outWidth, options.outHeight, maxSize);
            Bitmap decodeFileDescriptor = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options2);
            if (decodeFileDescriptor == null) {
                return null;
            }
            Matrix matrix = new Matrix();
            // Sampling alone can leave a side above the bound, so the matrix shrinks the bitmap to
            // the outWidth and outHeight that createScaleOptions computes.
            if (decodeFileDescriptor.getWidth() > maxSize || decodeFileDescriptor.getHeight() > maxSize) {
                BitmapFactory.Options createScaleOptions = BitmapUtils.createScaleOptions(decodeFileDescriptor.getWidth(), decodeFileDescriptor.getHeight(), maxSize);
                matrix.postScale(((float) createScaleOptions.outWidth) / decodeFileDescriptor.getWidth(),
                        ((float) createScaleOptions.outHeight) / decodeFileDescriptor.getHeight());
            }
            String realPathFromUri = UriBitmapLoader.getRealPathFromUri(this, uri);
            // EXIF rotation is applied only when the SDK level parses to a number above 4.
            if (new Integer(Build.VERSION.SDK).intValue() > 4) {
                int rotation = ExifOrientation.getRotationDegrees(realPathFromUri);
                if (rotation != 0) {
                    matrix.postRotate(rotation);
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(decodeFileDescriptor, 0, 0, decodeFileDescriptor.getWidth(), decodeFileDescriptor.getHeight(), matrix, true);
            return bitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }
}
