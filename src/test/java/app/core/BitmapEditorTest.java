/*
 * Tests BitmapEditor's rotation, its mesh building and its mood warps on one uneven rect, with a
 * 20 degree rotation about a fixed pivot. Each warp runs at value 10 on a fitted mesh. The tests
 * check that the border ring is unchanged and that some interior vertex moves. Running value 0
 * afterwards must give back the fitted mesh exactly.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Rect;

import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;

import org.junit.Before;
import org.junit.Test;

public class BitmapEditorTest {
    /**
     * The width is 203 and the height 127, so a segment is 25 by 21 and col 8 sits at 213 rather
     * than 10 + 200 = 210. This exercises initMesh's right and bottom cases.
     */
    private final Rect rect = new Rect(10, 20, 213, 147);

    // Every mood warp at a given value, on both sides where it takes one.
    private final List<BiConsumer<float[], Float>> warps = Arrays.asList(
            (m, v) -> BitmapEditor.warpRegion(m, rect, v),
            (m, v) -> BitmapEditor.warpRegionAlt(m, rect, v),
            (m, v) -> BitmapEditor.warpMouthMode3(m, rect, v, true),
            (m, v) -> BitmapEditor.warpMouthMode3(m, rect, v, false),
            (m, v) -> BitmapEditor.warpBrowMode4(m, rect, v, true),
            (m, v) -> BitmapEditor.warpBrowMode4(m, rect, v, false),
            (m, v) -> BitmapEditor.warpMouthMode4(m, rect, v, true),
            (m, v) -> BitmapEditor.warpMouthMode4(m, rect, v, false),
            (m, v) -> BitmapEditor.warpEyebrowsMode6(m, rect, v),
            (m, v) -> BitmapEditor.warpMouthMode6(m, rect, v),
            (m, v) -> BitmapEditor.warpMaskMode6(m, rect, v));

    /**
     * BitmapEditor's fields are static and one test changes them, so they are reset before each
     * test.
     */
    @Before
    public void levelling() {
        BitmapEditor.rotation = 20;
        BitmapEditor.pivotX = 120;
        BitmapEditor.pivotY = 90;
    }

    private float[] fitted() {
        // Only the first 126 entries (7 rows by 9 vertices, x and y) are written. The rest stay 0
        // in every clone.
        float[] mesh = new float[252];
        BitmapEditor.initMesh(mesh, rect);
        BitmapEditor.fitMesh(mesh, rect);
        return mesh;
    }

    @Test
    public void warpPointRotatesAboutThePivot() {
        BitmapEditor.rotation = 90;
        BitmapEditor.pivotX = 100;
        BitmapEditor.pivotY = 50;
        // At 90 degrees, dx is 10 and dy is 0, so x = 100 + 10·0 and y = 50 + 10·1 = 60. The point
        // moves clockwise on screen. The tolerance covers cos(90°) not being exactly 0 in double.
        assertArrayEquals(new float[]{100, 60}, BitmapEditor.warpPoint(110, 50), 1e-4F);
        assertArrayEquals(new float[]{100, 50}, BitmapEditor.warpPoint(100, 50), 1e-4F);
    }

    @Test
    public void warpsPinTheBorderAndMoveTheInterior() {
        float[] fitted = fitted();
        for (BiConsumer<float[], Float> warp : warps) {
            float[] mesh = fitted.clone();
            warp.accept(mesh, 10F);
            boolean moved = false;
            for (int row = 0; row < 7; row++) {
                for (int col = 0; col < 9; col++) {
                    int i = row * 18 + col * 2;
                    if (row == 0 || row == 6 || col == 0 || col == 8) {
                        // A delta of 0 holds because warpGrid never writes rows 0 and 6 or cols 0
                        // and 8.
                        assertEquals(fitted[i], mesh[i], 0);
                        assertEquals(fitted[i + 1], mesh[i + 1], 0);
                    } else {
                        moved |= mesh[i] != fitted[i] || mesh[i + 1] != fitted[i + 1];
                    }
                }
            }
            assertEquals(true, moved);
        }
    }

    @Test
    public void valueZeroGivesTheFittedGrid() {
        float[] fitted = fitted();
        for (BiConsumer<float[], Float> warp : warps) {
            float[] mesh = fitted.clone();
            // At value 10 the factor is 1, so each warp must change the array. This makes the
            // reset check below meaningful.
            warp.accept(mesh, 10F);
            assertNotEquals(Arrays.toString(fitted), Arrays.toString(mesh));
            warp.accept(mesh, 0F);
            // At factor 0 every shift is 0, so warpGrid warps the same grid coordinates that
            // initMesh wrote. fitMesh's results come back bit for bit.
            assertArrayEquals(fitted, mesh, 0);
        }
    }
}
