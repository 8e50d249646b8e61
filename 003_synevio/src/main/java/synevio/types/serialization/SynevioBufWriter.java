/*
 * Buffers written characters and exports them as charset-encoded bytes, as a copied CharBuffer, or
 * by handing over the live array.
 */
package synevio.types.serialization;

import java.io.CharArrayWriter;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

public class SynevioBufWriter extends CharArrayWriter {
  public SynevioBufWriter() {
    super();
  }

  public SynevioBufWriter(int size) {
    super(size);
  }

  public ByteBuffer getBufAsBytes(Charset charset) {
    return charset.encode(CharBuffer.wrap(buf, 0, count));
  }

  /**
   * The wrapped array is not copied, and setting buf to null hands it to the caller, so reset must
   * run before the next write.
   */
  public CharBuffer getBufAsCharsAndReset() {
    CharBuffer chars = CharBuffer.wrap(buf, 0, count);
    this.buf = null;
    this.count = 0;
    return chars;
  }

  public CharBuffer getBufAsChars() {
    return CharBuffer.wrap(super.toCharArray(), 0, count);
  }

  /**
   * The size is used only when the array was handed over and buf is null.
   */
  public void reset(int size) {
    if (this.buf == null) {
      this.buf = new char[size];
    }
    super.reset();
  }

  public void reset() {
    if (this.buf == null) {
      this.buf = new char[100];
    }
    super.reset();
  }
}
