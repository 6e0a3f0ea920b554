package app.expression.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import androidx.appcompat.widget.AppCompatImageView;

import app.core.BitmapEditor;

import java.util.List;

/**
 * Custom view that draws six face-part bitmaps through an 8 x 6 bitmap mesh each. setProgressVal
 * rebuilds the meshes for the current expression mode, and onDraw paints them.
 */
public final class MeshImageView extends AppCompatImageView {
    public Bitmap baseFaceBitmap;
    public Rect baseFaceRect;
    public List<Point> baseFaceAnchors;
    public Bitmap noseBaseOval;
    public Bitmap eyeBitmap;
    public Rect eyeRect;
    public List<Point> eyeAnchors;
    public Rect noseBaseOvalRect;
    public List<Point> noseBaseOvalAnchors;
    public Bitmap mouthBitmap;
    public Bitmap browBitmap;
    public Rect browRect;
    public List<Point> browAnchors;
    public Rect mouthRect;
    public List<Point> mouthAnchors;
    public Bitmap maskBitmap;
    public Rect maskRect;
    public List<Point> maskAnchors;
    public float proVal = 0.0F;
    /**
     * An 8 x 6 mesh has 9 x 7 vertices, so drawBitmapMesh needs at least 9 * 7 * 2 = 126 floats
     * per array. Every index written in this class is below 126.
     */
    public float[] browMesh = new float[252];
    public float[] mouthMesh = new float[252];
    public float[] maskMesh = new float[252];
    public float[] baseFaceMesh = new float[252];
    public float[] eyeMesh = new float[252];
    public float[] noseBaseOvalMesh = new float[252];
    /**
     * Expression modes 1 to 6 change the meshes. Any other value leaves them as they are, and
     * setProgressVal only requests a redraw.
     */
    public int ExpNo = 0;
    /**
     * When true, every mesh coordinate is halved at draw time by scalemeshdata.
     */
    public boolean MyIsHalf;

