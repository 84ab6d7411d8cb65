/*
 * Asks an ordered list of ImageHeaderParser instances for an image's orientation or type and
 * returns the first answer other than the unknown value, -1 or ImageType.UNKNOWN. The stream
 * variants wrap streams lacking mark support in a RecyclableBufferedInputStream from the given
 * byte array pool, mark once and reset after each parser, so every parser starts at the same
 * position. The ByteBuffer variant calls BufferUtils.rewind after each parser, and the retriever
 * variants hand each parser to a cast retriever.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import util.BufferUtils;

public final class c_2 {
    public static int a(List<ImageHeaderParser> parsers, InputStream is,
            com.bumptech.glide.load.engine.bitmap_recycle.b_2 byteArrayPool) throws IOException {
        // A null stream returns -1 without consulting any parser; an empty parser list also ends
        // in -1.
        if (is == null) {
            return -1;
        }
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        // Marked once before the loop; each parser may read at most this many bytes for the later
        // reset to stay valid under the InputStream mark contract.
        is.mark(5242880);
        int parsersSize = parsers.size();
        for (int index = 0; index < parsersSize; index++) {
            ImageHeaderParser parser = parsers.get(index);
            try {
                int orientation = parser.d(is, byteArrayPool);
                if (orientation != -1) {
                    return orientation;
                }
            } finally {
                // In finally, so the reset happens on a hit, a miss and an exception alike: with
                // parsers returning -1 then 90, the second reads from the mark and 90 is returned
                // after its reset.
                is.reset();
            }
        }
        return -1;
    }

    public static int b(List<ImageHeaderParser> parsers, a_2 retriever) throws IOException {
        int parsersSize = parsers.size();
        for (int index = 0; index < parsersSize; index++) {
            ImageHeaderParser parser = parsers.get(index);
            // The retriever must be a com.bumptech.glide.load.b_2, since it is cast to that type
            // for every parser.
            com.bumptech.glide.load.b_2 byteBuffer = (com.bumptech.glide.load.b_2) retriever;
            int orientation = byteBuffer.a(parser);
            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }

    public static ImageHeaderParser.ImageType c(List<ImageHeaderParser> parsers, InputStream is,
            com.bumptech.glide.load.engine.bitmap_recycle.b_2 byteArrayPool) throws IOException {
        // Same null check, wrapping and mark-and-reset scheme as a, returning the first type other
        // than UNKNOWN.
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        is.mark(5242880);
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            try {
                ImageHeaderParser.ImageType imageType = parser.c(is);
                if (imageType != ImageHeaderParser.ImageType.UNKNOWN) {
                    return imageType;
                }
            } finally {
                is.reset();
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static ImageHeaderParser.ImageType d(List<ImageHeaderParser> list, ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = list.get(i);
            try {
                ImageHeaderParser.ImageType type = imageHeaderParser.a(byteBuffer);
                // Called after each parser and again in the catch before rethrowing, so the buffer
                // gets the same treatment on both paths.
                BufferUtils.rewind(byteBuffer);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } catch (Throwable th) {
                BufferUtils.rewind(byteBuffer);
                throw th;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static ImageHeaderParser.ImageType e(List<ImageHeaderParser> parsers, b_2 retriever) throws IOException {
        int parsersSize = parsers.size();
        for (int index = 0; index < parsersSize; index++) {
            ImageHeaderParser parser = parsers.get(index);
            // Same loop as b but for types, with the retriever cast to
            // com.bumptech.glide.load.a_2.
            com.bumptech.glide.load.a_2 byteBuffer = (com.bumptech.glide.load.a_2) retriever;
            ImageHeaderParser.ImageType type = byteBuffer.a(parser);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Neither nested interface declares members; they only type the retriever parameters of b and
     * e.
     */
    public interface a_2 {
    }

    public interface b_2 {
    }
}
