/*
 * Warps six face-part bitmaps (nose, mouth, both brows and both eyes) with Canvas.drawBitmapMesh
 * to show an expression. Callers assign the bitmap and Rect fields, then call setExpressionMode,
 * which stores the mode and resets each region's mesh from its Rect through BitmapEditor.
 * setProgressVal then rebuilds the meshes that mode touches, either with its own grid loops or by
 * handing the mesh to a BitmapEditor helper, and calls invalidate. onDraw paints each bitmap that
 * is set through its mesh, halving coordinates when the view was built as half size. The
 * constructor writes rotation and pivot into static BitmapEditor fields, so that state is shared
 * by every instance.
 */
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
 * Left and right are as seen in the photo.
 */
public final class MeshImageView extends AppCompatImageView {
    /**
     * Each region has a bitmap, a Rect over which its mesh is laid out, and an anchor list.
     * setProgressVal and setExpressionMode read the bitmaps and Rects directly, so callers assign
     * them before either runs.
     */
    public Bitmap noseBitmap;
    public Rect noseRect;
    public List<Point> noseAnchors;
    public Bitmap rightEyeBitmap;
    public Bitmap rightBrowBitmap;
    public Rect rightBrowRect;
    public List<Point> rightBrowAnchors;
    public Rect rightEyeRect;
    public List<Point> rightEyeAnchors;
    public Bitmap leftEyeBitmap;
    public Bitmap leftBrowBitmap;
    public Rect leftBrowRect;
    public List<Point> leftBrowAnchors;
    public Rect leftEyeRect;
    public List<Point> leftEyeAnchors;
    public Bitmap mouthBitmap;
    public Rect mouthRect;
    public List<Point> mouthAnchors;
    /**
     * Last progress stored by setProgressVal. Any value above 0 scales each hand-built shift by
     * value / 10, so 10 gives the full fraction of a segment, and 0 or below gives the plain grid.
     */
    public float proVal = 0.0F;
    /**
     * Flat x, y vertex arrays for drawBitmapMesh with an 8 x 6 grid, which reads (8 + 1) * (6 + 1)
     * = 63 vertices, the first 126 floats. Vertex (row, col) sits at row * 18 + col * 2.
     */
    public float[] leftBrowMesh = new float[252];
    public float[] leftEyeMesh = new float[252];
    public float[] mouthMesh = new float[252];
    public float[] noseMesh = new float[252];
    public float[] rightBrowMesh = new float[252];
    public float[] rightEyeMesh = new float[252];
    /**
     * Mode chosen by setExpressionMode. setProgressVal has branches only for 1 to 6, so any other
     * value rebuilds nothing and just redraws.
     */
    public int ExpNo = 0;
    /**
     * Set once in the constructor and read by scalemeshdata on every draw.
     */
    public boolean MyIsHalf;

