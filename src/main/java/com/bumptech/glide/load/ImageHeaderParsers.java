/*
 * Asks a list of ImageHeaderParsers, in order, for an image's orientation or type and returns the
 * first definite answer: anything but -1 for orientation, anything but UNKNOWN for type. Input
 * comes as an InputStream, a ByteBuffer or one of the two reader interfaces. Streams are reset to
 * their mark after each parser, while the reader variants get a new stream per parser from the
 * Descriptor readers. An empty list yields -1 or UNKNOWN.
 */
package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public final class ImageHeaderParsers {
    /**
     * A marker with no methods. getOrientation casts it to DescriptorOrientationReader to do the
     * work.
     */
    public interface OrientationReader {
    }

    /**
     * A marker with no methods. getType casts it to DescriptorTypeReader.
     */
    public interface TypeReader {
    }

    public static int getOrientation(List<ImageHeaderParser> list, InputStream inputStream, ArrayPool byteArrayPool) throws IOException {
        // A null stream gives -1 without calling any parser.
        if (inputStream == null) {
            return -1;
        }
        // mark and reset need a stream that supports marking, so any other stream is wrapped in a
        // pooled buffered stream first.
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, byteArrayPool);
        }
        // 5 MB read-ahead limit so every parser can reset to the start
        inputStream.mark(5242880);
        int size = list.size();
        int orientation = -1;
        for (int index = 0; index < size; index++) {
            try {
                orientation = list.get(index).getOrientation(inputStream, byteArrayPool);
                if (orientation != -1) {
                    break;
                }
            } finally {
                // Runs even when a parser throws, so the stream is back at the mark before the
                // exception leaves or the next parser starts.
                inputStream.reset();
            }
        }
        // Either the answer that broke the loop or -1, since every parser that did not break
        // returned -1.
        return orientation;
    }

    /**
     * Same contract as getOrientation(), but for the image type. UNKNOWN is returned for a null
     * stream or when every parser gives up.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, InputStream inputStream, ArrayPool byteArrayPool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, byteArrayPool);
        }
        // 5 MB read-ahead limit so every parser can reset to the start
        inputStream.mark(5242880);
        int size = list.size();
        for (int index = 0; index < size; index++) {
            try {
                ImageHeaderParser.ImageType imageType = list.get(index).getType(inputStream);
                if (imageType != ImageHeaderParser.ImageType.UNKNOWN) {
                    return imageType;
                }
            } finally {
                inputStream.reset();
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Each parser gets the same buffer in turn with no rewinding here, so the buffer's position
     * between calls depends on the parsers.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        int size = list.size();
        for (int index = 0; index < size; index++) {
            ImageHeaderParser.ImageType imageType = list.get(index).getType(byteBuffer);
            if (imageType != ImageHeaderParser.ImageType.UNKNOWN) {
                return imageType;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * orientationReader must be a DescriptorOrientationReader; any other fails the cast with
     * ClassCastException.
     */
    public static int getOrientation(List<ImageHeaderParser> list, OrientationReader orientationReader) throws IOException {
        int size = list.size();
        for (int index = 0; index < size; index++) {
            // Each pass opens a new stream through the reader, so no mark or reset is needed here.
            int orientation = ((DescriptorOrientationReader) orientationReader).getOrientation(list.get(index));
            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }

    /**
     * imageTypeReader must be a DescriptorTypeReader; any other fails the cast with
     * ClassCastException.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, TypeReader imageTypeReader) throws IOException {
        int size = list.size();
        for (int index = 0; index < size; index++) {
            ImageHeaderParser.ImageType imageType = ((DescriptorTypeReader) imageTypeReader).getType(list.get(index));
            if (imageType != ImageHeaderParser.ImageType.UNKNOWN) {
                return imageType;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
