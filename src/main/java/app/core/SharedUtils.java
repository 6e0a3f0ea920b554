/*
 * Groups unrelated static helpers with shared singletons and Android styleable attribute tables.
 * The byte helpers join arrays and XOR arrays or buffers, checking bounds before any write, and
 * constantTimeEquals compares arrays without an early exit. parseAudioHeader reads a bit-level
 * header through dj into an lt2 of sample rate, total size and sample count. createAppOpenAd uses
 * runtime flags to choose between a component-built si1 and a plain aj1. The class has no instance
 * fields, so all shared state is static.
 */
package app.core;

import android.content.Context;

import com.karumi.dexter.R;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

public final class SharedUtils implements c1_2, hp0, qu1 {
    /**
     * Three separate instances are kept; with no instance fields, they differ only by identity.
     */
    public static final SharedUtils instance = new SharedUtils();
    public static final SharedUtils instanceTwo = new SharedUtils();
    /**
     * lockHolder and semaphore are static, so each is one object shared by every caller of the
     * class.
     */
    public static final ua1 lockHolder = new ua1();

    public static final iy0 semaphore = new iy0(1);

    public static final SharedUtils fallbackInstance = new SharedUtils();
    /**
     * Indexed by the 4-bit rate field in parseAudioHeader; at 48000 all 14 entries are reachable,
     * and at 44100 only entry 13 is used.
     */
    public static final int[] sampleRates = {2002, 2000, 1920, 1601, 1600, 1001, 1000, 960, 800, 800, 480, 400, 400, 2048};

    /**
     * info comes from the g1_2 store: through e() when flag Z4 is on, otherwise from field p read
     * under the store's lock a. The component-built si1 is returned only when the p5 value is
     * positive and either Y4 is off or info is non-null with j set. Every other case returns a
     * bare aj1.
     */
    public static kj1 createAppOpenAd(Context context, ql1 params, fm1 componentFactory) {
        w60 info;

        if (((Boolean) x3.r_2.d.c.a(xp.Z4)).booleanValue()) {
            info = ((z3.g1_2) w3.q_2.C.g.c()).e();
        } else {
            z3.g1_2 store = (z3.g1_2) w3.q_2.C.g.c();
            synchronized (store.a) {
                info = store.p;
            }
        }
        boolean booleanValue = info != null && info.j;
        if (((Integer) x3.r_2.d.c.a(xp.p5)).intValue() > 0 && (!((Boolean) x3.r_2.d.c.a(xp.Y4)).booleanValue() || booleanValue)) {
            oi1 holder = new oi1();
            em1 components = componentFactory.a(xl1.AppOpen, context, params, new androidx.lifecycle.p_2(holder, 6));
            return new si1(new bj1(new aj1()), new yi1(components.a, y70.a), components.b, ((ul1) components.a).b.r, y70.a);
        }
        return new aj1();
    }

    /**
     * obj must be an ln0, or ClassCastException is thrown; each call passes it a fresh nl1 made
     * from 11 and two nulls.
     */
    @Override
    public void d(Object obj) {
        ((ln0) obj).U(nl1.d(11, null, null));
    }

