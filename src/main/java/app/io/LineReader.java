/*
 * Splits a US-ASCII byte stream into lines ended by LF or CR LF, reading through an 8192-byte
 * buffer. readLine returns a line straight from the buffer when an LF lies between bufferPos and
 * bufferLimit. Otherwise it copies bytes into a growing array across fill calls until an LF
 * appears. readLine and close both lock on the stream, and a null buffer marks the reader closed.
 */
package app.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public final class LineReader implements Closeable {

    public final InputStream stream;
    public final Charset charset;
    public byte[] buffer;
    public int bufferPos;
    public int bufferLimit;

    public LineReader(InputStream stream, Charset charset) {
        if (charset == null) {
            throw new NullPointerException();
        }
        // Only US-ASCII is accepted. Any other charset fails here rather than at
        // decode time.
        if (!charset.equals(java.nio.charset.StandardCharsets.US_ASCII)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }
        this.stream = stream;
        this.charset = charset;
        buffer = new byte[8192];
    }

    @Override
    public final void close() throws IOException {
        // Nulling the buffer makes a second close a no-op and makes later readLine calls throw.
        synchronized (stream) {
            if (buffer != null) {
                buffer = null;
                stream.close();
            }
        }
    }

    public final void fill() throws IOException {
        // Overwrites the buffer from index 0, so unread bytes must be copied out first; end of
        // stream throws EOFException and leaves both indices unchanged.
        final int result = stream.read(buffer, 0, buffer.length);
        if (result == -1) throw new EOFException();
        bufferPos = 0;
        bufferLimit = result;
    }

	public final String readLine() throws IOException {
        synchronized (stream) {
            if (buffer == null) throw new IOException("LineReader is closed");

            // Read more data if needed
            if (bufferPos >= bufferLimit) fill();

            // Try to find a line break
            for (int i = bufferPos; i != bufferLimit; ++i) {
                if (buffer[i] == '\n') {
                    // Example: bytes a b CR LF from bufferPos 0 give i 3, lineEndPos 2, the line
                    // "ab" and bufferPos 4; an LF at bufferPos itself gives an empty line.
                    final int lineEndPos = (i != bufferPos && buffer[i - 1] == '\r') ? (i - 1) : i;
                    final String res = new String(buffer, bufferPos, lineEndPos - bufferPos, charset.name());
                    bufferPos = i + 1;
                    return res;
                }
            }

            final ByteArrayOutputStream out = new ByteArrayOutputStream(bufferLimit - bufferPos + 80) {
                @Override
                public String toString() {
                    int length = count;
                    // Stripping a final CR here covers a CR LF pair split across two fills, where
                    // the CR was copied out before the LF was seen.
                    if (length > 0 && buf[length - 1] == '\r') {
                        --length;
                    }
                    try {
                        return new String(buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e);
                    }
                }
            };
            loop:
            while (true) {
                out.write(buffer, bufferPos, bufferLimit - bufferPos);
                // Marks the copied bytes as consumed before refilling, so if fill throws, the next
                // call refills instead of copying them again.
                bufferLimit = -1;
                fill();

                // Try to find a line break
                for (int i = bufferPos; i != bufferLimit; ++i) {
                    if (buffer[i] == '\n') {
                        if (i != bufferPos) out.write(buffer, bufferPos, i - bufferPos);
                        bufferPos = i + 1;
                        break loop;
                    }
                }
            }

            return out.toString();
        }
	}

}