    /**
     * Rebuilds the meshes for mode ExpNo from progress, then calls invalidate so onDraw repaints.
     * Nothing is rebuilt and proVal is not updated unless all six bitmaps are set. The Rects are
     * not checked, so each Rect the mode reads must be assigned first.
     */
    public void setProgressVal(float progress) {

        if (mouthBitmap != null && leftBrowBitmap != null && rightBrowBitmap != null && leftEyeBitmap != null && rightEyeBitmap != null && noseBitmap != null) {
            this.proVal = progress;

            float value = proVal;

            // Mode 1 reshapes only the mouth. X shifts pull columns toward the middle column 4,
            // and y shifts spread rows away from row 3, which stays fixed.
            if (ExpNo == 1) {

                int width = mouthRect.width();
                int height = mouthRect.height();

                // Integer division drops the remainder. A 100 px wide rect gives segmentX 12, so
                // grid points sit at left + 12 * col, and col 7 lands at left + 84, not 87.5.
                int segmentX = width / 8;
                int segmentY = height / 6;

                float leftLip1Shift = 0.0F, leftLip2Shift = 0.0F, leftLip3Shift = 0.0F,

                        rightLip1Shift = 0.0F, rightLip2Shift = 0.0F;

                // Shifts stay 0 when progress is 0 or negative, so the grid is rebuilt
                // undistorted. Example: segmentX 20, segmentY 10 and value 5 give factor 0.5, so
                // leftLip1Shift is 10, leftLip2Shift 7.5, leftLip3Shift 5, rightLip1Shift 3 and
                // rightLip2Shift 2.
                if (value > 0) {
                    float factor = value / 10;
                    leftLip1Shift = segmentX * 1.0F * factor;
                    leftLip2Shift = segmentX * 0.75F * factor;
                    leftLip3Shift = segmentX * 0.5F * factor;

                    rightLip1Shift = segmentY * 0.6F * factor;
                    rightLip2Shift = segmentY * 0.4F * factor;
                }
                // Only interior vertices, rows 1 to 5 and cols 1 to 7, are rewritten. The border
                // row and column vertices keep the values the array already held. The same holds
                // for every grid loop below.
                for (int row = 1; row < 6; row++) {

                    // Each mesh row holds 9 (x, y) pairs
                    int baseIndex = row * 18;
                    for (int col = 1; col < 8; col++) {

                        // Undistorted grid point for this vertex, computed in int and widened to
                        // float before the shifts are added.
                        float baseX = mouthRect.left + (segmentX * col);
                        float baseY = mouthRect.top + (segmentY * row);

                        if (value > 0) {

                            // X shifts move cols 1 to 3 right and cols 5 to 7 left. Cols 2 and 6
                            // move by leftLip2Shift and cols 3 and 5 by leftLip3Shift. Cols 1 and
                            // 7 move by leftLip1Shift on rows 3 and 4, but by leftLip3Shift on
                            // other rows. Col 4 matches no branch and stays put.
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

                            // Y shifts move rows 1 and 2 up and rows 4 and 5 down, while row 3
                            // matches no branch. Rows 1 and 5 use the larger rightLip1Shift for
                            // cols 2 to 6 and rightLip2Shift at cols 1 and 7; rows 2 and 4 use
                            // rightLip2Shift throughout. With the numbers above, row 1 col 4 rises
                            // 3 px and row 2 rises 2 px.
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
                        // Each shifted point goes through BitmapEditor.warpPoint, and the first
                        // two values it returns are stored as the vertex. Example index: row 3,
                        // col 4 writes x at 54 + 8 = 62 and y at 63.
                        float[] wrapArr = BitmapEditor.warpPoint(baseX, baseY);
                        float xval = wrapArr[0], yval = wrapArr[1];

                        mouthMesh[baseIndex + (col * 2)] = xval;
                        mouthMesh[baseIndex + (col * 2) + 1] = yval;
                    }
                }
            }

            // Mode 2 leaves the mouth and nose meshes unchanged.
            if (ExpNo == 2) {
                BitmapEditor.warpRegion(leftBrowMesh, leftBrowRect, proVal);
                BitmapEditor.warpRegion(rightBrowMesh, rightBrowRect, proVal);
                BitmapEditor.warpRegionAlt(leftEyeMesh, leftEyeRect, proVal);
                BitmapEditor.warpRegionAlt(rightEyeMesh, rightEyeRect, proVal);
            }

            // Mode 3 touches all six regions. The nose, both brows and the mouth are built here,
            // and the eye meshes go to BitmapEditor.warpMouthMode3.
            if (ExpNo == 3) {

                int width = noseRect.width();
                int height = noseRect.height();

                int segmentX = width / 8;
                int segmentY = height / 6;

                // Example: segmentX 20, segmentY 12 and value 10 give factor 1, so noseSpreadX is
                // 6 and noseLiftY is 6.
                float noseSpreadX = 0.0F, noseLiftY = 0.0F;
                if (value > 0) {
                    float factor = value / 10;
                    noseSpreadX = segmentX * 0.3F * factor;
                    noseLiftY = segmentY * 0.5F * factor;

                }
                for (int row = 1; row < 6; row++) {

                    int baseIndex = row * 18;

                    for (int col = 1; col < 8; col++) {

                        float baseX = noseRect.left + (segmentX * col);
                        float baseY = noseRect.top + (segmentY * row);

                        if (value > 0) {
                            // Rows 3 to 5 widen: cols 1 to 3 move left and cols 5 to 7 move right,
                            // while col 4 stays. Separately, cols 3 to 5 of rows 1 and 2 move up
                            // by noseLiftY. No vertex moves down.
                            if (row == 3 || row == 4 || row == 5) {
                                if (col == 1 || col == 2 || col == 3) {
                                    baseX -= noseSpreadX;
                                } else if (col == 5 || col == 6 || col == 7) {
                                    baseX += noseSpreadX;
                                }
                            }
                            if (row == 1) {
                                if (col == 3 || col == 4 || col == 5) {
                                    baseY -= noseLiftY;
                                }
                            } else if (row == 2) {
                                if (col == 3 || col == 4 || col == 5) {
                                    baseY -= noseLiftY;
                                }
                            }
                        }

                        float[] wrapArr = BitmapEditor.warpPoint(baseX, baseY);
                        float xval = wrapArr[0], yval = wrapArr[1];

                        noseMesh[baseIndex + (col * 2)] = xval;
                        noseMesh[baseIndex + (col * 2) + 1] = yval;
                    }
                }
                // The int width, height and segment locals are reused for each region in turn, so
                // each block must recompute them from its own Rect before its loop, or it would
                // lay its grid out at the previous region's spacing.
                width = leftBrowRect.width();
                height = leftBrowRect.height();

                segmentX = width / 8;
                segmentY = height / 6;

                // Example: segmentX 16, segmentY 10 and value 10 give browPullX 8, browRaiseY 8.5
                // and browFallY 6.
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

                        float baseX = leftBrowRect.left + (segmentX * col);
                        float baseY = leftBrowRect.top + (segmentY * row);

                        if (value > 0) {
                            // In rows 1 to 4, cols 2, 3 and 5 to 7 move right by browPullX. Col 1,
                            // col 4 and all of row 5 keep their x.
                            if (row != 5 && col != 1) {
                                if (col == 2 || col == 3 || col == 5 || col == 6 || col == 7) {
                                    baseX += browPullX;
                                }
                            }
                            // In rows 1 and 2, cols 2 to 4 move up by browFallY and cols 5 to 7
                            // move down by browRaiseY. Row 3 uses browFallY in both directions.
                            // Col 1 never moves vertically, and row 5 has no y branch.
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
                                // The empty branch leaves cols 3 to 5 of row 4 in place. Of the
                                // rest, col 2 moves up by browFallY, cols 6 and 7 move down by
                                // browRaiseY, and col 1 stays.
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

                        leftBrowMesh[baseIndex + (col * 2)] = xval;
                        leftBrowMesh[baseIndex + (col * 2) + 1] = yval;
                    }
                }


                width = rightBrowRect.width();
                height = rightBrowRect.height();

                segmentX = width / 8;
                segmentY = height / 6;

                // Same factors as the left brow, with the x pull reversed and the y pattern
                // mirrored about the middle.
                float rightBrowPullX = 0.0F, rightBrowPressY = 0.0F, rightBrowLiftY = 0.0F;
                if (value > 0) {
                    float factor = value / 10;
                    rightBrowPullX = segmentX * 0.5F * factor;
                    rightBrowPressY = segmentY * 0.85F * factor;
                    rightBrowLiftY = segmentY * 0.6F * factor;

                }
                for (int row = 1; row < 6; row++) {

                    int baseIndex = row * 18;

                    for (int col = 1; col < 8; col++) {

                        float baseX = rightBrowRect.left + (segmentX * col);
                        float baseY = rightBrowRect.top + (segmentY * row);

                        if (value > 0) {
                            // In rows 1 to 4, cols 1, 2, 3, 5 and 6 move left by rightBrowPullX.
                            // Cols 4 and 7 keep their x.
                            if (row != 5 && (col == 1 || col == 2 || col == 3 || col == 5 || col == 6)) {
                                baseX -= rightBrowPullX;
                            }
                            // Rows 1 and 2 send cols 1 to 3 down by rightBrowPressY and cols 4 to
                            // 6 up by rightBrowLiftY. Row 3 uses rightBrowLiftY in both
                            // directions. Col 7 never moves vertically on rows 1 to 4.
                            if (row == 1) {
                                if (col >= 4) {
                                    if (col != 7) {
                                        baseY -= rightBrowLiftY;
                                    }
                                } else {
                                    baseY += rightBrowPressY;
                                }
                            } else if (row == 2) {
                                if (col >= 4) {
                                    if (col != 7) {
                                        baseY -= rightBrowLiftY;
                                    }
                                } else {
                                    baseY += rightBrowPressY;
                                }
                            } else if (row == 3) {
                                if (col < 4) {
                                    baseY += rightBrowLiftY;
                                } else if (col != 7) {
                                    baseY -= rightBrowLiftY;
                                }
                            } else if (row == 4) {
                                // Row 4 moves only cols 1, 2 and 6: col 7 passes the outer test
                                // but is excluded by the inner one. Row 5 has no y branch.
                                if (col == 1 || col == 2 || (col == 6 || col == 7)) {
                                    if (col >= 4) {
                                        if (col != 7) {
                                            baseY -= rightBrowLiftY;
                                        }
                                    } else {
                                        baseY += rightBrowPressY;
                                    }
                                }
                            }
                        }

                        float[] warpArr = BitmapEditor.warpPoint(baseX, baseY);
                        float xval = warpArr[0], yval = warpArr[1];

                        rightBrowMesh[baseIndex + (col * 2)] = xval;
                        rightBrowMesh[baseIndex + (col * 2) + 1] = yval;
                    }
                }

                // The boolean selects between two variants inside BitmapEditor. The left eye gets
                // true and the right eye gets false.
                BitmapEditor.warpMouthMode3(leftEyeMesh, leftEyeRect, proVal, true);
                BitmapEditor.warpMouthMode3(rightEyeMesh, rightEyeRect, proVal, false);

                width = mouthRect.width();
                height = mouthRect.height();

                segmentX = width / 8;
                segmentY = height / 6;

                // Example: segmentX 24, segmentY 10 and value 10 give outerSpreadX 6 and elevateY
                // 2.
                float outerSpreadX = 0.0F, elevateY = 0.0F;
                if (value > 0) {
                    float factor = value / 10;
                    outerSpreadX = segmentX * 0.25F * factor;
                    elevateY = segmentY * 0.2F * factor;
                }
                for (int row = 1; row < 6; row++) {

                    int baseIndex = row * 18;
                    for (int col = 1; col < 8; col++) {

                        float baseX = mouthRect.left + (segmentX * col);
                        float baseY = mouthRect.top + (segmentY * row);

                        if (value > 0) {

                            // X pulls inward. Cols 2 and 3 move right on every row, col 1 moves
                            // right only on rows 3 and 4, and col 4 never moves.
                            if (col == 1) {
                                if (row > 2 && row < 5) {
                                    baseX += outerSpreadX;
                                }
                            } else if (col == 2 || col == 3) {
                                baseX += outerSpreadX;
                            } else if (col == 5 || col == 6 || col == 7 && row > 2 && row < 5) {
                                baseX -= outerSpreadX;
                            }
                            // Only rows 1 and 2 move vertically, rising by elevateY at cols 2, 3,
                            // 6 and 7.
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

                        mouthMesh[baseIndex + (col * 2)] = xval;
                        mouthMesh[baseIndex + (col * 2) + 1] = yval;
                    }
                }
            }

            // Mode 4 warps the mouth here. The nose mesh is left unchanged.
            if (ExpNo == 4) {
                // Brows go to warpBrowMode4 and eyes to warpMouthMode4, each call given true for
                // the left side and false for the right.
                BitmapEditor.warpBrowMode4(leftBrowMesh, leftBrowRect, proVal, true);
                BitmapEditor.warpBrowMode4(rightBrowMesh, rightBrowRect, proVal, false);
                BitmapEditor.warpMouthMode4(leftEyeMesh, leftEyeRect, proVal, true);
                BitmapEditor.warpMouthMode4(rightEyeMesh, rightEyeRect, proVal, false);

                int width = mouthRect.width();
                int height = mouthRect.height();

                int segmentX = width / 8;
                int segmentY = height / 6;

                float mouthLeftXShift = 0.0F, mouthLeftMidXShift = 0.0F,

                        mouthLeftXShift2 = 0.0F,

                        mouthUpperYShift = 0.0F, mouthCentralY = 0.0F;
                // Example: segmentX 20, segmentY 10 and value 5 give factor 0.5, so
                // mouthLeftXShift is 8, mouthLeftMidXShift 7, mouthLeftXShift2 5, mouthUpperYShift
                // 4 and mouthCentralY 1.
                if (value > 0) {

                    float factor = value / 10;

                    mouthLeftXShift = segmentX * 0.8F * factor;

                    mouthLeftMidXShift = segmentX * 0.7F * factor;

                    mouthLeftXShift2 = segmentX * 0.5F * factor;


                    mouthUpperYShift = segmentY * 0.8F * factor;

                    mouthCentralY = segmentY * 0.2F * factor;

                }
                for (int row = 1; row < 6; row++) {

                    int baseIndex = row * 18;
                    for (int col = 1; col < 8; col++) {

                        float baseX = mouthRect.left + (segmentX * col);
                        float baseY = mouthRect.top + (segmentY * row);

                        if (value > 0) {
                            // Row 3 spreads outward, with the left half moving left and the right
                            // half moving right. The largest shift is at the outer cols 1 and 7,
                            // and col 4 does not move. Row 2 moves only its outer cols, by the
                            // smaller mouthLeftXShift2.
                            if (row == 3) {
                                if (col == 1) {
                                    baseX -= mouthLeftXShift;
                                } else if (col == 2) {
                                    baseX -= mouthLeftMidXShift;
                                } else if (col == 3) {
                                    baseX -= mouthLeftXShift2;
                                } else if (col == 5) {
                                    baseX += mouthLeftXShift2;
                                } else if (col == 6) {
                                    baseX += mouthLeftMidXShift;
                                } else if (col == 7) {
                                    baseX += mouthLeftXShift;
                                }

                            }
                            if (row == 2) {
                                if (col == 1) {
                                    baseX -= mouthLeftXShift2;
                                } else if (col == 7) {
                                    baseX += mouthLeftXShift2;
                                }
                            }
                            // These y blocks are independent ifs, so a vertex can take more than
                            // one shift. With the numbers above, col 1 row 3 moves 8 left and 4
                            // up, cols 3 and 5 of rows 1 and 2 move 1 down, and every vertex of
                            // rows 4 and 5 moves 1 up.
                            if (col == 1 || col == 7) {
                                if (row == 2) {
                                    baseY -= mouthCentralY;
                                } else if (row == 3) {
                                    baseY -= mouthUpperYShift;
                                }
                            }

                            if (col == 2 || col == 6) {
                                if (row == 2) {
                                    baseY -= mouthCentralY;
                                } else if (row == 3) {
                                    baseY -= mouthCentralY;
                                }
                            }

                            if (col == 3 || col == 5) {
                                if (row == 1 || row == 2) {
                                    baseY += mouthCentralY;
                                }
                            }

                            if (row == 4 || row == 5) {
                                baseY -= mouthCentralY;
                            }
                        }
                        float[] wrapArr = BitmapEditor.warpPoint(baseX, baseY);
                        float xval = wrapArr[0], yval = wrapArr[1];

                        mouthMesh[baseIndex + (col * 2)] = xval;
                        mouthMesh[baseIndex + (col * 2) + 1] = yval;
                    }
                }

            }


            if (ExpNo == 5) {

                // Mode 5 builds the mouth and both brows here. The eye and nose meshes are not
                // touched in this mode.
                int width = mouthRect.width();
                int height = mouthRect.height();

                int segmentX = width / 8;
                int segmentY = height / 6;

                float lipSpreadX = 0.0F, lipCenterXShift = 0.0F, upperLipRaiseYShift = 0.0F,
                        lowerLipLiftYShift = 0.0F;
                // Example: segmentX 20, segmentY 10 and value 10 give lipSpreadX 16,
                // lipCenterXShift 8, upperLipRaiseYShift 8 and lowerLipLiftYShift 2.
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

                        float baseX = mouthRect.left + (segmentX * col);
                        float baseY = mouthRect.top + (segmentY * row);

                        if (value > 0) {
                            // Only row 2 moves horizontally, each vertex pushed away from col 4.
                            // The outer cols move by lipSpreadX, and cols 2, 3, 5 and 6 move by
                            // lipCenterXShift.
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
                            // The inner row == 2 test makes the outer row != 1 test redundant, so
                            // only cols 1 and 7 of row 2 move, down by upperLipRaiseYShift.
                            if ((col == 1 || col == 7) && row != 1) {
                                if (row == 2) {
                                    baseY += upperLipRaiseYShift;
                                }
                            }
                            if ((col == 3 || col == 5) && (row == 1 || row == 2)) {
                                baseY -= lowerLipLiftYShift;
                            }
                            // Rows 4 and 5 rise by twice lowerLipLiftYShift at cols 2 to 6, which
                            // is 4 px with the numbers above. Cols 1 and 7 of those rows stay.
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

                        mouthMesh[baseIndex + (col * 2)] = xval;
                        mouthMesh[baseIndex + (col * 2) + 1] = yval;
                    }
                }

                width = leftBrowRect.width();
                height = leftBrowRect.height();

                segmentX = width / 8;
                segmentY = height / 6;

                // With segmentY 10 and value 10, the brow shift is 9 px.
                float browRaiseYShift = 0.0F;
                if (value > 0) {
                    float factor = value / 10;
                    browRaiseYShift = segmentY * 0.9F * factor;

                }
                for (int row = 1; row < 6; row++) {

                    int baseIndex = row * 18;
                    for (int col = 1; col < 8; col++) {

                        float baseX = leftBrowRect.left + (segmentX * col);
                        float baseY = leftBrowRect.top + (segmentY * row);

                        if (value > 0) {

                            // Rows 1 to 3 tilt about col 3: cols 4 to 7 move up and cols 1 and 2
                            // move down. Row 4 applies this only at cols 1, 2, 6 and 7, and row 5
                            // only at cols 1 and 7, so the lower centre stays fixed.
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

                        leftBrowMesh[baseIndex + (col * 2)] = xval;
                        leftBrowMesh[baseIndex + (col * 2) + 1] = yval;
                    }
                }

                width = rightBrowRect.width();
                height = rightBrowRect.height();

                segmentX = width / 8;
                segmentY = height / 6;

                float rightBrowRaiseYShift = 0.0F;
                if (value > 0) {
                    float factor = value / 10;
                    rightBrowRaiseYShift = segmentY * 0.9F * factor;

                }
                for (int row = 1; row < 6; row++) {

                    int baseIndex = row * 18;
                    for (int col = 1; col < 8; col++) {

                        float baseX = rightBrowRect.left + (segmentX * col);
                        float baseY = rightBrowRect.top + (segmentY * row);

                        if (value > 0) {

                            // This tilts the right brow the other way: cols 6 and 7 go
                            // down, cols 1 to 4 go up, and col 5 is the pivot.
                            if (row == 1) {
                                if (col > 5) {
                                    baseY += rightBrowRaiseYShift;
                                } else if (col != 5) {
                                    baseY -= rightBrowRaiseYShift;
                                }
                            } else if (row == 2) {
                                if (col > 5) {
                                    baseY += rightBrowRaiseYShift;
                                } else if (col != 5) {
                                    baseY -= rightBrowRaiseYShift;
                                }
                            } else if (row == 3) {
                                if (col > 5) {
                                    baseY += rightBrowRaiseYShift;
                                } else if (col != 5) {
                                    baseY -= rightBrowRaiseYShift;
                                }
                            } else if (row == 4) {
                                // As on the left brow, row 4 moves only cols 1, 2, 6 and 7, and
                                // row 5 moves only cols 1 and 7.
                                if (col == 1 || col == 2 || col == 6 || col == 7) {
                                    if (col > 5) {
                                        baseY += rightBrowRaiseYShift;
                                    } else if (col != 5) {
                                        baseY -= rightBrowRaiseYShift;
                                    }
                                }

                            } else if (row == 5) {
                                if (col == 1 || col == 7) {
                                    if (col > 5) {
                                        baseY += rightBrowRaiseYShift;
                                    } else if (col != 5) {
                                        baseY -= rightBrowRaiseYShift;
                                    }
                                }
                            }
                        }
                        float[] wrapArr = BitmapEditor.warpPoint(baseX, baseY);
                        float xval = wrapArr[0], yval = wrapArr[1];

                        rightBrowMesh[baseIndex + (col * 2)] = xval;
                        rightBrowMesh[baseIndex + (col * 2) + 1] = yval;
                    }
                }

            }

            // Mode 6 hands all five regions to BitmapEditor. Only the nose mesh is left
            // unchanged.
            if (ExpNo == 6) {
                // Each call gets proVal unchanged. One helper serves both brows and another serves
                // both eyes, with no left or right flag, unlike modes 3 and 4.
                BitmapEditor.warpEyebrowsMode6(leftBrowMesh, leftBrowRect, proVal);
                BitmapEditor.warpEyebrowsMode6(rightBrowMesh, rightBrowRect, proVal);
                BitmapEditor.warpMouthMode6(leftEyeMesh, leftEyeRect, proVal);
                BitmapEditor.warpMouthMode6(rightEyeMesh, rightEyeRect, proVal);
                BitmapEditor.warpMaskMode6(mouthMesh, mouthRect, proVal);
            }
        }
        // Runs even when a bitmap is missing and nothing was rebuilt, so a redraw is always
        // requested.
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
        // When the view is not half size, the live array is returned as is. Otherwise a new
        // half-scaled copy is built on each call, so the stored full-size meshes are never
        // changed. Example: vertex (200, 120) draws at (100, 60).
        if (!this.MyIsHalf) {
            return mesh;
        }
        float[] scaled = new float[mesh.length];
        for (int i = 0; i < mesh.length; i++) {
            scaled[i] = mesh[i] * 0.5f;
        }
        return scaled;
    }


    /**
     * Returns the progress last accepted. Calls made while any of the six bitmaps was null don't
     * change it.
     */
    public float getCurrentProgress() {
        return this.proVal;
    }

    /**
     * Returns the mode last set, including values that have no branch in setProgressVal.
     */
    public int getExpressionMode() {
        return this.ExpNo;
    }

    @Override
    public final void onDraw(Canvas canvas) {

        // ImageView draws its own image first, so the meshes are painted over it.
        super.onDraw(canvas);

        // Draw order sets the stacking: nose at the bottom, then mouth, brows and eyes, left before
        // right, on top. The 8 x 6 grid matches the width / 8 and height / 6 segments used to
        // build the meshes.
        if (this.noseBitmap != null) {
            // Each layer here needs only its own bitmap, unlike setProgressVal, which does nothing
            // until all six are set.
            canvas.drawBitmapMesh(this.noseBitmap, 8, 6, scalemeshdata(this.noseMesh), 0, null, 0, null);
        }
        if (this.mouthBitmap != null) {
            canvas.drawBitmapMesh(this.mouthBitmap, 8, 6, scalemeshdata(this.mouthMesh), 0, null, 0, null);
        }
        if (this.leftBrowBitmap != null) {
            canvas.drawBitmapMesh(this.leftBrowBitmap, 8, 6, scalemeshdata(this.leftBrowMesh), 0, null, 0, null);
        }
        if (this.rightBrowBitmap != null) {
            canvas.drawBitmapMesh(this.rightBrowBitmap, 8, 6, scalemeshdata(this.rightBrowMesh), 0, null, 0, null);
        }
        if (this.leftEyeBitmap != null) {
            canvas.drawBitmapMesh(this.leftEyeBitmap, 8, 6, scalemeshdata(this.leftEyeMesh), 0, null, 0, null);
        }
        if (this.rightEyeBitmap != null) {
            canvas.drawBitmapMesh(this.rightEyeBitmap, 8, 6, scalemeshdata(this.rightEyeMesh), 0, null, 0, null);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Only passes the base image to ImageView. The six part bitmaps are separate fields that
        // this call does not touch.
        super.setImageBitmap(bitmap);
    }

    /**
     * Stores the mode and resets all six meshes from their Rects, without applying progress or
     * redrawing. The next setProgressVal call builds the new mode on the reset meshes. Regions
     * that the mode leaves alone keep what resetMesh left in them.
     */
    public void setExpressionMode(int mode) {
        this.ExpNo = mode;
        BitmapEditor.resetMesh(this.mouthMesh, this.mouthRect);
        BitmapEditor.resetMesh(this.leftBrowMesh, this.leftBrowRect);
        BitmapEditor.resetMesh(this.rightBrowMesh, this.rightBrowRect);
        BitmapEditor.resetMesh(this.leftEyeMesh, this.leftEyeRect);
        BitmapEditor.resetMesh(this.rightEyeMesh, this.rightEyeRect);
        BitmapEditor.resetMesh(this.noseMesh, this.noseRect);
    }
}