    /**
     * Fields are read in a fixed order, so each bits.d(n) consumes the next n bits, and moving any
     * read shifts every later field. The count is nonzero only at 48000 with a rate index below
     * 14, or at 44100 with index 13.
     */
    public static lt2 parseAudioHeader(dj bits) {
        int sampleCount;
        int syncWord = bits.d(16);
        int frameSize = bits.d(16);
        // size is frameSize + 4, so 100 gives 104. The value 65535 instead reads a following
        // 24-bit size and adds 7, so 1000 there gives 1007.
        int size = frameSize + 4;
        if (frameSize == 65535) {
            size = bits.d(24) + 7;
        }
        int totalSize = size;
        // This one header value adds two more bytes: with syncWord 44097 and frameSize 100,
        // totalSize is 106.
        if (syncWord == 44097) {
            totalSize = size + 2;
        }
        // A 2-bit value of 3 starts a run of 2-bit groups. A flag bit after each group says
        // whether another follows, and the group values are discarded.
        if (bits.d(2) == 3) {
            do {
                bits.d(2);
            } while (bits.o());
        }
        int frameCounter = bits.d(10);
        // The 3-bit value is read only when the flag bit is set. If that value is positive, n(2)
        // is applied before the rate flag is read.
        if (bits.o() && bits.d(3) > 0) {
            bits.n(2);
        }
        // One flag bit picks 48000 when set, else 44100.
        int sampleRate = bits.o() ? 48000 : 44100;
        int rateIndex = bits.d(4);
        // At 44100, any index other than 13 falls into the else branch, fails the 48000 test and
        // returns a count of 0.
        if (sampleRate == 44100 && rateIndex == 13) {
            sampleCount = sampleRates[13];
        } else {
            if (sampleRate != 48000 || rateIndex >= 14) {
                return new lt2(sampleRate, totalSize, 0);
            }
            sampleCount = sampleRates[rateIndex];
            // The frame counter modulo 5 adds one sample for some indexes: residues 1 and 3 for
            // indexes 3 and 8, residue 2 for 8 and 11, residue 4 for 3, 8 and 11, and residue 0
            // for none. Example: index 3 reads 1601, and frameCounter 6 (residue 1) makes it 1602.
            switch (frameCounter % 5) {
                case 0:
                    break;
                case 1:
                    if (rateIndex != 3 && rateIndex != 8) {
                        break;
                    }
                    sampleCount++;
                    break;
                case 3:
                    if (rateIndex != 3 && rateIndex != 8) {
                        break;
                    }
                    sampleCount++;
                    break;
                case 2:
                    if (rateIndex != 8) {
                        if (rateIndex != 11) {
                            break;
                        }
                    }
                    sampleCount++;
                    break;
                case 4:
                    if (rateIndex != 3) {
                        if (rateIndex == 8) {
                            sampleCount++;
                            break;
                        } else {
                            if (rateIndex != 11) {
                                break;
                            }
                            sampleCount++;
                            break;
                        }
                    } else {
                        sampleCount++;
                        break;
                    }
            }
        }
        return new lt2(sampleRate, totalSize, sampleCount);
    }
    /**
     * Null arrays or different lengths return false at once. Equal-length arrays are always
     * scanned in full, ORing each pair's XOR into diff, so the loop's time does not depend on
     * where bytes differ. Two empty arrays return true.
     */
    public static final boolean constantTimeEquals(byte[] first, byte[] second) {
        if (first == null || second == null || first.length != second.length) {
            return false;
        }
        int diff = 0;
        for (int index = 0; index < first.length; index++) {
            diff |= first[index] ^ second[index];
        }
        return diff == 0;
    }

