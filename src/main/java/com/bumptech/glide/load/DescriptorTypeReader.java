/*
 * Returns one parser's ImageType in the same way as the orientation reader. It opens the
 * rewinder's descriptor through rewindAndGet, wraps it in a RecyclableBufferedInputStream backed
 * by the ArrayPool, hands it to the parser and then closes it. ImageHeaderParsers.getType loops
 * over the parsers with one such reader, so each parser reads from a newly obtained descriptor.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public final class DescriptorTypeReader implements ImageHeaderParsers.TypeReader {
    public final ParcelFileDescriptorRewinder a;
    public final ArrayPool b;

    public DescriptorTypeReader(ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, ArrayPool byteArrayPool) {
        this.a = parcelFileDescriptorRewinder;
        this.b = byteArrayPool;
    }

    public final ImageHeaderParser.ImageType getType(ImageHeaderParser imageHeaderParser) throws IOException {
        RecyclableBufferedInputStream inputStream = null;
        ImageHeaderParser.ImageType imageType;
        try {
            inputStream = new RecyclableBufferedInputStream(new FileInputStream(this.a.rewindAndGet().getFileDescriptor()), this.b);
            imageType = imageHeaderParser.getType(inputStream);
        } catch (Throwable th) {
            // rewindAndGet or either stream constructor can throw before inputStream is assigned,
            // so it is checked for null before the throwable is rethrown unchanged.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException unused) {
                }
            }
            // rewindAndGet() is called again after closing on both the failure and the success path, so every
            // call leaves the rewinder the same way.
            this.a.rewindAndGet();
            throw th;
        }
        try {
            inputStream.close();
        } catch (IOException unused) {
        }
        this.a.rewindAndGet();
        return imageType;
    }
}
