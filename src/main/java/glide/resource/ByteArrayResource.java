/*
 * Wraps a byte array as a Glide Resource. It reports the array length as the byte size for cache
 * accounting, and get hands back the same array, not a copy.
 */
package glide.resource;

import com.bumptech.glide.load.engine.Resource;

import java.util.Objects;

public final class ByteArrayResource implements Resource<byte[]> {
    public final byte[] data;

    public ByteArrayResource(byte[] bytes) {
        Objects.requireNonNull(bytes, "Argument must not be null");
        this.data = bytes;
    }

    @Override // com.bumptech.glide.load.engine.Resource
    public final Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override // com.bumptech.glide.load.engine.Resource
    public final byte[] get() {
        return this.data;
    }

    @Override // com.bumptech.glide.load.engine.Resource
    public final int getSize() {
        return this.data.length;
    }

    /**
     * Does nothing, so the array is left to the garbage collector and is not returned to any pool.
     */
    @Override // com.bumptech.glide.load.engine.Resource
    public final void recycle() {
    }
}
