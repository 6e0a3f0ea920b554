package app.core;

import android.graphics.Rect;

/**
 * Builds the 8 x 6 bitmap meshes MeshImageView draws its face parts through. The parts were cut
 * from a copy of the photo rotated by -rotation about the pivot, so every vertex goes through
 * warpPoint to put the part back on the face.
 *
 * The mood warps work like MeshImageView's own passes: rows 1 to 5 and cols 1 to 7 are rebuilt
 * from the rect's grid, shifted by a fraction of a segment times value / 10 (no shift for a value
 * of 0 or below), and warped. The border ring is not written, which pins the part's outline.
 */
public final class BitmapEditor {
    /**
     * The rotation in degrees, and the pivot's x and y. MeshImageView's constructor stores them,
     * so the last view built sets them for all views.
     */
    public static float rotation, pivotX, pivotY;

    private BitmapEditor() {
    }

    /** A shift in segments for the vertex at (row, col). Positive x is right, positive y down. */
    private interface Rule {
        float at(int row, int col);
    }

    private static final Rule NONE = (row, col) -> 0;

    /**
     * Rotates (x, y) by rotation degrees about (pivotX, pivotY), clockwise on screen like
     * Matrix.postRotate, which undoes FaceLandmarkTask's postRotate(-rotation).
     */
    public static float[] warpPoint(float x, float y) {
        double angle = Math.toRadians(rotation);
        double cos = Math.cos(angle), sin = Math.sin(angle);
        double dx = x - pivotX, dy = y - pivotY;
        return new float[]{(float) (pivotX + dx * cos - dy * sin),
                (float) (pivotY + dx * sin + dy * cos)};
    }

    /** The plain grid: col c at left + (width / 8) * c, but col 8 at right; rows likewise. */
    public static void initMesh(float[] mesh, Rect rect) {
        int segmentX = rect.width() / 8;
        int segmentY = rect.height() / 6;
        for (int row = 0; row < 7; row++) {
            for (int col = 0; col < 9; col++) {
                mesh[row * 18 + col * 2] = col == 8 ? rect.right : rect.left + (segmentX * col);
                mesh[row * 18 + col * 2 + 1] = row == 6 ? rect.bottom : rect.top + (segmentY * row);
            }
        }
    }

    /** Warps the 63 vertices in place, so it must follow initMesh once. rect is not read. */
    public static void fitMesh(float[] mesh, Rect rect) {
        for (int i = 0; i < 126; i += 2) {
            float[] warped = warpPoint(mesh[i], mesh[i + 1]);
            mesh[i] = warped[0];
            mesh[i + 1] = warped[1];
        }
    }

    public static void resetMesh(float[] mesh, Rect rect) {
        initMesh(mesh, rect);
        fitMesh(mesh, rect);
    }

    // Sleepy: the brows sink, row 5 by half so it stays clear of the pinned bottom row.
    public static void warpRegion(float[] mesh, Rect rect, float value) {
        warpGrid(mesh, rect, value, true, NONE, (row, col) -> row < 5 ? 0.6F : 0.3F);
    }

    // Sleepy: the upper lid comes down over the eye, less at the corners.
    public static void warpRegionAlt(float[] mesh, Rect rect, float value) {
        warpGrid(mesh, rect, value, true, NONE,
                (row, col) -> (row <= 2 ? 0.8F : row == 3 ? 0.4F : 0) * ends(col, 0.5F));
    }

    // Angry: the eye narrows from both lids, and the inner half comes down further.
    public static void warpMouthMode3(float[] mesh, Rect rect, float value, boolean side) {
        warpGrid(mesh, rect, value, side, NONE, (row, col) -> {
            if (row <= 2) {
                return col >= 5 ? 0.6F : 0.3F;
            }
            return row == 3 ? (col >= 6 ? 0.3F : 0) : -0.3F;
        });
    }

    // Smile: the brow lifts a little, its outer half most.
    public static void warpBrowMode4(float[] mesh, Rect rect, float value, boolean side) {
        warpGrid(mesh, rect, value, side, NONE,
                (row, col) -> row == 5 ? -0.15F : col <= 3 ? -0.4F : -0.25F);
    }

    // Smile: the lower lid pushes up and the outer corner lifts.
    public static void warpMouthMode4(float[] mesh, Rect rect, float value, boolean side) {
        warpGrid(mesh, rect, value, side, NONE, (row, col) -> {
            if (row >= 4) {
                return (row == 4 ? -0.5F : -0.4F) * ends(col, 0.6F);
            }
            return row == 3 && col <= 2 ? -0.2F : 0;
        });
    }

    // Fear: the brows rise, the ends less.
    public static void warpEyebrowsMode6(float[] mesh, Rect rect, float value) {
        warpGrid(mesh, rect, value, true, NONE,
                (row, col) -> row == 5 ? -0.4F : -0.8F * ends(col, 0.6F));
    }

    // Fear: the lids open away from row 3, the eye line.
    public static void warpMouthMode6(float[] mesh, Rect rect, float value) {
        warpGrid(mesh, rect, value, true, NONE,
                (row, col) -> (row < 3 ? -0.5F : row > 3 ? 0.5F : 0) * ends(col, 0.5F));
    }

    // Fear: the corners pull outward (0.2 of a segment per col from the centre) and the lower
    // lip drops.
    public static void warpMaskMode6(float[] mesh, Rect rect, float value) {
        warpGrid(mesh, rect, value, true,
                (row, col) -> (col - 4) * 0.2F * (row == 1 || row == 5 ? 0.5F : 1),
                (row, col) -> (row == 4 ? 0.5F : row == 5 ? 0.4F : row == 3 ? 0.2F : 0)
                        * ends(col, 0.5F));
    }

    private static float ends(int col, float scale) {
        return col == 1 || col == 7 ? scale : 1;
    }

    /**
     * The shared pass. Sided rules are written for the part on the image's left, whose inner end
     * (toward the nose) is col 7; side false mirrors them for the part on the right.
     */
    private static void warpGrid(float[] mesh, Rect rect, float value, boolean side, Rule dx,
            Rule dy) {
        int segmentX = rect.width() / 8;
        int segmentY = rect.height() / 6;
        float factor = value > 0 ? value / 10 : 0;
        for (int row = 1; row < 6; row++) {
            for (int col = 1; col < 8; col++) {
                int ruleCol = side ? col : 8 - col;
                float shiftX = segmentX * factor * dx.at(row, ruleCol);
                float baseX = rect.left + (segmentX * col) + (side ? shiftX : -shiftX);
                float shiftY = segmentY * factor * dy.at(row, ruleCol);
                float baseY = rect.top + (segmentY * row) + shiftY;
                float[] warped = warpPoint(baseX, baseY);
                mesh[row * 18 + col * 2] = warped[0];
                mesh[row * 18 + col * 2 + 1] = warped[1];
            }
        }
    }
}
