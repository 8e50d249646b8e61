/*
 * Reads a ByteSequence as an InputStream by keeping a read position into it. Single-byte reads
 * fetch by index, and reads of 200 or more bytes copy a slice in one go. Skip, available, mark and
 * reset only move or read that position. A mark serves for one reset only.
 */
package synevio.utils.text;

import java.io.IOException;
import java.io.InputStream;

public class SegmentInputStream extends InputStream {
    private ByteSequence source;
    private int position;
    /**
     * Starts at 0, so a reset before any mark rewinds to the start; reset sets it to -1 to record
     * that it has been used.
     */
    private int markPosition;

    @Override
    public int available() throws IOException {
        return this.source.length() - this.position;
    }

    @Override
    public synchronized void mark(int s) {
        this.markPosition = this.position;
    }

    @Override
    public boolean markSupported() {
        return true;
    }

    @Override
    public int read() throws IOException {
        try {
            // An IndexOutOfBoundsException from byteAt signals the end of data and becomes -1; the
            // position advances only after a successful read.
            final int value = this.source.byteAt(this.position) & 0xff;
            ++this.position;
            return value;
        }
        catch (IndexOutOfBoundsException e) {
            return -1;
        }
    }

    @Override
    public int read(byte[] buffer, int off, int len) throws IOException {
        // Short requests go through InputStream's default, which calls read() one byte at a time.
        if (len < 200) {
            return super.read(buffer, off, len);
        }
        int available = this.source.length();
        // Clamps to the bytes left: with length 1000, position 900 and len 300, len becomes 100,
        // and at the end the method returns -1.
        if (this.position + len > available) {
            len = available - this.position;
            if (len < 1) {
                return -1;
            }
        }
        final ByteSlice seq = this.source.slice(this.position, len);
        int n = seq.copyTo(buffer, off, len);
        // Advances by the count copyTo reports, which may be less than len.
        this.position += n;
        return n;
    }

    @Override
    public synchronized void reset() throws IOException {
        // The mark is single-use, so a second reset without a new mark throws.
        if (this.markPosition == -1) {
            throw new IOException(SegmentInputStream.errorMessage);
        }
        this.position = this.markPosition;
        this.markPosition = -1;
    }

    @Override
    public long skip(long count) throws IOException {
        final int length = this.source.length();
        // Clamps to the remaining bytes, so skipping past the end leaves the position at the
        // length and returns the shortened count.
        if (this.position + count > length) {
            count = length - this.position;
        }
        this.position += (int) count;
        return count;
    }
    private static final String errorMessage;

    static {
        char[] chars = "".toCharArray();
        // undo the XOR masking of the message
        for (int i = 0; i < chars.length; i++) {
            // Five masks cycled by character index, the same scheme the utils classes use.
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 36;
                    break;
                case 1:
                    mask = 16;
                    break;
                case 2:
                    mask = 6;
                    break;
                case 3:
                    mask = 122;
                    break;
                default:
                    mask = 41;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        errorMessage = new String(chars).intern();
    }
}
