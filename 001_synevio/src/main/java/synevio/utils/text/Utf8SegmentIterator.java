/*
 * Splits source into consecutive slices, each ending just before a character that also occurs in
 * current.
 */
package synevio.utils.text;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class Utf8SegmentIterator implements Iterator<ByteSlice> {
	private ByteSlice source;
	
	/**
	 * Index of the last byte consumed; the next segment starts one past it.
	 */
	private int position;

	private ByteSlice current;
	
	@Override
	public boolean hasNext() {
		return this.position < this.source.length();
	}

	@Override
	public ByteSlice next() {
		if(!hasNext()) {
			throw new NoSuchElementException();
		}
		int start = this.position + 1;
		// Ends the segment before the next byte that also occurs in current.
		while (++this.position < this.source.length()) {
			byte value = this.source.byteAt(this.position);
			if (value >= 0xC0) {
				continue;
			}
			int back = this.current.length();
			scan:
			while (--back >= 0) {
				if (value != this.current.byteAt(back)) {
					continue;
				}
				if (value <= 0x7F) {
					return this.source.slice(start, this.position - start);
				}
				// Compares the bytes before the position against the preceding bytes of current.
				int offset = 0;
				while (true) {
					value = this.source.byteAt(this.position + --offset);
					if (value != this.current.byteAt(--back)) {
						continue scan;
					}
					// A continuation byte (10xxxxxx) means the character reaches further back, so
					// comparison goes on until its lead byte matches.
					if ((value & 0xC0) == 0x80) {
						continue;
					}
					return this.source.slice(start, this.position + offset - start);
				}
			}
		}
		// If source runs out with no match, the rest becomes the final segment.
		return this.source.slice(start, this.position - start);
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