    /**
     * Always returns -1, boxed as an Integer because the return type is Object.
     */
    @Override
    public Object zza_4() {
        return -1;
    }
    /**
     * Each array lists attribute resource ids. An attribute's position here is the index of its
     * value in the TypedArray that obtainStyledAttributes returns, so inserting or reordering
     * entries shifts every later index.
     */
    public static final int[] scrollingStyleable = {R.attr.layout_scrollFlags, R.attr.layout_scrollInterpolator};
    public static final int[] bottomSheetStyleable = {android.R.attr.elevation, R.attr.backgroundTint, com.face.expression.changer.R.attr.behavior_expandedOffset, R.attr.behavior_fitToContents, com.face.expression.changer.R.attr.behavior_halfExpandedRatio, R.attr.behavior_hideable, R.attr.behavior_peekHeight, com.face.expression.changer.R.attr.behavior_saveFlags, R.attr.behavior_skipCollapsed, com.face.expression.changer.R.attr.shapeAppearance, com.face.expression.changer.R.attr.shapeAppearanceOverlay};
    /**
     * Ids come from android.R, the imported R class and the app's own R class; only the ids and
     * their order matter, not which class supplies them.
     */
    public static final int[] chipStyleable = {android.R.attr.textAppearance, android.R.attr.textColor, android.R.attr.ellipsize, android.R.attr.maxWidth, android.R.attr.text, android.R.attr.checkable, R.attr.checkedIcon, R.attr.checkedIconEnabled, R.attr.checkedIconVisible, R.attr.chipBackgroundColor, R.attr.chipCornerRadius, R.attr.chipEndPadding, R.attr.chipIcon, R.attr.chipIconEnabled, R.attr.chipIconSize, R.attr.chipIconTint, R.attr.chipIconVisible, R.attr.chipMinHeight, com.face.expression.changer.R.attr.chipMinTouchTargetSize, R.attr.chipStartPadding, R.attr.chipStrokeColor, R.attr.chipStrokeWidth, com.face.expression.changer.R.attr.chipSurfaceColor, R.attr.closeIcon, R.attr.closeIconEnabled, R.attr.closeIconEndPadding, R.attr.closeIconSize, R.attr.closeIconStartPadding, R.attr.closeIconTint, R.attr.closeIconVisible, com.face.expression.changer.R.attr.ensureMinTouchTargetSize, R.attr.hideMotionSpec, R.attr.iconEndPadding, R.attr.iconStartPadding, R.attr.rippleColor, com.face.expression.changer.R.attr.shapeAppearance, com.face.expression.changer.R.attr.shapeAppearanceOverlay, R.attr.showMotionSpec, R.attr.textEndPadding, R.attr.textStartPadding};
    public static final int[] chipGroupStyleable = {R.attr.checkedChip, R.attr.chipSpacing, R.attr.chipSpacingHorizontal, R.attr.chipSpacingVertical, R.attr.singleLine, R.attr.singleSelection};
    public static final int[] autoShrinkStyleable = {R.attr.behavior_autoHide, com.face.expression.changer.R.attr.behavior_autoShrink};
    public static final int[] autoHideStyleable = {R.attr.behavior_autoHide};
    public static final int[] spacingStyleable = {R.attr.itemSpacing, R.attr.lineSpacing};
    public static final int[] foregroundStyleable = {android.R.attr.foreground, android.R.attr.foregroundGravity, R.attr.foregroundInsidePadding};
    public static final int[] materialButtonStyleable = {android.R.attr.insetLeft, android.R.attr.insetRight, android.R.attr.insetTop, android.R.attr.insetBottom, android.R.attr.checkable, R.attr.backgroundTint, R.attr.backgroundTintMode, R.attr.cornerRadius, R.attr.elevation, R.attr.icon, R.attr.iconGravity, R.attr.iconPadding, R.attr.iconSize, R.attr.iconTint, R.attr.iconTintMode, R.attr.rippleColor, com.face.expression.changer.R.attr.shapeAppearance, com.face.expression.changer.R.attr.shapeAppearanceOverlay, R.attr.strokeColor, R.attr.strokeWidth};
    public static final int[] datePickerStyleable = {android.R.attr.windowFullscreen, com.face.expression.changer.R.attr.dayInvalidStyle, com.face.expression.changer.R.attr.daySelectedStyle, com.face.expression.changer.R.attr.dayStyle, com.face.expression.changer.R.attr.dayTodayStyle, com.face.expression.changer.R.attr.rangeFillColor, com.face.expression.changer.R.attr.yearSelectedStyle, com.face.expression.changer.R.attr.yearStyle, com.face.expression.changer.R.attr.yearTodayStyle};
    public static final int[] itemStyleable = {android.R.attr.insetLeft, android.R.attr.insetRight, android.R.attr.insetTop, android.R.attr.insetBottom, com.face.expression.changer.R.attr.itemFillColor, com.face.expression.changer.R.attr.itemShapeAppearance, com.face.expression.changer.R.attr.itemShapeAppearanceOverlay, com.face.expression.changer.R.attr.itemStrokeColor, com.face.expression.changer.R.attr.itemStrokeWidth, R.attr.itemTextColor};
    public static final int[] checkboxStyleable = {R.attr.buttonTint, com.face.expression.changer.R.attr.useMaterialThemeColors};
    public static final int[] themeColorStyleable = {com.face.expression.changer.R.attr.useMaterialThemeColors};
    public static final int[] shapeStyleable = {com.face.expression.changer.R.attr.shapeAppearance, com.face.expression.changer.R.attr.shapeAppearanceOverlay};
    public static final int[] lineHeightStyleable = {android.R.attr.lineHeight, R.attr.lineHeight};
    public static final int[] textAppearanceLineHeightStyleable = {android.R.attr.textAppearance, android.R.attr.lineHeight, R.attr.lineHeight};
    public static final int[] overlapStyleable = {R.attr.behavior_overlapTop};
    public static final int[] cornerStyleable = {com.face.expression.changer.R.attr.cornerFamily, com.face.expression.changer.R.attr.cornerFamilyBottomLeft, com.face.expression.changer.R.attr.cornerFamilyBottomRight, com.face.expression.changer.R.attr.cornerFamilyTopLeft, com.face.expression.changer.R.attr.cornerFamilyTopRight, com.face.expression.changer.R.attr.cornerSize, com.face.expression.changer.R.attr.cornerSizeBottomLeft, com.face.expression.changer.R.attr.cornerSizeBottomRight, com.face.expression.changer.R.attr.cornerSizeTopLeft, com.face.expression.changer.R.attr.cornerSizeTopRight};
    public static final int[] snackbarStyleable = {android.R.attr.maxWidth, com.face.expression.changer.R.attr.actionTextColorAlpha, com.face.expression.changer.R.attr.animationMode, com.face.expression.changer.R.attr.backgroundOverlayColorAlpha, R.attr.elevation, R.attr.maxActionInlineWidth};
    public static final int[] fontStyleable = {android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle, android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.textColorLink, android.R.attr.shadowColor, android.R.attr.shadowDx, android.R.attr.shadowDy, android.R.attr.shadowRadius, android.R.attr.fontFamily, android.R.attr.textFontWeight, R.attr.fontFamily, R.attr.fontVariationSettings, R.attr.textAllCaps, com.face.expression.changer.R.attr.textLocale};
    public static final int[] textInputLayoutStyleable = {android.R.attr.textColorHint, android.R.attr.hint, R.attr.boxBackgroundColor, R.attr.boxBackgroundMode, R.attr.boxCollapsedPaddingTop, R.attr.boxCornerRadiusBottomEnd, R.attr.boxCornerRadiusBottomStart, R.attr.boxCornerRadiusTopEnd, R.attr.boxCornerRadiusTopStart, R.attr.boxStrokeColor, R.attr.boxStrokeWidth, com.face.expression.changer.R.attr.boxStrokeWidthFocused, R.attr.counterEnabled, R.attr.counterMaxLength, R.attr.counterOverflowTextAppearance, com.face.expression.changer.R.attr.counterOverflowTextColor, R.attr.counterTextAppearance, com.face.expression.changer.R.attr.counterTextColor, com.face.expression.changer.R.attr.endIconCheckable, com.face.expression.changer.R.attr.endIconContentDescription, com.face.expression.changer.R.attr.endIconDrawable, com.face.expression.changer.R.attr.endIconMode, com.face.expression.changer.R.attr.endIconTint, com.face.expression.changer.R.attr.endIconTintMode, R.attr.errorEnabled, com.face.expression.changer.R.attr.errorIconDrawable, com.face.expression.changer.R.attr.errorIconTint, com.face.expression.changer.R.attr.errorIconTintMode, R.attr.errorTextAppearance, com.face.expression.changer.R.attr.errorTextColor, R.attr.helperText, R.attr.helperTextEnabled, R.attr.helperTextTextAppearance, com.face.expression.changer.R.attr.helperTextTextColor, R.attr.hintAnimationEnabled, R.attr.hintEnabled, R.attr.hintTextAppearance, com.face.expression.changer.R.attr.hintTextColor, R.attr.passwordToggleContentDescription, R.attr.passwordToggleDrawable, R.attr.passwordToggleEnabled, R.attr.passwordToggleTint, R.attr.passwordToggleTintMode, com.face.expression.changer.R.attr.shapeAppearance, com.face.expression.changer.R.attr.shapeAppearanceOverlay, com.face.expression.changer.R.attr.startIconCheckable, com.face.expression.changer.R.attr.startIconContentDescription, com.face.expression.changer.R.attr.startIconDrawable, com.face.expression.changer.R.attr.startIconTint, com.face.expression.changer.R.attr.startIconTintMode};
    public static final int[] textAppearanceEnforceStyleable = {android.R.attr.textAppearance, R.attr.enforceMaterialTheme, R.attr.enforceTextAppearance};

