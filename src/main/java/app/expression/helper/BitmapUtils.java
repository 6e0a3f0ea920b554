/*
 * Loads image files at a bounded size and resizes bitmaps to fit size limits. decodeScaledBitmap
 * reads only the file's bounds first and picks an integer subsample with calculateSampleSize. It
 * then decodes and applies one matrix that holds the leftover scale from createScaleOptions and
 * the EXIF rotation. scaleBitmap works on its own, fitting an in-memory bitmap to a width and
 * height limit.
 */
package app.expression.helper;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.os.Build;
import android.util.Log;

import app.core.ExifOrientation;

public final class BitmapUtils {
    /**
     * Returns i - 1 for the first i where i * reqSize exceeds the longer side, and never less than
     * 1. For 4000x3000 and reqSize 1000, i reaches 5 (5000 > 4000), so 4 is returned; a longer
     * side below reqSize gives 1.
     */
    public static int calculateSampleSize(final int width, final int height, final int reqSize) {
        for (int i = 1; i < Integer.MAX_VALUE; i++) if (i * reqSize > Math.max(width, height)) return i - 1 > 0 ? i - 1 : 1;
        return Integer.MAX_VALUE;
    }

    public static Options createScaleOptions(final int width, final int height, final int reqSize) {
        // The ternary picks the longer side, or width when both are equal, and maps it to reqSize.
        // For 1750x1312 with reqSize 1000 the ratio is about 0.571, giving 1000x750 after the
        // +0.5f rounding. The Options only carry these two sizes.
        final float ratio = reqSize / (float) (width > height ? width : height > width ? height : width);
        final Options options = new Options();
        options.outWidth = (int) (width * ratio + 0.5f);
        options.outHeight = (int) (height * ratio + 0.5f);
        return options;
    }

    @SuppressLint("UseValueOf")
    public static Bitmap decodeScaledBitmap(final String path, int reqSize) {
        try {
            Options options = new Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            final Options decodeOptions = new Options();
            decodeOptions.inSampleSize = BitmapUtils.calculateSampleSize(options.outWidth, options.outHeight, reqSize);
            Bitmap bitmap = BitmapFactory.decodeFile(path, decodeOptions);
            if (bitmap == null) return null;
            final Matrix matrix = new Matrix();
            // An integer subsample can still leave the decoded image larger than reqSize, and the
            // matrix scale trims the rest. The step is skipped when both sides already fit, so
            // small images are never enlarged.
            if (bitmap.getWidth() > reqSize || bitmap.getHeight() > reqSize) {
                options = BitmapUtils.createScaleOptions(bitmap.getWidth(), bitmap.getHeight(), reqSize);
                matrix.postScale(options.outWidth / (float) bitmap.getWidth(), options.outHeight / (float) bitmap.getHeight());
            }
            // SDK is a string, so it is parsed before the level check.
            if (new Integer(Build.VERSION.SDK) > 4) {
                final int orientation = ExifOrientation.getRotationDegrees(path);
                if (orientation != 0) matrix.postRotate(orientation);
            }
            // Scale and rotation are applied together in one filtered copy. Any exception on the
            // way is printed and gives a null result.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * (wd2, hd2) fits the width limit and (wd3, hd3) fits the height limit. For 1200x900 into
     * 400x400, wd > wr and hd2 is 300, giving 400x300. For 900x1200, hd2 is 533, so the width
     * becomes 300 and the height stays 400. Sizes truncate to int, and scaling is unfiltered.
     */
    public static Bitmap scaleBitmap(Bitmap bm, int wr, int hr) {
        if (bm == null) return null;

        float wd = bm.getWidth();
        float hd = bm.getHeight();

        Log.i("testings", (float) wr + "  " + (float) hr + "  and  " + wd + "  " + hd);
        float rat1 = wd / hd;
        float rat2 = hd / wd;

        float wd2 = wr;
        float hd2 = wr * rat2;

        float wd3 = hr * rat1;
        float hd3 = hr;

        if (wd > wr) {
            Log.i("testings", "if (wd > wr) " + wd2 + "  " + hd2);
            if (hd2 > hr) {
                wr = (int) wd3;   // match with hr
                Log.i("testings", "  if (he > hr) " + wd3 + "  " + hd3);
            } else {
                wr = (int) wd2;
                hr = (int) hd2;
                Log.i("testings", " in else " + wd2 + "  " + hd2);
            }

        } else if (hd > hr) {
            Log.i("testings", "  if (he > hr) " + wd3 + "  " + hd3);
            if (wd3 > wr) {
                hr = (int) (wr * rat2);
            } else {
                wr = (int) wd3;
                hr = (int) hd3;
                Log.i("testings", " in else " + wd3 + "  " + hd3);
            }
        } else if (rat1 > .75) {
            hr = (int) hd2;
            wr = (int) wd2;
            Log.i("testings", " if (rat1 > .75f) ");
        } else if (rat2 > 1.5) {
            hr = (int) hd3;
            wr = (int) wd3;
            Log.i("testings", " if (rat2 > 1.5f) ");
        } else {
            Log.i("testings", " in else ");
            if (hd2 > hr) {
                wr = (int) wd3;   // match with hr
                Log.i("testings", "  if (he > hr) " + wd3 + "  " + hd3);
            } else {
                wr = (int) wd2;
                hr = (int) hd2;
                Log.i("testings", " in else " + wd2 + "  " + hd2);
            }
        }
        return Bitmap.createScaledBitmap(bm, wr, hr, false);
    }


}
