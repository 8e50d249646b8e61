/*
 * OutputStream that appends every written byte to a ByteBuffer and reads that same buffer back
 * through the ByteSequence methods, so written bytes show up at once in byteAt, slice and length.
 */
package synevio.utils.text;

import java.io.IOException;
import java.io.OutputStream;

public class BufferOutputStream extends OutputStream implements ByteSequence {
    private ByteBuffer buffer;

    public BufferOutputStream() {
        this(new ByteBuffer());
    }

    /**
     * Null is rejected here, so the read and write methods never check the buffer.
     */
    public BufferOutputStream(final ByteBuffer buffer) {
        if (buffer == null) {
            throw new NullPointerException();
        }
        this.buffer = buffer;
    }

    @Override
    public byte byteAt(final int index) {
        return this.buffer.byteAt(index);
    }

    @Override
    public ByteSlice slice(final int start, final int count) {
        return this.buffer.slice(start, count);
    }

    @Override
    public int length() {
        return this.buffer.length();
    }

    @Override
    public void write(final byte[] buff, final int start, final int len) throws IOException {
        this.buffer.append(buff, start, len);
    }

    @Override
    public void write(final int b) throws IOException {
        // The cast keeps only the low 8 bits of b, so 0x1FF is stored as 0xFF.
        this.buffer.append((byte)b);
    }
}