    /**
     * A first pass sums the lengths and a second copies each chunk right after the previous one,
     * so the result keeps argument order. No chunks give an empty array.
     */
    public static byte[] concatenate(byte[]... chunks) {
        try {
            int len = 0;
            for (byte[] chunk : chunks) {
                int size = chunk.length;
                // Comparing len with Integer.MAX_VALUE - size before adding keeps the int from
                // wrapping: with len at MAX_VALUE - 3, a 5-byte chunk throws instead of going
                // negative.
                if (len > Integer.MAX_VALUE - size) {
                    throw new GeneralSecurityException("exceeded size limit");
                }
                len += size;
            }
            byte[] convertTo = new byte[len];
            int pos = 0;
            for (byte[] chunk : chunks) {
                int size = chunk.length;
                System.arraycopy(chunk, 0, convertTo, pos, size);
                pos += size;
            }
            return convertTo;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Equal lengths delegate with both offsets at 0, so two empty arrays give an empty result;
     * unequal lengths throw before any work.
     */
    public static final byte[] xorBytes(byte[] x, byte[] y) {
        if (x.length == y.length) {
            return xorBytesRange(x, 0, y, 0, x.length);
        }
        throw new IllegalArgumentException("The lengths of x and y should match.");
    }

    public static final byte[] xorBytesRange(byte[] x, int xOffset, byte[] y, int yOffset, int length) {
        // The bound subtracts length instead of computing xOffset + length, so a large offset
        // cannot wrap the sum. Example: a 10-byte x with xOffset 4 allows length 6 (10 - 6 = 4)
        // but rejects 7 (10 - 7 = 3).
        if (x.length - length >= xOffset && y.length - length >= yOffset) {
            byte[] result = new byte[length];
            for (int i = 0; i < length; i++) {
                result[i] = (byte) (x[i + xOffset] ^ y[i + yOffset]);
            }
            return result;
        }
        throw new IllegalArgumentException("That combination of buffers, offsets and length to xor result in out-of-bond accesses.");
    }

    public SharedUtils() {
    }

    /**
     * Fills a seven-byte header: four fixed bytes, then deviceAddress big-endian in three bytes,
     * keeping only its low 24 bits. Example: 0x123456 gives 0x12, 0x34 and 0x56 at positions 4 to
     * 6, and 0x01123456 gives the same.
     */
    public static void writeFrameHeader(int deviceAddress, n31 buffer) {
        buffer.c(7);
        // The array is fetched after c(7), so the writes land in whatever buffer.a holds once c
        // has run.
        byte[] dataArray = buffer.a;
        dataArray[0] = -84;
        dataArray[1] = 64;
        dataArray[2] = -1;
        dataArray[3] = -1;
        dataArray[4] = (byte) ((deviceAddress >> 16) & 255);
        dataArray[5] = (byte) ((deviceAddress >> 8) & 255);
        dataArray[6] = (byte) (deviceAddress & 255);
    }

    public static final void xorBuffers(java.nio.ByteBuffer output, java.nio.ByteBuffer x, java.nio.ByteBuffer y, int length) {
        // All three buffers are checked before any byte moves, so a failed check leaves every
        // position unchanged. On success, x, y and output each advance by length, and 0 is a
        // no-op.
        if (length < 0 || x.remaining() < length || y.remaining() < length || output.remaining() < length) {
            throw new IllegalArgumentException("That combination of buffers, offsets and length to xor result in out-of-bond accesses.");
        }
        for (int i = 0; i < length; i++) {
            // Relative get and put start at each buffer's current position, not index 0, so
            // callers set positions beforehand to choose the ranges.
            output.put((byte) (x.get() ^ y.get()));
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and unchecked, so the original throwable propagates unchanged.
        // The RuntimeException return type only lets callers write throw sneakyThrow(...) to
        // satisfy the compiler.
        throw (T) thrown;
    }
}
