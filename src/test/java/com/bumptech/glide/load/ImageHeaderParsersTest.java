/*
 * Drives the static ImageHeaderParsers helpers with stub parsers that log the first byte they see,
 * so the log shows both the order parsers were asked in and where the input stood for each. The
 * helpers run over InputStreams, ByteBuffers and file-descriptor readers. The tests check that the
 * first answer other than -1 or UNKNOWN wins, that a stream is back at its first byte for each
 * parser and after a thrown IOException, and that null input or an empty parser list gives the
 * default without calling anything.
 */
package com.bumptech.glide.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageHeaderParsersTest {
    /**
     * The pool is only passed through; the stubs never use it.
     */
    private final ArrayPool pool = new LruArrayPool();
    private final List<String> log = new ArrayList<>();
    /**
     * Four distinct bytes, so the number a stub logs shows exactly how far the input had moved
     * before that stub was called.
     */
    private final byte[] bytes = {7, 8, 9, 10};

    // Logs its name with the first byte, reads one more and answers; a null type throws.
    private ImageHeaderParser parser(String name, int orientation, ImageType type) {
        return new ImageHeaderParser() {
            private void read(InputStream in) throws IOException {
                // Logging the first byte and then consuming another means a later parser logs 7
                // only if the helper moved the stream back in between.
                log.add(name + in.read());
                in.read();
                // A null type makes the stub fail after reading two bytes, which tests restoring
                // the stream on error.
                if (type == null) {
                    throw new IOException("bad header");
                }
            }

            public ImageType getType(InputStream in) throws IOException {
                read(in);
                return type;
            }

            public ImageType getType(ByteBuffer buffer) {
                log.add(name + buffer.get());
                return type;
            }

            public int getOrientation(InputStream in, ArrayPool arrayPool) throws IOException {
                read(in);
                return orientation;
            }

            // The buffer orientation path neither logs nor reads.
            public int getOrientation(ByteBuffer buffer, ArrayPool arrayPool) {
                return orientation;
            }
        };
    }

    private List<ImageHeaderParser> parsers() {
        // Order matters: the UNKNOWN/-1 stub comes first, so the helpers must move past it to
        // PNG/6, and the GIF stub after it is never reached, as the log shows.
        return Arrays.asList(parser("none", -1, ImageType.UNKNOWN), parser("png", 6, ImageType.PNG), parser("gif", 3, ImageType.GIF));
    }

    @Test
    public void firstDefiniteAnswerWinsAndEachParserStartsAtTheFirstByte() throws Exception {
        // PushbackInputStream has no mark/reset, so ImageHeaderParsers has to wrap it.
        assertEquals(6, ImageHeaderParsers.getOrientation(parsers(), new PushbackInputStream(new ByteArrayInputStream(bytes)), pool));
        assertEquals(ImageType.PNG, ImageHeaderParsers.getType(parsers(), new PushbackInputStream(new ByteArrayInputStream(bytes)), pool));
        assertEquals(ImageType.PNG, ImageHeaderParsers.getType(parsers(), ByteBuffer.wrap(bytes)));
        // The buffer pair ends in png8: the first stub's get() advanced the buffer's position and
        // it was not moved back before the second stub ran.
        assertEquals(Arrays.asList("none7", "png7", "none7", "png7", "none7", "png8"), log);
    }

    @Test
    public void aThrowingParserLeavesTheStreamAtTheFirstByte() throws Exception {
        List<ImageHeaderParser> failing = Collections.singletonList(parser("bad", 0, null));
        InputStream in = new ByteArrayInputStream(bytes);
        // The IOException comes out of the helper instead of being turned into a default answer.
        assertThrows(IOException.class, () -> ImageHeaderParsers.getOrientation(failing, in, pool));
        assertThrows(IOException.class, () -> ImageHeaderParsers.getType(failing, in, pool));
        // Two failing calls each read two bytes, yet the stream still yields 7 next, so each call
        // put the position back before the exception left it.
        assertEquals(7, in.read());
    }

    @Test
    public void nullStreamOrNoParsersGiveNoAnswer() throws Exception {
        List<ImageHeaderParser> none = Collections.emptyList();
        // A null stream or buffer yields -1 or UNKNOWN without touching any parser, which the
        // empty log at the end confirms.
        assertEquals(-1, ImageHeaderParsers.getOrientation(parsers(), null, pool));
        assertEquals(ImageType.UNKNOWN, ImageHeaderParsers.getType(parsers(), null, pool));
        assertEquals(ImageType.UNKNOWN, ImageHeaderParsers.getType(parsers(), (ByteBuffer) null));
        // An empty parser list yields the same defaults.
        assertEquals(-1, ImageHeaderParsers.getOrientation(none, new ByteArrayInputStream(bytes), pool));
        assertEquals(ImageType.UNKNOWN, ImageHeaderParsers.getType(none, new ByteArrayInputStream(bytes), pool));
        assertEquals(ImageType.UNKNOWN, ImageHeaderParsers.getType(none, ByteBuffer.wrap(bytes)));
        assertEquals(Collections.emptyList(), log);
    }

    // Under Robolectric closing a reader's stream closes the descriptor (Android's FileInputStream
    // would not) and lseek only records, so each call gets a new one and only one parser reads.
    private ParcelFileDescriptorRewinder rewinder(File file) throws IOException {
        return new ParcelFileDescriptorRewinder(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
    }

    @Test
    public void descriptorReadersHandTheFileToTheParsers() throws Exception {
        File file = File.createTempFile("header", ".bin");
        Files.write(file.toPath(), bytes);
        // subList(1, 3) drops the UNKNOWN stub, so PNG/6 is the first answer and the GIF stub is
        // never asked.
        List<ImageHeaderParser> answering = parsers().subList(1, 3);
        assertEquals(6, ImageHeaderParsers.getOrientation(answering, new DescriptorOrientationReader(rewinder(file), pool)));
        assertEquals(ImageType.PNG, ImageHeaderParsers.getType(answering, new DescriptorTypeReader(rewinder(file), pool)));
        // With no parsers nothing reads the file, so these two calls add nothing to the log.
        assertEquals(-1, ImageHeaderParsers.getOrientation(Collections.emptyList(), new DescriptorOrientationReader(rewinder(file), pool)));
        assertEquals(ImageType.UNKNOWN, ImageHeaderParsers.getType(Collections.emptyList(), new DescriptorTypeReader(rewinder(file), pool)));
        // Each png7 shows the parser got the file from its first byte.
        assertEquals(Arrays.asList("png7", "png7"), log);
    }
}
