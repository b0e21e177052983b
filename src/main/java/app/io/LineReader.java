/*
 * Reads ASCII text lines from a stream through an 8192-byte buffer, where start and end mark the
 * unread bytes. readLine scans for a newline and, when a line spans refills, gathers its parts in
 * a growing byte stream. A '\r' before the '\n' is dropped. readLine and close both lock on the
 * stream, and close marks the reader closed by dropping the buffer.
 */
package app.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class LineReader implements Closeable {
    public final Charset charset;
    public byte[] buffer;
    public int start;
    public int end;
    public final InputStream stream;

    public LineReader(final InputStream stream, final Charset charset) {
        // Only US-ASCII is accepted; a null charset throws NullPointerException before that check.
        if (charset == null) throw new NullPointerException();
        if (!charset.equals(StandardCharsets.US_ASCII)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }
        this.stream = stream;
        this.charset = charset;
        this.buffer = new byte[8192];
    }

    /**
     * Refills from position 0; end of stream throws EOFException, so an empty stream or an
     * unterminated last line ends with that exception, not a returned line.
     */
    public final void fillBuffer() throws IOException {
        final int read = stream.read(buffer, 0, buffer.length);
        if (read == -1) {
            throw new EOFException();
        }

        start = 0;
        end = read;
    }

    public String readLine() throws IOException {
        synchronized (stream) {
            if (buffer == null) throw new IOException("LineReader is closed");

            if (start >= end) {
                fillBuffer();
            }
            for (int i = start; i != end; ++i) {
                if (buffer[i] == (byte) '\n') {
                    // For "ab\r\ncd" the newline is at index 3 and index 2 is '\r', so the length
                    // is 2 - 0, "ab" is returned and start moves to 4.
                    final String res = new String(buffer, start,
                            ((i != start && buffer[i - 1] == '\r') ? i - 1 : i) - start,
                            charset.name());
                    start = i + 1;
                    return res;
                }
            }

            final ByteArrayOutputStream out = new ByteArrayOutputStream(
                    (end - start) + 80) {
                @Override
                public String toString() {
                    int length = count;
                    if (length > 0 && buf[length - 1] == '\r') {
                        length--;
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
                out.write(buffer, start, end - start);
                // Marks the buffer empty before refilling, so if fillBuffer throws, bytes already
                // copied into out are not read again on the next call.
                end = -1;
                fillBuffer();
                for (int i = start; i != end; ++i) {
                    if (buffer[i] == (byte) '\n') {
                        if (i != start) {
                            out.write(buffer, start, i - start);
                        }
                        start = i + 1;
                        break loop;
                    }
                }
            }

            return out.toString();
        }
    }

    @Override
    public void close() throws IOException {
        synchronized (stream) {
            if (buffer != null) {
                buffer = null;
                stream.close();
            }
        }
    }
}
