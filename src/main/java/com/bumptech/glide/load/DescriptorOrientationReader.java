/*
 * Gives one ImageHeaderParser a new buffered stream over the descriptor held by the rewinder and
 * returns that parser's orientation. ImageHeaderParsers.getOrientation calls getOrientation once
 * per parser on the same reader. That works because each call gets the descriptor through
 * rewindAndGet before reading and calls it again after closing. The ArrayPool backs both the
 * stream's buffer and the parser.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

/**
 * Reads the orientation through one parser, with the same open, close and rewindAndGet() order as
 * DescriptorTypeReader.
 */
public final class DescriptorOrientationReader implements ImageHeaderParsers.OrientationReader {
    public final ParcelFileDescriptorRewinder a;
    public final ArrayPool b;

    public DescriptorOrientationReader(ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, ArrayPool byteArrayPool) {
        this.a = parcelFileDescriptorRewinder;
        this.b = byteArrayPool;
    }

    public final int getOrientation(ImageHeaderParser imageHeaderParser) throws IOException {
        RecyclableBufferedInputStream inputStream = null;
        int orientation;
        try {
            inputStream = new RecyclableBufferedInputStream(new FileInputStream(this.a.rewindAndGet().getFileDescriptor()), this.b);
            // A parser's -1 is passed on unchanged, and ImageHeaderParsers takes it as "no answer".
            orientation = imageHeaderParser.getOrientation(inputStream, this.b);
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException unused) {
                }
            }
            this.a.rewindAndGet();
            throw th;
        }
        try {
            // A failure to close is swallowed so it cannot replace the orientation already read.
            inputStream.close();
        } catch (IOException unused) {
        }
        this.a.rewindAndGet();
        return orientation;
    }
}
