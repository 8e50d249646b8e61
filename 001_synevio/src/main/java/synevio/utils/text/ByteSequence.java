package synevio.utils.text;

public interface ByteSequence {
	/**
	 * Obtains the length of the current byte sequence.
	 */
	public int length();

	public byte byteAt(int index);

	public ByteSlice slice(int start, int length);

	@Override
	public String toString();
}
