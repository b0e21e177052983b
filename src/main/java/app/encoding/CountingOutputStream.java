/*
 * Output stream that throws away every byte written to it and only adds the number of bytes to the
 * public byteCount field, so it can measure an encoding's length.
 */
package app.encoding;

import java.io.OutputStream;

public final class CountingOutputStream extends OutputStream {

    public long byteCount = 0;

    @Override
    public void write(int b) {
        byteCount++;
    }

    @Override
    public void write(byte[] b) {
        byteCount += b.length;
    }

    @Override
    public void write(byte[] b, int off, int len) {
        // Ranges outside the array are rejected, including an off plus len that overflows int and
        // turns negative; a valid empty range leaves the count as it is.
        if ((off < 0) || (off > b.length) || (len < 0) || ((off + len) > b.length) || ((off + len) < 0)) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            return;
        }
        byteCount += len;
    }
}
