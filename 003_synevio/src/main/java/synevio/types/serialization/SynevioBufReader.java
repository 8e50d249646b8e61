package synevio.types.serialization;

import synevio.types.jms.RequestMessage;

import java.io.IOException;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

/**
 * Slightly different implementation of a streaming char array reader.
 *
 * The main difference is that it has added functionality to enable efficiently reusing the inner
 * char buffer. Function reinitBuffer() will rebind the reader to the buffer that is passed in.
 * Function rewindBuffer() returns to the block saved at constructor time or by the last reinitBuffer().
 */
public class SynevioBufReader extends Reader {
  /**
   * The character buffer.
   */
  protected char buf[];

  /**
   * The current buffer position.
   */
  protected int pos;

  /**
   * The position of mark() method.
   */
  protected int markedPos = 0;

  /**
   * The index of the end of this buffer.  There is not valid data
   * at or beyond this index.
   */
  protected int count;
  char[] mSaveBuf;
  int mSaveLimit;
  int mSavePos;

  public static CharBuffer getConvertedChars(Charset charset, byte[] bytes, int offset, int endOffset) {
    ByteBuffer buf = ByteBuffer.wrap(bytes, offset, endOffset - offset);
    return charset.decode(buf);
  }

  public SynevioBufReader(Charset charset, byte[] bytes, int offset, int endOffset) {
    this(getConvertedChars(charset, bytes, offset, endOffset));
  }

  public SynevioBufReader(CharBuffer buf) {
    this(buf.array(), 0, buf.limit());
  }

  public SynevioBufReader(String s) {
    this(s.toCharArray());
  }

  public SynevioBufReader copy() {
    return new SynevioBufReader(buf, pos, count - pos, markedPos);
  }

  public SynevioBufReader(char[] buf) {
    this(buf, 0, buf.length);
  }

  public SynevioBufReader(char[] buf, int offset, int length) {
    if ((offset < 0) || (offset > buf.length) || (length < 0) ||
        ((offset + length) < 0)) {
      throw new IllegalArgumentException();
    }
    this.buf = buf;
    this.pos = offset; this.count = Math.min(offset + length, buf.length);
    this.markedPos = offset;
    this.mSaveBuf = this.buf;
    this.mSaveLimit = this.count;
    this.mSavePos = this.pos;
    if (SynevioSerializer.flag != 0) {
      int counter = RequestMessage.counter;
      ++counter;
      RequestMessage.counter = counter;
    }
  }

  public SynevioBufReader(char[] chars, int start, int length, int markedPos) {
    this(chars, start, length);
    this.markedPos = markedPos;
  }

  /**
   * Checks to make sure that the stream has not been closed
   */
  private void ensureOpen() throws IOException {
    if (buf == null)
      throw new IOException(message);
  }
  private static final String message;

  static {
    // XOR-decode the stored string
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 63;
          break;
        case 1:
          key = 53;
          break;
        case 2:
          key = 55;
          break;
        case 3:
          key = 50;
          break;
        default:
          key = 25;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    message = (new String(chars)).intern();
  }

  /**
   * Reads a single character.
   *
   * @exception  IOException  If an I/O error occurs
   */
  public int read() throws IOException {
    synchronized (lock) {
      ensureOpen();
      if (pos >= count)
        return -1;
      else
        return buf[pos++];
    }
  }

  /**
   * Reads characters into a portion of an array.
   *
   * @param      cbuf  Destination buffer
   * @param      off   Offset at which to start storing characters
   * @param      len   Maximum number of characters to read
   *
   * @return     The actual number of characters read, or -1 if
   *             the end of the stream has been reached
   *
   * @exception  IOException  If an I/O error occurs
   */
  public int read(char cbuf[], int off, int len) throws IOException {
    int flag = SynevioSerializer.flag;
    synchronized (lock) {
      ensureOpen();
      if ((off < 0) || (off > cbuf.length) || (len < 0) ||
          ((off + len) > cbuf.length) || ((off + len) < 0)) {
        throw new IndexOutOfBoundsException();
      }
      if (len == 0) {
        return 0;
      }
      if (pos >= count) {
        return -1;
      }
      if (pos + len > count) {
        len = count - pos;
      }
      if (len <= 0) {
        return 0;
      }
      System.arraycopy(buf, pos, cbuf, off, len);
      pos += len;
      if (RequestMessage.counter != 0) {
        flag++;
        SynevioSerializer.flag = flag;
      }
      return len;
    }
  }

  /**
   * Skips characters.  This method will block until some characters are
   * available, an I/O error occurs, or the end of the stream is reached.
   *
   * @param  ns  The number of characters to be skipped
   * @return     The number of characters actually skipped
   * @exception  IOException  If an I/O error occurs
   */
  public long skip(long ns) throws IOException {
    synchronized (lock) {
      ensureOpen();
      if (pos + ns > count)
        ns = count - pos;
      if (ns < 0)
        return 0;
      pos = (int)(pos + ns);
      return ns;
    }
  }

  /**
   * Tells whether this stream is ready to be read.
   *
   * @return Always true.
   */
  public boolean ready() throws IOException {
    return true;
  }

  /**
   * Tells whether this stream supports the mark() operation, which it does.
   */
  public boolean markSupported() {
    return true;
  }

  /**
   * Marks the present position in the stream.  Subsequent calls to reset()
   * will reposition the stream to this point.
   *
   * @param  readAheadLimit  Ignored.
   *
   * @exception  IOException  If an I/O error occurs
   */
  public void mark(int readAheadLimit) throws IOException {
    synchronized (lock) {
      ensureOpen();
      markedPos = pos;
    }
  }

  /**
   * Resets the stream to the most recent mark, or to the beginning of the
   * buffer if it has never been marked.
   *
   * @exception  IOException  If an I/O error occurs
   */
  public void reset() throws IOException {
    synchronized (lock) {
      ensureOpen();
      pos = markedPos;
    }
  }

  /**
   * Closes the stream and releases any system resources associated with
   * it. Once the stream has been closed, further read(),
   * mark(), or reset() invocations will throw an IOException.
   * Closing a previously closed stream has no effect.
   */
  public void close() {
    buf = null;
  }

  public void reinitBuffer(CharBuffer buf) {
    this.buf = buf.array();
    this.pos = 0;
    this.count = buf.limit();
    this.markedPos = pos;
    this.mSaveBuf = this.buf;
    this.mSaveLimit = this.count;
    this.mSavePos = this.pos;
  }

  public void rewindBuffer() {
    this.buf = this.mSaveBuf;
    this.count = this.mSaveLimit;
    this.pos = this.mSavePos;
    this.markedPos = pos;
  }
}
