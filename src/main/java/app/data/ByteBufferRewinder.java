/*
 * Lets Glide read a ByteBuffer again: the Factory wraps each buffer it gets, and each rewind sets
 * the position to zero and returns that same buffer.
 */
package app.data;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferRewinder implements DataRewinder {

  public final ByteBuffer buffer;

  public ByteBufferRewinder(ByteBuffer buffer) {
    this.buffer = buffer;
  }

  @Override
  public Object rewindAndGet() {
    int position = 0;
    ((Buffer) buffer).position(position);
    return buffer;
  }

  @Override
  public void cleanup() { }

  public static class Factory implements DataRewinder.Factory {

    @Override
    public Class<ByteBuffer> getDataClass() {
      return ByteBuffer.class;
    }

    @Override
    public DataRewinder build(Object data) {
      // Any other data type throws ClassCastException here.
      ByteBuffer b = (ByteBuffer)data;
      return new ByteBufferRewinder(b);
    }

  }
}
