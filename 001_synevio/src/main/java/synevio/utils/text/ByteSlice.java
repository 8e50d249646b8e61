/*
 * Bounds-checked view, without setters, of count bytes of a shared array from offset on. Slicing
 * only moves the offset over the same array and copies nothing; toString decodes the run as UTF-8.
 */
package synevio.utils.text;

import java.nio.charset.StandardCharsets;

/**
 * A run of bytes inside an array.
 */
public class ByteSlice implements ByteSequence {
	private final byte[] bytes;
	private final int offset;
	private final int count;

	public ByteSlice(byte[] bytes, int offset, int count) {
		if (offset < 0 || count < 0 || offset + count > bytes.length) {
			throw new IndexOutOfBoundsException();
		}
		this.bytes = bytes;
		this.offset = offset;
		this.count = count;
	}

	@Override
	public int length() {
		return this.count;
	}

	@Override
	public byte byteAt(int index) {
		if (index < 0 || index >= this.count) {
			throw new IndexOutOfBoundsException(String.valueOf(index));
		}
		return this.bytes[this.offset + index];
	}

	@Override
	public ByteSlice slice(int start, int length) {
		if (start < 0 || length < 0 || start + length > this.count) {
			throw new IndexOutOfBoundsException();
		}
		// Offsets add up: a slice at offset 10, sliced at (2, 3), covers array bytes 12 to 14.
		return new ByteSlice(this.bytes, this.offset + start, length);
	}

	/** Copies up to len bytes into buffer at off; returns how many were copied. */
	public int copyTo(byte[] buffer, int off, int len) {
		// At most count bytes go out; arraycopy throws if buffer lacks n places from off.
		int n = Math.min(len, this.count);
		System.arraycopy(this.bytes, this.offset, buffer, off, n);
		return n;
	}

	@Override
	public String toString() {
		// Invalid UTF-8 sequences become the replacement character instead of throwing.
		return new String(this.bytes, this.offset, this.count, StandardCharsets.UTF_8);
	}
}