    /**
     * Rebuilds the meshes for ExpNo from progress. All shifts scale with progress / 10, so 10
     * gives one full unit of each shift. A progress of 0 or below adds no shift: the plain grid is
     * still passed through warpPoint and stored.
     */
    public void setProgressVal(float progress) {

        // Progress is applied only once all six bitmaps are set. Otherwise proVal keeps its old
        // value and only the redraw happens. The rects are not checked, so each one must be
        // non-null by the time its bitmap is.
        if (maskBitmap != null && browBitmap != null && eyeBitmap != null && mouthBitmap != null && noseBaseOval != null && baseFaceBitmap != null) {
            this.proVal = progress;

            float value = proVal;

            if (ExpNo == 1) {

                int width = maskRect.width();
                int height = maskRect.height();

                // Integer division drops the remainder. For example, width 203 gives segmentX 25,
                // so col 7 sits at left + 175 and the last 28 px form the edge cell.
                int segmentX = width / 8;
                int segmentY = height / 6;

                float leftLip1Shift = 0.0F, leftLip2Shift = 0.0F, leftLip3Shift = 0.0F,

                        rightLip1Shift = 0.0F, rightLip2Shift = 0.0F;

                if (value > 0) {
                    // Example: segmentX 20 and value 5 give factor 0.5, so the three shifts are
                    // 10, 7.5 and 5 px.
                    float factor = value / 10;
                    leftLip1Shift = segmentX * 1.0F * factor;
                    leftLip2Shift = segmentX * 0.75F * factor;
                    leftLip3Shift = segmentX * 0.5F * factor;

                    rightLip1Shift = segmentY * 0.6F * factor;
                    rightLip2Shift = segmentY * 0.4F * factor;
                }
                // Only interior vertices are rewritten (rows 1 to 5, cols 1 to 7). The border ring
                // keeps its last written values, which pins the outline of each part.
                for (int row = 1; row < 6; row++) {

                    // Each mesh row holds 9 (x, y) pairs
                    int baseIndex = row * 18;
                    for (int col = 1; col < 8; col++) {

                        float baseX = maskRect.left + (segmentX * col);
                        float baseY = maskRect.top + (segmentY * row);

                        if (value > 0) {

                            // Columns are pulled toward the centre col 4, which stays put. Cols 1
                            // and 7 move furthest on rows 3 and 4, cols 2 and 6 move by the 0.75
                            // shift, and cols 3 and 5 move by the 0.5 shift.
                            if (col != 1) {
                                if (col == 2) {
                                    baseX += leftLip2Shift;
                                } else if (col == 3) {
                                    baseX += leftLip3Shift;
                                } else if (col != 5) {
                                    if (col == 6) {
                                        baseX -= leftLip2Shift;
                                    } else if (col == 7) {
                                        if (row <= 2 || row >= 5) {
                                            baseX -= leftLip3Shift;
                                        } else {
                                            baseX -= leftLip1Shift;
                                        }
                                    }
                                } else {
                                    baseX -= leftLip3Shift;
                                }
                            } else if (row <= 2 || row >= 5) {
                                baseX += leftLip3Shift;
                            } else {
                                baseX += leftLip1Shift;
                            }

                            // Rows move away from row 3, which stays put: rows 1 and 2 go up, rows
                            // 4 and 5 go down. Canvas y grows downward. On rows 1 and 5, cols 2 to
                            // 6 use the larger shift.
                            if (row != 1) {
                                if (row == 2) {
                                    baseY -= rightLip2Shift;
                                } else if (row != 4) {
                                    if (row == 5) {
                                        if (col <= 1 || col >= 7) {
                                            baseY += rightLip2Shift;
                                        } else {
                                            baseY += rightLip1Shift;
                                        }
                                    }
                                } else {
                                    baseY += rightLip2Shift;
                                }
                            } else if (col <= 1 || col >= 7) {
                                baseY -= rightLip2Shift;
                            } else {
                                baseY -= rightLip1Shift;
                            }
                        }
                        // Only the first two entries of the result are used, as the x and y of
                        // this vertex.
                        float[] wrapArr = BitmapEditor.warpPoint(baseX, baseY);
                        float xval = wrapArr[0], yval = wrapArr[1];

                        // Example: row 2, col 3 writes x to index 36 + 6 = 42 and y to 43.
                        maskMesh[baseIndex + (col * 2)] = xval;
                        maskMesh[baseIndex + (col * 2) + 1] = yval;
                    }
                }
            }

            // Mode 2 leaves the mask and base-face meshes unchanged.
            if (ExpNo == 2) {
                BitmapEditor.warpRegion(browMesh, browRect, proVal);
                BitmapEditor.warpRegion(eyeMesh, eyeRect, proVal);
                BitmapEditor.warpRegionAlt(mouthMesh, mouthRect, proVal);
                BitmapEditor.warpRegionAlt(noseBaseOvalMesh, noseBaseOvalRect, proVal);
            }

            if (ExpNo == 3) {

                int width = baseFaceRect.width();
                int height = baseFaceRect.height();

                int segmentX = width / 8;
                int segmentY = height / 6;

                float jawShift = 0.0F, baseShiftUpdated = 0.0F;
                if (value > 0) {
                    float factor = value / 10;
                    jawShift = segmentX * 0.3F * factor;
                    baseShiftUpdated = segmentY * 0.5F * factor;

                }
                for (int row = 1; row < 6; row++) {

                    int baseIndex = row * 18;

                    for (int col = 1; col < 8; col++) {

                        float baseX = baseFaceRect.left + (segmentX * col);
                        float baseY = baseFaceRect.top + (segmentY * row);

                        // Jaw Left or Right
                        if (value > 0) {
                            // Rows 3 to 5 spread outward: cols 1 to 3 go left and cols 5 to 7 go
                            // right. Col 4 stays centred.
                            if (row == 3 || row == 4 || row == 5) {
                                if (col == 1 || col == 2 || col == 3) {
                                    baseX -= jawShift;
                                } else if (col == 5 || col == 6 || col == 7) {
                                    baseX += jawShift;
                                }
                            }
                            // Only the three middle columns of rows 1 and 2 are lifted. The same
                            // shift is used for both rows.
                            if (row == 1) {
                                if (col == 3 || col == 4 || col == 5) {
                                    baseY -= baseShiftUpdated;
                                }
                            } else if (row == 2) {
                                if (col == 3 || col == 4 || col == 5) {
                                    baseY -= baseShiftUpdated;
                                }
                            }
                        }

                        float[] wrapArr = BitmapEditor.warpPoint(baseX, baseY);
                        float xval = wrapArr[0], yval = wrapArr[1];

                        baseFaceMesh[baseIndex + (col * 2)] = xval;
                        baseFaceMesh[baseIndex + (col * 2) + 1] = yval;
                    }
                }
                width = browRect.width();
                height = browRect.height();

                segmentX = width / 8;
                segmentY = height / 6;

                float browPullX = 0.0F, browRaiseY = 0.0F, browFallY = 0.0F;
                if (value > 0) {
                    float factor = value / 10;
                    browPullX = segmentX * 0.5F * factor;
                    browRaiseY = segmentY * 0.85F * factor;
                    browFallY = segmentY * 0.6F * factor;

                }

                for (int row = 1; row < 6; row++) {

                    int baseIndex = row * 18;
                    for (int col = 1; col < 8; col++) {

                        float baseX = browRect.left + (segmentX * col);
                        float baseY = browRect.top + (segmentY * row);

                        if (value > 0) {
                            // Rows 1 to 4 shift right on every column except 1 and 4. Row 5 keeps
                            // its x.
                            if (row != 5 && col != 1) {
                                if (col == 2 || col == 3 || col == 5 || col == 6 || col == 7) {
                                    baseX += browPullX;
                                }
                            }
                            // Rows 1 and 2 lift cols 2 to 4 and drop cols 5 to 7, which splits the
                            // region at col 4. Col 1 keeps its y on every row.
                            if (row == 1) {
                                if (col <= 4) {
                                    if (col != 1) {
                                        baseY -= browFallY;
                                    }
                                } else {
                                    baseY += browRaiseY;
                                }
                            } else if (row == 2) {
                                if (col <= 4) {
                                    if (col != 1) {
                                        baseY -= browFallY;
                                    }
                                } else {
                                    baseY += browRaiseY;
                                }
                            } else if (row == 3) {
                                if (col <= 4) {
                                    if (col != 1) {
                                        baseY -= browFallY;
                                    }
                                } else {
                                    baseY += browFallY;
                                }
                            } else if (row == 4) {
                                // Row 4 moves only col 2 (up) and cols 6 and 7 (down). Cols 3 to 5
                                // keep their grid y.
                                if (col != 1 && col != 2 && col != 6 && col != 7) {
                                } else {
                                    if (col <= 4) {
                                        if (col != 1) {
                                            baseY -= browFallY;
                                        }
                                    } else {
                                        baseY += browRaiseY;
                                    }
                                }
                            }
                        }

                        float[] wrapArr = BitmapEditor.warpPoint(baseX, baseY);
                        float xval = wrapArr[0], yval = wrapArr[1];

                        browMesh[baseIndex + (col * 2)] = xval;
                        browMesh[baseIndex + (col * 2) + 1] = yval;
                    }
                }


                width = eyeRect.width();
                height = eyeRect.height();

                segmentX = width / 8;
                segmentY = height / 6;

                float eyePullX = 0.0F, eyePressY = 0.0F, eyeLiftYUpdated = 0.0F;
                if (value > 0) {
                    float factor = value / 10;
                    eyePullX = segmentX * 0.5F * factor;
                    eyePressY = segmentY * 0.85F * factor;
                    eyeLiftYUpdated = segmentY * 0.6F * factor;

                }
                for (int row = 1; row < 6; row++) {

                    int baseIndex = row * 18;

                    for (int col = 1; col < 8; col++) {

                        float baseX = eyeRect.left + (segmentX * col);
                        float baseY = eyeRect.top + (segmentY * row);

                        if (value > 0) {
                            // This is the horizontal mirror of the brow pass: rows 1 to 4 shift
                            // left, except cols 4 and 7.
                            if (row != 5 && (col == 1 || col == 2 || col == 3 || col == 5 || col == 6)) {
                                baseX -= eyePullX;
                            }
                            // Rows 1 and 2 push cols 1 to 3 down by the larger shift and lift cols
                            // 4 to 6. Col 7 keeps its y on every row.
                            if (row == 1) {
                                if (col >= 4) {
                                    if (col != 7) {
                                        baseY -= eyeLiftYUpdated;
                                    }
                                } else {
                                    baseY += eyePressY;
                                }
                            } else if (row == 2) {
                                if (col >= 4) {
                                    if (col != 7) {
                                        baseY -= eyeLiftYUpdated;
                                    }
                                } else {
                                    baseY += eyePressY;
                                }
                            } else if (row == 3) {
                                if (col < 4) {
                                    baseY += eyeLiftYUpdated;
                                } else if (col != 7) {
                                    baseY -= eyeLiftYUpdated;
                                }
                            } else if (row == 4) {
                                if (col == 1 || col == 2 || (col == 6 || col == 7)) {
                                    if (col >= 4) {
                                        if (col != 7) {
                                            baseY -= eyeLiftYUpdated;
                                        }
                                    } else {
                                        baseY += eyePressY;
                                    }
                                }
                            }
                        }

                        float[] warpArr = BitmapEditor.warpPoint(baseX, baseY);
                        float xval = warpArr[0], yval = warpArr[1];

                        eyeMesh[baseIndex + (col * 2)] = xval;
                        eyeMesh[baseIndex + (col * 2) + 1] = yval;
                    }
                }

                // The boolean selects between two variants inside BitmapEditor. Mouth gets true
                // and nose-base gets false.
                BitmapEditor.warpMouthMode3(mouthMesh, mouthRect, proVal, true);
                BitmapEditor.warpMouthMode3(noseBaseOvalMesh, noseBaseOvalRect, proVal, false);

                width = maskRect.width();
                height = maskRect.height();

                segmentX = width / 8;
                segmentY = height / 6;

                float outerSpreadX = 0.0F, elevateY = 0.0F;
                if (value > 0) {
                    float factor = value / 10;
                    outerSpreadX = segmentX * 0.25F * factor;
                    elevateY = segmentY * 0.2F * factor;
                }
                for (int row = 1; row < 6; row++) {

                    int baseIndex = row * 18;
                    for (int col = 1; col < 8; col++) {

                        float baseX = maskRect.left + (segmentX * col);
                        float baseY = maskRect.top + (segmentY * row);

                        if (value > 0) {

                            if (col == 1) {
                                if (row > 2 && row < 5) {
                                    baseX += outerSpreadX;
                                }
                            } else if (col == 2 || col == 3) {
                                baseX += outerSpreadX;
                            } else if (col == 5 || col == 6 || col == 7 && row > 2 && row < 5) {
                                baseX -= outerSpreadX;
                            }
                            if (row == 1) {
                                if (col == 2 || col == 3 || col == 6 || col == 7) {
                                    baseY -= elevateY;
                                }
                            } else if (row == 2) {
                                if (col == 2 || col == 3 || col == 6 || col == 7) {
                                    baseY -= elevateY;
                                }
                            }
                        }
                        float[] wrapArr = BitmapEditor.warpPoint(baseX, baseY);
                        float xval = wrapArr[0], yval = wrapArr[1];

                        maskMesh[baseIndex + (col * 2)] = xval;
                        maskMesh[baseIndex + (col * 2) + 1] = yval;
                    }
                }
            }

            // Mode 4 warps the mask here. The base-face mesh is left unchanged.
            if (ExpNo == 4) {
                BitmapEditor.warpBrowMode4(browMesh, browRect, proVal, true);
                BitmapEditor.warpBrowMode4(eyeMesh, eyeRect, proVal, false);
                BitmapEditor.warpMouthMode4(mouthMesh, mouthRect, proVal, true);
                BitmapEditor.warpMouthMode4(noseBaseOvalMesh, noseBaseOvalRect, proVal, false);

                int width = maskRect.width();
                int height = maskRect.height();

                int segmentX = width / 8;
                int segmentY = height / 6;

                float noseLeftXShift = 0.0F, noseLeftMidXShift = 0.0F,

                        noseLeftXShift2 = 0.0F,

                        noseUpperYShift = 0.0F, noseCentralY = 0.0F;
                if (value > 0) {

                    float factor = value / 10;

                    noseLeftXShift = segmentX * 0.8F * factor;

                    noseLeftMidXShift = segmentX * 0.7F * factor;

                    noseLeftXShift2 = segmentX * 0.5F * factor;


                    noseUpperYShift = segmentY * 0.8F * factor;

                    noseCentralY = segmentY * 0.2F * factor;

                }
                for (int row = 1; row < 6; row++) {

                    int baseIndex = row * 18;
                    for (int col = 1; col < 8; col++) {

                        float baseX = maskRect.left + (segmentX * col);
                        float baseY = maskRect.top + (segmentY * row);

                        if (value > 0) {
                            // Row 3 spreads outward, with the largest shift at the edges: 0.8, 0.7
                            // and 0.5 of a segment for cols 1 to 3, mirrored for cols 5 to 7.
                            if (row == 3) {
                                if (col == 1) {
                                    baseX -= noseLeftXShift;
                                } else if (col == 2) {
                                    baseX -= noseLeftMidXShift;
                                } else if (col == 3) {
                                    baseX -= noseLeftXShift2;
                                } else if (col == 5) {
                                    baseX += noseLeftXShift2;
                                } else if (col == 6) {
                                    baseX += noseLeftMidXShift;
                                } else if (col == 7) {
                                    baseX += noseLeftXShift;
                                }

                            }
                            if (row == 2) {
                                if (col == 1) {
                                    baseX -= noseLeftXShift2;
                                } else if (col == 7) {
                                    baseX += noseLeftXShift2;
                                }
                            }
                            // The vertical blocks below cover separate cells, so no vertex gets
                            // two y shifts. X and y shifts do stack on the same vertex.
                            if (col == 1 || col == 7) {
                                if (row == 2) {
                                    baseY -= noseCentralY;
                                } else if (row == 3) {
                                    baseY -= noseUpperYShift;
                                }
                            }

                            if (col == 2 || col == 6) {
                                if (row == 2) {
                                    baseY -= noseCentralY;
                                } else if (row == 3) {
                                    baseY -= noseCentralY;
                                }
                            }

                            if (col == 3 || col == 5) {
                                if (row == 1 || row == 2) {
                                    baseY += noseCentralY;
                                }
                            }

                            // Every column of rows 4 and 5 rises by the same small shift,
                            // including cols 1, 4 and 7.
                            if (row == 4 || row == 5) {
                                baseY -= noseCentralY;
                            }
                        }
                        float[] wrapArr = BitmapEditor.warpPoint(baseX, baseY);
                        float xval = wrapArr[0], yval = wrapArr[1];

                        maskMesh[baseIndex + (col * 2)] = xval;
                        maskMesh[baseIndex + (col * 2) + 1] = yval;
                    }
                }

            }


            if (ExpNo == 5) {

                int width = maskRect.width();
                int height = maskRect.height();

                int segmentX = width / 8;
                int segmentY = height / 6;

                float lipSpreadX = 0.0F, lipCenterXShift = 0.0F, upperLipRaiseYShift = 0.0F,
                        lowerLipLiftYShift = 0.0F;
                if (value > 0) {
                    float factor = value / 10;
                    lipSpreadX = segmentX * 0.8F * factor;
                    lipCenterXShift = segmentX * 0.4F * factor;
                    upperLipRaiseYShift = segmentY * 0.8F * factor;
                    lowerLipLiftYShift = segmentY * 0.2F * factor;
                }
                for (int row = 1; row < 6; row++) {

                    int baseIndex = row * 18;
                    for (int col = 1; col < 8; col++) {

                        float baseX = maskRect.left + (segmentX * col);
                        float baseY = maskRect.top + (segmentY * row);

                        if (value > 0) {
                            // Only row 2 spreads horizontally: the edge cols by 0.8 of a segment
                            // and cols 2, 3, 5 and 6 by 0.4.
                            if (row == 2) {
                                if (col == 1) {
                                    baseX -= lipSpreadX;
                                } else if (col == 2 || col == 3) {
                                    baseX -= lipCenterXShift;
                                } else if (col == 5 || col == 6) {
                                    baseX += lipCenterXShift;
                                } else if (col == 7) {
                                    baseX += lipSpreadX;
                                }
                            }
                            // The edge columns of row 2 are pushed down. The row != 1 test is
                            // already implied by row == 2.
                            if ((col == 1 || col == 7) && row != 1) {
                                if (row == 2) {
                                    baseY += upperLipRaiseYShift;
                                }
                            }
                            if ((col == 3 || col == 5) && (row == 1 || row == 2)) {
                                baseY -= lowerLipLiftYShift;
                            }
                            // Rows 4 and 5 rise by twice the small shift, 0.4 of a segment, on
                            // cols 2 to 6 only.
                            if (row == 4) {
                                if (col > 1 && col < 7) {
                                    baseY -= lowerLipLiftYShift * 2;
                                }
                            } else if (row == 5) {
                                if (col > 1 && col < 7) {
                                    baseY -= lowerLipLiftYShift * 2;
                                }
                            }
                        }
                        float[] wrapArr = BitmapEditor.warpPoint(baseX, baseY);
                        float xval = wrapArr[0], yval = wrapArr[1];

                        maskMesh[baseIndex + (col * 2)] = xval;
                        maskMesh[baseIndex + (col * 2) + 1] = yval;
                    }
                }

                width = browRect.width();
                height = browRect.height();

                segmentX = width / 8;
                segmentY = height / 6;

                float browRaiseYShift = 0.0F;
                if (value > 0) {
                    float factor = value / 10;
                    browRaiseYShift = segmentY * 0.9F * factor;

                }
                for (int row = 1; row < 6; row++) {

                    int baseIndex = row * 18;
                    for (int col = 1; col < 8; col++) {

                        float baseX = browRect.left + (segmentX * col);
                        float baseY = browRect.top + (segmentY * row);

                        if (value > 0) {

                            // This tilts the brow: cols 4 to 7 go up, cols 1 and 2 go down, and
                            // col 3 is the pivot. Fewer columns move on rows 4 and 5.
                            if (row == 1) {
                                if (col > 3) {
                                    baseY -= browRaiseYShift;
                                } else if (col != 3) {
                                    baseY += browRaiseYShift;
                                }
                            } else if (row == 2) {
                                if (col > 3) {
                                    baseY -= browRaiseYShift;
                                } else if (col != 3) {
                                    baseY += browRaiseYShift;
                                }
                            } else if (row == 3) {
                                if (col > 3) {
                                    baseY -= browRaiseYShift;
                                } else if (col != 3) {
                                    baseY += browRaiseYShift;
                                }
                            } else if (row == 4) {
                                // Row 4 moves only the outer two columns on each side, and row 5
                                // only cols 1 and 7.
                                if (col == 1 || col == 2 || col == 6 || col == 7) {
                                    if (col > 3) {
                                        baseY -= browRaiseYShift;
                                    } else if (col != 3) {
                                        baseY += browRaiseYShift;
                                    }
                                }

                            } else if (row == 5) {
                                if (col == 1 || col == 7) {
                                    if (col > 3) {
                                        baseY -= browRaiseYShift;
                                    } else if (col != 3) {
                                        baseY += browRaiseYShift;
                                    }
                                }
                            }
                        }
                        float[] wrapArr = BitmapEditor.warpPoint(baseX, baseY);
                        float xval = wrapArr[0], yval = wrapArr[1];

                        browMesh[baseIndex + (col * 2)] = xval;
                        browMesh[baseIndex + (col * 2) + 1] = yval;
                    }
                }

                width = eyeRect.width();
                height = eyeRect.height();

                segmentX = width / 8;
                segmentY = height / 6;

                float eyeRaiseYShift = 0.0F;
                if (value > 0) {
                    float factor = value / 10;
                    eyeRaiseYShift = segmentY * 0.9F * factor;

                }
                for (int row = 1; row < 6; row++) {

                    int baseIndex = row * 18;
                    for (int col = 1; col < 8; col++) {

                        float baseX = eyeRect.left + (segmentX * col);
                        float baseY = eyeRect.top + (segmentY * row);

                        if (value > 0) {

                            // This tilts the eye the opposite way from the brow: cols 6 and 7 go
                            // down, cols 1 to 4 go up, and col 5 is the pivot.
                            if (row == 1) {
                                if (col > 5) {
                                    baseY += eyeRaiseYShift;
                                } else if (col != 5) {
                                    baseY -= eyeRaiseYShift;
                                }
                            } else if (row == 2) {
                                if (col > 5) {
                                    baseY += eyeRaiseYShift;
                                } else if (col != 5) {
                                    baseY -= eyeRaiseYShift;
                                }
                            } else if (row == 3) {
                                if (col > 5) {
                                    baseY += eyeRaiseYShift;
                                } else if (col != 5) {
                                    baseY -= eyeRaiseYShift;
                                }
                            } else if (row == 4) {
                                if (col == 1 || col == 2 || col == 6 || col == 7) {
                                    if (col > 5) {
                                        baseY += eyeRaiseYShift;
                                    } else if (col != 5) {
                                        baseY -= eyeRaiseYShift;
                                    }
                                }

                            } else if (row == 5) {
                                if (col == 1 || col == 7) {
                                    if (col > 5) {
                                        baseY += eyeRaiseYShift;
                                    } else if (col != 5) {
                                        baseY -= eyeRaiseYShift;
                                    }
                                }
                            }
                        }
                        float[] wrapArr = BitmapEditor.warpPoint(baseX, baseY);
                        float xval = wrapArr[0], yval = wrapArr[1];

                        eyeMesh[baseIndex + (col * 2)] = xval;
                        eyeMesh[baseIndex + (col * 2) + 1] = yval;
                    }
                }

            }

            // Mode 6 hands all five regions to BitmapEditor. Only the base-face mesh is left
            // unchanged.
            if (ExpNo == 6) {
                BitmapEditor.warpEyebrowsMode6(browMesh, browRect, proVal);
                BitmapEditor.warpEyebrowsMode6(eyeMesh, eyeRect, proVal);
                BitmapEditor.warpMouthMode6(mouthMesh, mouthRect, proVal);
                BitmapEditor.warpMouthMode6(noseBaseOvalMesh, noseBaseOvalRect, proVal);
                BitmapEditor.warpMaskMode6(maskMesh, maskRect, proVal);
            }
        }
        // A redraw is requested even when the guard above skipped all work.
        invalidate();

    }

