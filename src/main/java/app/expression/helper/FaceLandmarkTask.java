/*
 * Runs dlib face detection on the activity's sourceBitmap and writes every result back into
 * PoutylipsActivity fields. Images over 400 pixels on either side are detected on a copy fitted by
 * BitmapUtils.scaleBitmap, and the landmarks are scaled back up. For each face it derives a
 * rotation and pivot from two landmarks and draws the source turned level into a temporary bitmap.
 * It then crops one bitmap per landmark group from that bitmap. The progress dialog is dismissed
 * at the end, after success or a caught exception.
 */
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
    /**
     * Serves as both input and output: sourceBitmap is read, and the landmark lists, rects, crops,
     * pivot, rotation and spareFlag are written onto it.
     */
    public final PoutylipsActivity activity;
    /**
     * Dismissed once, at the end of run, so whatever dismiss listener it carries sees the finished
     * fields.
     */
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
            final FaceDet faceDet = new FaceDet(Constants.getFaceShapeModelPath(activity));

            float factor_x = 1f;
            float factor_y = 1f;

            List<VisionDetRet> results;
            long start_ = System.currentTimeMillis();

            // 400 is the detection limit on both sides. Larger images are fitted into 400x400, and
            // the factors record how to map points back; for example, 1200x900 becomes 400x300, so
            // both factors are 3.
            if (activity.sourceBitmap.getWidth() <= 400 && activity.sourceBitmap.getHeight() <= 400) {
                Log.i("testing", "Detect Point on Bitmap");
                results = faceDet.detect(activity.sourceBitmap);
            } else {
                Log.i("testing", "Resizing Bitmap");
                final Bitmap bitmap = BitmapUtils.scaleBitmap(activity.sourceBitmap, 400, 400);
                results = faceDet.detect(bitmap);

                factor_x = activity.sourceBitmap.getWidth() / (float) bitmap.getWidth();
                factor_y = activity.sourceBitmap.getHeight() / (float) bitmap.getHeight();

                // The fitted copy is only needed for detection, so it is recycled as soon as the
                // factors are read.
                bitmap.recycle();
            }

            Log.i("testing", "Time taken by process : " + (System.currentTimeMillis() - start_));

            Log.i("testing", "Results : " + (results == null));

            if (results != null) {

                // One mutable copy is shared by all faces and is made only when at least one face
                // was found. Otherwise spareBitmap keeps whatever it held before.
                if (results.size() != 0)
                    activity.spareBitmap = activity.sourceBitmap.copy(activity.sourceBitmap.getConfig(), true);

                Log.i("testing", "Results Size : " + results.size());

                for (final VisionDetRet ret : results) {
                    Log.e("morgan", " getLabel " + ret.getLabel() + " getFaceLandmarks " + ret.getFaceLandmarks()
                            + " getConfidence " + ret.getConfidence() + " getLeft " + ret.getLeft()
                            + " getRight " + ret.getRight() + " getTop " + ret.getTop() + " getBottom "
                            + ret.getBottom());

                    final Canvas canvas = new Canvas(activity.spareBitmap);

                    // The landmark list is kept by reference, and its Points are scaled in place.
                    // With several faces, each pass overwrites the activity fields, so the last
                    // face wins.
                    activity.spareFirstPoints = ret.getFaceLandmarks();

                    // map landmarks from the resized bitmap back to the source size
                    if (factor_x != 1 || factor_y != 1) {
                        for (final Point p : activity.spareFirstPoints) {
                            // Compound assignment truncates back to int: with a factor of 2.5, x =
                            // 101 becomes 252.
                            p.x *= factor_x;
                            p.y *= factor_y;
                        }
                    }

                    Log.i("testing", activity.spareFirstPoints.size() + " : Results Size : " + results.size());

                    // rotation and pivot from landmarks 48 and 54
                    activity.mouthPlotPoints = activity.spareFirstPoints.subList(48, 68);
                    final Point point10 = activity.spareFirstPoints.get(48);
                    final Point point11 = activity.spareFirstPoints.get(54);
                    activity.pivotX = (point10.x + (float) point11.x) / 2;
                    activity.pivotY = (point10.y + (float) point11.y) / 2;
                    // Gives the angle of the line from point 48 to point 54. With (100,200) and
                    // (160,220), the pivot is (130,210) and the rotation is atan2(20, 60), about
                    // 18.4 degrees.
                    activity.rotation = (float) Math.toDegrees(Math.atan2(point11.y - (float) point10.y, point11.x - (float) point10.x));
                    final List<Point> tmp1 = activity.rotatePoints(activity.mouthPlotPoints, activity.rotation, activity.pivotX, activity.pivotY);

                    // source bitmap rotated back so the regions are level
                    final Matrix rotRectMatrix = new Matrix();
                    // Rotating by the negative angle about the pivot turns that line horizontal in
                    // bit2. Every crop below is cut in this rotated frame.
                    rotRectMatrix.postRotate(-activity.rotation, activity.pivotX, activity.pivotY);
                    final Bitmap bit2 = Bitmap.createBitmap(activity.sourceBitmap.getWidth(), activity.sourceBitmap.getHeight(), activity.sourceBitmap.getConfig());
                    final Canvas c2 = new Canvas(bit2);
                    c2.drawBitmap(activity.sourceBitmap, rotRectMatrix, null);

                    activity.mouthRect = activity.getPaddedBoundsVertical(tmp1);

                    activity.leftEyePlotPoints = activity.spareFirstPoints.subList(36, 42);
                    final List<Point> tmp2 = activity.rotatePoints(activity.leftEyePlotPoints, activity.rotation, activity.pivotX, activity.pivotY);
                    activity.leftEyeRect = activity.getPaddedBoundsVertical(tmp2);
                    // Each rect must lie inside bit2. A rect reaching past its edge makes
                    // createBitmap throw, and the catch logs it before any later field is set.
                    activity.leftEyeBitmap = Bitmap.createBitmap(bit2, activity.leftEyeRect.left, activity.leftEyeRect.top, activity.leftEyeRect.right - activity.leftEyeRect.left, activity.leftEyeRect.bottom - activity.leftEyeRect.top);

                    activity.rightEyePlotPoints = activity.spareFirstPoints.subList(42, 48);
                    final List<Point> tmp3 = activity.rotatePoints(activity.rightEyePlotPoints, activity.rotation, activity.pivotX, activity.pivotY);
                    activity.rightEyeRect = activity.getPaddedBoundsVertical(tmp3);
                    activity.rightEyeBitmap = Bitmap.createBitmap(bit2, activity.rightEyeRect.left, activity.rightEyeRect.top, activity.rightEyeRect.right - activity.rightEyeRect.left, activity.rightEyeRect.bottom - activity.rightEyeRect.top);

                    activity.nosePlotPoints = activity.spareFirstPoints.subList(28, 36);
                    final List<Point> tmp5 = activity.rotatePoints(activity.nosePlotPoints, activity.rotation, activity.pivotX, activity.pivotY);
                    // The nose group uses getPaddedBounds, while every other group uses the
                    // vertical variant.
                    activity.noseRect = activity.getPaddedBounds(tmp5);
                    activity.noseBitmap = Bitmap.createBitmap(bit2, activity.noseRect.left, activity.noseRect.top, activity.noseRect.right - activity.noseRect.left, activity.noseRect.bottom - activity.noseRect.top);


                    activity.leftBrowPlotPoints = activity.spareFirstPoints.subList(17, 22);
                    final List<Point> tmp6 = activity.rotatePoints(activity.leftBrowPlotPoints, activity.rotation, activity.pivotX, activity.pivotY);

                    activity.leftBrowRect = activity.getPaddedBoundsVertical(tmp6);
                    activity.leftBrowBitmap = Bitmap.createBitmap(bit2, activity.leftBrowRect.left, activity.leftBrowRect.top, activity.leftBrowRect.right - activity.leftBrowRect.left, activity.leftBrowRect.bottom - activity.leftBrowRect.top);


                    activity.rightBrowPlotPoints = activity.spareFirstPoints.subList(22, 27);
                    final List<Point> tmp7 = activity.rotatePoints(activity.rightBrowPlotPoints, activity.rotation, activity.pivotX, activity.pivotY);
                    activity.rightBrowRect = activity.getPaddedBoundsVertical(tmp7);
                    activity.rightBrowBitmap = Bitmap.createBitmap(bit2, activity.rightBrowRect.left, activity.rightBrowRect.top, activity.rightBrowRect.right - activity.rightBrowRect.left, activity.rightBrowRect.bottom - activity.rightBrowRect.top);


                    activity.mouthBitmap = Bitmap.createBitmap(bit2, activity.mouthRect.left, activity.mouthRect.top, activity.mouthRect.right - activity.mouthRect.left, activity.mouthRect.bottom - activity.mouthRect.top);
                    // Recycled only after the last crop, because every crop above reads from bit2.
                    bit2.recycle();

                    // Set only after every crop succeeded, so true means all group fields were
                    // filled for at least one face.
                    activity.spareFlag = true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Sits outside the try, so the dialog closes after success and after a caught exception
        // alike.
        dialog.dismiss();

    }
}
