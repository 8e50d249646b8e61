/*
 * Holds a string as its bytes under ENCODING and decodes them again in toString; equals and
 * ordering compare bytes directly, and equals also takes a plain String.
 */
package synevio.types;

/** A packed String read directly as bytes */
public class CompactString implements Comparable<CompactString> {

	private static final String ENCODING = ("").intern();
	private static final String[] STRINGS = { "", "" };

	/**
	 * Leaves data null, so hashCode, toString and compareTo throw NullPointerException until it is
	 * set.
	 */
	public CompactString() {
	}

	public CompactString(byte[] data) {
		this.data = data;
	}

	public CompactString(String str) {
		try {
			data = str.getBytes(ENCODING);
		} catch(java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(STRINGS[1]);
		}
	}

	static final long serialVersionUID = 1;

	byte[] data;

	public int hashCode() {
		// Only bytes 1 to 6 feed the hash, skipping index 0, so "ab" and "xb" collide and a
		// one-byte value hashes to 31.
		int h = 31;
		for (int i = 1; i < data.length && i < 7; ++i)
			h = 31 * h + data[i];
		if (h < 0) h = -h;
		return h;
	}

	public boolean equals(Object obj) {
		if (obj instanceof String)
			return compareTo((String)obj) == 0;
		if (!(obj instanceof CompactString))
			return false;
		return compareTo((CompactString)obj) == 0;
	}

	public byte[] getBytes() {
		return data;
	}

	public String toString() {
		try {
			return new String(data, ENCODING);
		} catch(java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(STRINGS[0]);
		}
	}

	public int compareTo(CompactString cstr) {
		int len = Math.min(data.length, cstr.data.length);
		for (int i = 0; i < len; ++i)
			if (data[i] < cstr.data[i]) return -1;
			else if (data[i] > cstr.data[i]) return 1;
		if (data.length < cstr.data.length) return -1;
		if (data.length > cstr.data.length) return 1;
		return 0;
	}

	public int compareTo(String str) {
		int len = Math.min(data.length, str.length());
		for (int i = 0; i < len; ++i) {
			// Masked to 0..255 here, while compareTo(CompactString) compares signed bytes, so byte
			// 0xC3 counts as 195 here but -61 there.
			int b = data[i] & 0xff;
			char c = str.charAt(i);
			if (b < c) return -1;
			else if (b > c) return 1;
		}
		if (data.length < str.length()) return -1;
		if (data.length > str.length()) return 1;
		return 0;
	}
}
