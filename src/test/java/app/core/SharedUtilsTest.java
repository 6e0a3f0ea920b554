/*
 * Exercises the static helpers of SharedUtils: byte comparison, concatenation, XOR over arrays and
 * buffers, a bit-level header parser, a seven-byte header writer, and the choice among ad loaders.
 * That choice follows flag and store objects reached through static references. The tests change
 * those objects in place, and the @After method sets every entry they touch back to null, so one
 * test's settings cannot affect the next.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

public class SharedUtilsTest {
    private final x3.r_2.Flags flags = x3.r_2.d.c;
    private final z3.g1_2 store = w3.q_2.C.g.c();

    @After
    public void restoreDefaults() {
        flags.set(xp.Z4, null);
        flags.set(xp.Y4, null);
        flags.set(xp.p5, null);
        store.p = null;
    }

    @Test
    public void constantTimeEqualsNeedsEqualLengthsAndContents() {
        // Two empty arrays count as equal, while a length mismatch or a null argument yields false
        // rather than an exception.
        assertTrue(SharedUtils.constantTimeEquals(new byte[0], new byte[0]));
        assertTrue(SharedUtils.constantTimeEquals(new byte[] {1, 2, 3}, new byte[] {1, 2, 3}));
        assertFalse(SharedUtils.constantTimeEquals(new byte[] {1, 2, 3}, new byte[] {1, 2, 4}));
        assertFalse(SharedUtils.constantTimeEquals(new byte[] {1, 2}, new byte[] {1, 2, 3}));
        assertFalse(SharedUtils.constantTimeEquals(null, new byte[0]));
    }

    @Test
    public void concatenateJoinsInOrderAndRejectsATotalOverTheLimit() {
        assertArrayEquals(new byte[] {1, 2, 3, 4},
                SharedUtils.concatenate(new byte[] {1}, new byte[0], new byte[] {2, 3, 4}));
        // With no arguments the result is an empty array, not null.
        assertArrayEquals(new byte[0], SharedUtils.concatenate());
        // Lengths are summed before anything is allocated: 2048 times one 1-MiB array is 2^31.
        byte[][] chunks = new byte[2048][];
        // Every slot points at the same array, so the test allocates only 1 MiB while the summed
        // length, 2048 * 1048576 = 2147483648, exceeds Integer.MAX_VALUE by one.
        Arrays.fill(chunks, new byte[1 << 20]);
        Exception thrown = assertThrows(Exception.class, () -> SharedUtils.concatenate(chunks));
        // assertThrows only pinned the base Exception type, so the concrete
        // GeneralSecurityException is checked separately.
        assertTrue(thrown instanceof GeneralSecurityException);
    }

    @Test
    public void xorCombinesTheGivenRanges() {
        // Byte by byte: 1^2=3, 5^5=0 and 0x0F^0xFF=0xF0.
        assertArrayEquals(new byte[] {3, 0, (byte) 0xF0},
                SharedUtils.xorBytes(new byte[] {1, 5, 0x0F}, new byte[] {2, 5, (byte) 0xFF}));
        byte[] ten = {0, 0, 0, 0, 0, 0, 1, 2, 3, 4};
        // Four bytes from ten starting at index 6, {1,2,3,4}, meet four from the second array
        // starting at index 1, {0,1,0,1}, giving {1,3,3,5}.
        assertArrayEquals(new byte[] {1, 3, 3, 5},
                SharedUtils.xorBytesRange(ten, 6, new byte[] {9, 0, 1, 0, 1}, 1, 4));
        ByteBuffer out = ByteBuffer.allocate(3);
        // Only three bytes are combined though the first input holds four: {1,2,3} XOR {1,1,1} =
        // {0,3,2}.
        SharedUtils.xorBuffers(out, ByteBuffer.wrap(new byte[] {1, 2, 3, 4}), ByteBuffer.wrap(new byte[] {1, 1, 1}), 3);
        assertArrayEquals(new byte[] {0, 3, 2}, out.array());
    }

    @Test
    public void xorRejectsMismatchedLengthsAndOutOfBoundsRanges() {
        assertThrows(IllegalArgumentException.class, () -> SharedUtils.xorBytes(new byte[1], new byte[2]));
        assertThrows(IllegalArgumentException.class,
                () -> SharedUtils.xorBytesRange(new byte[10], 7, new byte[4], 0, 4));
        ByteBuffer in = ByteBuffer.allocate(2);
        assertThrows(IllegalArgumentException.class,
                () -> SharedUtils.xorBuffers(ByteBuffer.allocate(3), ByteBuffer.allocate(3), in, 3));
        // The rejected call must fail before reading, leaving the too-short input buffer's
        // position at 0.
        assertEquals(0, in.position());
    }

    @Test
    public void parseAudioHeaderReadsSizesRatesAndSampleCounts() {
        // Each test input is a list of value/width pairs, and the expected triple is rate, size
        // and sample count.
        assertArrayEquals(new int[] {44100, 104, 2048}, parse(0xAC40, 16, 100, 16, 0, 2, 0, 10, 0, 1, 0, 1, 13, 4));
        // Changing only the final 4-bit field from 13 to 0 drops the sample count from 2048 to 0
        // while rate and size stay the same.
        assertArrayEquals(new int[] {44100, 104, 0}, parse(0xAC40, 16, 100, 16, 0, 2, 0, 10, 0, 1, 0, 1, 0, 4));
        // Escaped 24-bit size, sync word 44097, two 2-bit groups, and the 3-bit field with its skip.
        assertArrayEquals(new int[] {48000, 109, 2002}, parse(44097, 16, 65535, 16, 100, 24,
                3, 2, 0, 2, 1, 1, 0, 2, 0, 1, 0, 10, 1, 1, 2, 3, 0, 2, 1, 1, 0, 4));
        // Over five consecutive frame counters, indices 3, 8 and 11 gain 3, 4 and 2 samples.
        int[][] sums = {{3, 8008}, {8, 4004}, {11, 2002}};
        // Each entry pairs a value for the final 4-bit field with the expected total over counters
        // 10 to 14 in the 10-bit field, so a sample count that varies from frame to frame is
        // checked by its sum without pinning any single frame.
        for (int[] sum : sums) {
            int total = 0;
            for (int counter = 10; counter < 15; counter++) {
                total += parse(0xAC40, 16, 100, 16, 0, 2, counter, 10, 0, 1, 1, 1, sum[0], 4)[2];
            }
            assertEquals(sum[1], total);
        }
    }

    @Test
    public void writeFrameHeaderWritesSevenBytesWithTheLow24BitsOfTheAddress() {
        n31 buffer = new n31();
        SharedUtils.writeFrameHeader(0x7F123456, buffer);
        // From 0x7F123456 only 0x123456 is written, big-endian after two fixed bytes and two 0xFF
        // bytes; the top byte 0x7F is dropped.
        assertArrayEquals(new byte[] {(byte) 0xAC, 0x40, -1, -1, 0x12, 0x34, 0x56}, buffer.a);
    }

    @Test
    public void createAppOpenAdChoosesItsLoaderFromTheFlags() {
        fm1 factory = new fm1();
        ql1 params = new ql1("unit");
        // With flags and store at their defaults an aj1 comes back, and setting p5 alone leaves it
        // that way.
        assertTrue(SharedUtils.createAppOpenAd(null, params, factory) instanceof aj1);
        flags.set(xp.p5, 1);
        assertTrue(SharedUtils.createAppOpenAd(null, params, factory) instanceof aj1);
        // Once the store holds a w60 with j set, the result becomes an si1 carrying the unit name
        // and the same params object.
        store.p = new w60();
        store.p.j = true;
        si1 loader = (si1) SharedUtils.createAppOpenAd(null, params, factory);
        assertSame("unit", loader.d);
        assertSame(params, loader.b.a.b);
        assertTrue(loader.c.a instanceof oi1);
        assertEquals(6, loader.c.b);
        flags.set(xp.Z4, true);
        flags.set(xp.Y4, false);
        store.p.j = false;
        assertTrue(SharedUtils.createAppOpenAd(null, params, factory) instanceof si1);
    }

    @Test
    public void dReportsError11AndZzaGivesMinusOne() {
        nl1[] seen = new nl1[1];
        // The cast picks the ln0 overload for the lambda; seen[0] is read right after the call, so
        // d must report before it returns.
        SharedUtils.instance.d((ln0) error -> seen[0] = error);
        assertEquals(11, seen[0].a);
        assertNull(seen[0].b);
        assertNull(seen[0].c);
        assertEquals(Integer.valueOf(-1), SharedUtils.instance.zza_4());
    }

    // Packs (value, width) pairs most significant bit first and returns rate, size and samples.
    private static int[] parse(int... fields) {
        // Sixteen zeroed bytes hold up to 128 bits; bits past the last field stay zero.
        byte[] data = new byte[16];
        int pos = 0;
        for (int i = 0; i < fields.length; i += 2) {
            for (int bit = fields[i + 1] - 1; bit >= 0; bit--, pos++) {
                // Bit pos lands in byte pos>>3 under mask 1<<(7-(pos&7)), so pos 0 is the top bit
                // of byte 0; 0xAC40 over 16 bits fills bytes 0 and 1 with 0xAC and 0x40.
                data[pos >> 3] |= ((fields[i] >> bit) & 1) << (7 - (pos & 7));
            }
        }
        lt2 header = SharedUtils.parseAudioHeader(new dj(data));
        return new int[] {header.a, header.b, header.c};
    }
}
