package synevio.utils.text;

/**
 * A growing array of bytes.
 */
public class ByteBuffer {
	private byte[] bytes = new byte[64];
	private int count;

	/** The number of bytes held. */
	public int length() {
		return this.count;
	}

	/** The byte at index. */
	public byte byteAt(int index) {
		if (index < 0 || index >= this.count) {
			throw new IndexOutOfBoundsException(String.valueOf(index));
		}
		return this.bytes[index];
	}

	/** The bytes from start on, count of them. */
	public ByteSlice slice(int start, int count) {
		if (start + count > this.count) {
			throw new IndexOutOfBoundsException();
		}
		return new ByteSlice(this.bytes, start, count);
	}

	/** Appends a byte. */
	public void append(byte b) {
		ensure(this.count + 1);
		this.bytes[this.count++] = b;
	}

	/** Appends len bytes of buff from start. */
	public void append(byte[] buff, int start, int len) {
		ensure(this.count + len);
		System.arraycopy(buff, start, this.bytes, this.count, len);
		this.count += len;
	}

	private void ensure(int size) {
		if (size > this.bytes.length) {
			byte[] grown = new byte[Math.max(size, this.bytes.length * 2)];
			System.arraycopy(this.bytes, 0, grown, 0, this.count);
			this.bytes = grown;
		}
	}
}