    /**
     * The rotation and pivot are stored in static fields of BitmapEditor. Each new instance
     * overwrites them for every other view.
     */
    public MeshImageView(Context context, float rotation, float pivotX, float pivotY, boolean isHalf) {
        super(context);
        this.MyIsHalf = isHalf;
        BitmapEditor.rotation = rotation;
        BitmapEditor.pivotX = pivotX;
        BitmapEditor.pivotY = pivotY;
    }

    // Halves all mesh coordinates when the view is drawn at half size
    public final float[] scalemeshdata(float[] mesh) {
        // Returns the same array when not halved, so callers must not modify the result. When
        // halving, for example, 200 becomes 100.
        if (!this.MyIsHalf) {
            return mesh;
        }
        float[] scaled = new float[mesh.length];
        for (int i = 0; i < mesh.length; i++) {
            scaled[i] = mesh[i] * 0.5f;
        }
        return scaled;
    }


    public float getCurrentProgress() {
        return this.proVal;
    }

    public int getExpressionMode() {
        return this.ExpNo;
    }

    @Override
    public final void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Draw order sets the stacking: base face at the bottom, then mask, brow, eye, mouth and
        // nose-base on top. The 8 x 6 grid matches the width / 8 and height / 6 segments used to
        // build the meshes.
        if (this.baseFaceBitmap != null) {
            canvas.drawBitmapMesh(this.baseFaceBitmap, 8, 6, scalemeshdata(this.baseFaceMesh), 0, null, 0, null);
        }
        if (this.maskBitmap != null) {
            canvas.drawBitmapMesh(this.maskBitmap, 8, 6, scalemeshdata(this.maskMesh), 0, null, 0, null);
        }
        if (this.browBitmap != null) {
            canvas.drawBitmapMesh(this.browBitmap, 8, 6, scalemeshdata(this.browMesh), 0, null, 0, null);
        }
        if (this.eyeBitmap != null) {
            canvas.drawBitmapMesh(this.eyeBitmap, 8, 6, scalemeshdata(this.eyeMesh), 0, null, 0, null);
        }
        if (this.mouthBitmap != null) {
            canvas.drawBitmapMesh(this.mouthBitmap, 8, 6, scalemeshdata(this.mouthMesh), 0, null, 0, null);
        }
        if (this.noseBaseOval != null) {
            canvas.drawBitmapMesh(this.noseBaseOval, 8, 6, scalemeshdata(this.noseBaseOvalMesh), 0, null, 0, null);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
    }

    /**
     * Each mesh is reset against the rect stored right now. Progress is not reapplied and no
     * redraw is requested, so the reset shows only after the next setProgressVal or invalidation.
     */
    public void setExpressionMode(int mode) {
        this.ExpNo = mode;
        BitmapEditor.resetMesh(this.maskMesh, this.maskRect);
        BitmapEditor.resetMesh(this.browMesh, this.browRect);
        BitmapEditor.resetMesh(this.eyeMesh, this.eyeRect);
        BitmapEditor.resetMesh(this.mouthMesh, this.mouthRect);
        BitmapEditor.resetMesh(this.noseBaseOvalMesh, this.noseBaseOvalRect);
        BitmapEditor.resetMesh(this.baseFaceMesh, this.baseFaceRect);
    }
}
