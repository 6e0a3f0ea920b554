package app.expression.helper;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.Log;

import com.fennetec.faceexp.PoutylipsActivity;
import com.tzutalin.dlib.Constants;
import com.tzutalin.dlib.FaceDet;
import com.tzutalin.dlib.VisionDetRet;

import java.util.List;

// Detects face landmarks on the source bitmap and crops the landmark regions from a rotated copy
public final class FaceLandmarkTask implements Runnable {
    public final PoutylipsActivity activity;
    public final ProgressDialog dialog;

    public FaceLandmarkTask(final PoutylipsActivity activity, final ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        try {
            Log.e("morgan", " targetPath " + Constants.getFaceShapeModelPath(activity));
            final Paint paint = new Paint();
            paint.setColor(Color.GREEN);
            paint.setStrokeWidth(2);
            paint.setStyle(Paint.Style.STROKE);
            // The detector loads the shape model from this path on every run.
            final FaceDet faceDet = new FaceDet(Constants.getFaceShapeModelPath(activity));

            float factor_x = 1f;
            float factor_y = 1f;

            List<VisionDetRet> results;
            long start_ = System.currentTimeMillis();

            // Detection runs on at most 400x400. Example: a 1600x1200 source is scaled to 400x300,
            // giving factors of 4 and 4.
            if (activity.sourceBitmap.getWidth() <= 400 && activity.sourceBitmap.getHeight() <= 400) {
                Log.i("testing", "Detect Point on Bitmap");
                results = faceDet.detect(activity.sourceBitmap);
            } else {
                Log.i("testing", "Resizing Bitmap");
                final Bitmap bitmap = BitmapUtils.scaleBitmap(activity.sourceBitmap, 400, 400);
                results = faceDet.detect(bitmap);

                factor_x = activity.sourceBitmap.getWidth() / (float) bitmap.getWidth();
                factor_y = activity.sourceBitmap.getHeight() / (float) bitmap.getHeight();

                // Recycled only after both factors have read its size.
                bitmap.recycle();
            }

            Log.i("testing", "Time taken by process : " + (System.currentTimeMillis() - start_));

            Log.i("testing", "Results : " + (results == null));

            if (results != null) {

                // Copied only when faces are found. Otherwise spareBitmap keeps whatever value it
                // already had.
                if (results.size() != 0)
                    activity.spareBitmap = activity.sourceBitmap.copy(activity.sourceBitmap.getConfig(), true);

                Log.i("testing", "Results Size : " + results.size());

                // Every face overwrites the same activity fields, so the last face in the list
                // wins.
                for (final VisionDetRet ret : results) {
                    Log.e("morgan", " getLabel " + ret.getLabel() + " getFaceLandmarks " + ret.getFaceLandmarks()
                            + " getConfidence " + ret.getConfidence() + " getLeft " + ret.getLeft()
                            + " getRight " + ret.getRight() + " getTop " + ret.getTop() + " getBottom "
                            + ret.getBottom());

                    final Canvas canvas = new Canvas(activity.spareBitmap);

                    // The detector's points are scaled in place below, so this list ends up in
                    // source coordinates.
                    activity.spareFirstPoints = ret.getFaceLandmarks();

                    // map landmarks from the resized bitmap back to the source size
                    if (factor_x != 1 || factor_y != 1) {
                        for (final Point p : activity.spareFirstPoints) {
                            // Compound assignment truncates back to int. Example: 100 * 1.333
                            // gives 133.
                            p.x *= factor_x;
                            p.y *= factor_y;
                        }
                    }

                    Log.i("testing", activity.spareFirstPoints.size() + " : Results Size : " + results.size());

                    // rotation and pivot from landmarks 48 and 54
                    activity.silhouettePlotPoints = activity.spareFirstPoints.subList(48, 68);
                    final Point point10 = activity.spareFirstPoints.get(48);
                    final Point point11 = activity.spareFirstPoints.get(54);
                    // The pivot is the midpoint of landmarks 48 and 54, and the angle is their
                    // slope. Example: (100,200) and (140,210) give a pivot of (120,205) and about
                    // 14.04 degrees.
                    activity.pivotX = (point10.x + (float) point11.x) / 2;
                    activity.pivotY = (point10.y + (float) point11.y) / 2;
                    activity.rotation = (float) Math.toDegrees(Math.atan2(point11.y - (float) point10.y, point11.x - (float) point10.x));
                    // Bounds come from these rotated points so they line up with bit2, which is
                    // rotated about the same pivot.
                    final List<Point> tmp1 = activity.rotatePoints(activity.silhouettePlotPoints, activity.rotation, activity.pivotX, activity.pivotY);

                    // source bitmap rotated back so the regions are level
                    final Matrix rotRectMatrix = new Matrix();
                    // The negative angle levels the line between landmarks 48 and 54.
                    rotRectMatrix.postRotate(-activity.rotation, activity.pivotX, activity.pivotY);
                    // bit2 keeps the source size, so corners rotated off are lost and uncovered
                    // areas stay empty. A crop that falls outside bit2 throws, and is caught
                    // below.
                    final Bitmap bit2 = Bitmap.createBitmap(activity.sourceBitmap.getWidth(), activity.sourceBitmap.getHeight(), activity.sourceBitmap.getConfig());
                    final Canvas c2 = new Canvas(bit2);
                    c2.drawBitmap(activity.sourceBitmap, rotRectMatrix, null);

                    activity.rect1 = activity.getPaddedBoundsVertical(tmp1);

                    activity.lipsPlotPoints = activity.spareFirstPoints.subList(36, 42);
                    final List<Point> tmp2 = activity.rotatePoints(activity.lipsPlotPoints, activity.rotation, activity.pivotX, activity.pivotY);
                    activity.rect2 = activity.getPaddedBoundsVertical(tmp2);
                    activity.layer2Bitmap = Bitmap.createBitmap(bit2, activity.rect2.left, activity.rect2.top, activity.rect2.right - activity.rect2.left, activity.rect2.bottom - activity.rect2.top);

                    activity.nosePlotPoints = activity.spareFirstPoints.subList(42, 48);
                    final List<Point> tmp3 = activity.rotatePoints(activity.nosePlotPoints, activity.rotation, activity.pivotX, activity.pivotY);
                    activity.rect3 = activity.getPaddedBoundsVertical(tmp3);
                    activity.layer3Bitmap = Bitmap.createBitmap(bit2, activity.rect3.left, activity.rect3.top, activity.rect3.right - activity.rect3.left, activity.rect3.bottom - activity.rect3.top);

                    activity.faceBasePlotPoints = activity.spareFirstPoints.subList(28, 36);
                    final List<Point> tmp5 = activity.rotatePoints(activity.faceBasePlotPoints, activity.rotation, activity.pivotX, activity.pivotY);
                    // Unlike the other regions, this one uses getPaddedBounds rather than
                    // getPaddedBoundsVertical.
                    activity.padded = activity.getPaddedBounds(tmp5);
                    activity.layer4Bitmap = Bitmap.createBitmap(bit2, activity.padded.left, activity.padded.top, activity.padded.right - activity.padded.left, activity.padded.bottom - activity.padded.top);


                    activity.eyeBrowPlotPoints = activity.spareFirstPoints.subList(17, 22);
                    final List<Point> tmp6 = activity.rotatePoints(activity.eyeBrowPlotPoints, activity.rotation, activity.pivotX, activity.pivotY);

                    activity.padded2 = activity.getPaddedBoundsVertical(tmp6);
                    activity.layer5Bitmap = Bitmap.createBitmap(bit2, activity.padded2.left, activity.padded2.top, activity.padded2.right - activity.padded2.left, activity.padded2.bottom - activity.padded2.top);


                    activity.eyePlotPoints = activity.spareFirstPoints.subList(22, 27);
                    final List<Point> tmp7 = activity.rotatePoints(activity.eyePlotPoints, activity.rotation, activity.pivotX, activity.pivotY);
                    activity.padded3 = activity.getPaddedBoundsVertical(tmp7);
                    activity.layer6Bitmap = Bitmap.createBitmap(bit2, activity.padded3.left, activity.padded3.top, activity.padded3.right - activity.padded3.left, activity.padded3.bottom - activity.padded3.top);


                    // The last crop must come before bit2 is recycled on the next line.
                    activity.layer1Bitmap = Bitmap.createBitmap(bit2, activity.rect1.left, activity.rect1.top, activity.rect1.right - activity.rect1.left, activity.rect1.bottom - activity.rect1.top);
                    bit2.recycle();

                    // Set only after every crop has succeeded. ResultDismissListener relies on
                    // this flag.
                    activity.spareFlag = true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Outside the try, so the dialog closes even when detection fails.
        dialog.dismiss();

    }
}
