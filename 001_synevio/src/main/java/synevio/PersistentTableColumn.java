/*
 * Table column that keeps a stored width, sort index, header key and visibility, and can write
 * itself to and read itself from a stream. Hiding collapses the Swing width bounds to zero and
 * remembers whether the column was resizable. Showing restores that flag and the stored width, so
 * storedWidth is the value that survives a hide. Columns sort by sortIndex.
 */
package synevio;

import synevio.SynevioLocales;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.swing.table.TableColumn;

public class PersistentTableColumn
  extends TableColumn
  implements Comparable<PersistentTableColumn>, Externalizable
{
  private static final long serialVersionUID = 1L;

  private int sortIndex;

  private int storedWidth = 100;

  private boolean visible;

  private int version = 2;

  private String headerKey;

  private String identifier;

  private boolean resizable = true;

  private static final String[] strings = { decode(""), decode("") };

  /**
   * Reverses the XOR encoding of the stored strings.
   */
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    // Each character is XORed with one of five keys chosen by its position modulo 5, so the sixth
    // character reuses the first key.
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 98;
          break;
        case 1:
          key = 70;
          break;
        case 2:
          key = 59;
          break;
        case 3:
          key = 14;
          break;
        default:
          key = 25;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * Externalizable needs this no-argument constructor. Setting visible to false first makes
   * setVisible(true) run its show branch, which gives width 100 and bounds 15 to 10000 from the
   * field defaults.
   */
  public PersistentTableColumn()
  {
    visible = false;
    setVisible(true);
  }

  public PersistentTableColumn(String identifier, String headerKey, int modelIndex, int sortIndex, int storedWidth, boolean visible, boolean resizable)
  {
    this(identifier, headerKey, modelIndex, sortIndex, storedWidth, 2, visible, resizable);
  }

  public PersistentTableColumn(String identifier, String headerKey, int modelIndex, int sortIndex, int storedWidth, int version, boolean visible, boolean resizable)
  {
    this.identifier = identifier;
    setHeaderKey(headerKey);
    setModelIndex(modelIndex);
    setSortIndex(sortIndex);
    setStoredWidth(storedWidth);
    // When resizable is false, this pins the bounds to whatever width the column has now;
    // setVisible below then replaces them with the stored width, or with zero when hiding.
    setResizable(resizable);
    this.resizable = resizable;
    // start from the opposite state so that setVisible applies the widths
    this.visible = !visible;
    setVisible(visible);
    this.version = version;
  }

  public PersistentTableColumn(String headerKey, SavedSettings savedSettings)
  {
    this(savedSettings.name, headerKey, savedSettings.index, savedSettings.flags, savedSettings.size, savedSettings.offset, savedSettings.enabled, savedSettings.visible);
  }

  public PersistentTableColumn(PersistentTableColumn original)
  {
    this(original.identifier, original.headerKey, original.getModelIndex(), original.getSortIndex(), original.getStoredWidth(), original.version, original.isVisible(), original.getResizable());
  }

  @Override
  public void setResizable(boolean isResizable)
  {
    // A fixed column is locked to its current width, e.g. width 80 gives min and max 80; a
    // resizable one gets the range 15 to 10000.
    if (!isResizable)
    {
      setMinWidth(width);
      setMaxWidth(width);
    }
    else
    {
      setMinWidth(15);
      setMaxWidth(10000);
    }

    super.setResizable(isResizable);
  }

  public void setHeaderKey(String headerKey)
  {
    this.headerKey = headerKey;
    setHeaderValue(SynevioLocales.getText2(this.headerKey, identifier));
  }

  public void setStoredWidth(int width)
  {
    storedWidth = width;
    setPreferredWidth(width);
  }

  public int getStoredWidth()
  {
    return storedWidth;
  }

  public void setSortIndex(int sortIndex)
  {
    this.sortIndex = sortIndex;
  }

  public int getSortIndex()
  {
    return sortIndex;
  }

  @Override
  public void setWidth(int newWidth)
  {
    if (newWidth < getWidth())
    {
      newWidth += 0;
    }
    super.setWidth(newWidth);
  }

  public String getIdentifier()
  {
    return identifier;
  }

  public void setVisible(boolean show)
  {
    // Returns early when the state is unchanged, which is why the constructors preset the opposite
    // state.
    if (show == this.isVisible()) return;
    this.visible = show;
    if (!show)
    {
      setWidth(0);
      setMinWidth(0);
      setMaxWidth(0);
      // Save the current Swing resizable flag before setResizable(false) overwrites it; with width
      // already 0, that call pins min and max to 0.
      resizable = this.getResizable();
      setResizable(false);
      return;
    }
    setResizable(resizable);

    // Non-resizable columns get min and max equal to the stored width, e.g. 120 gives a fixed 120,
    // while resizable ones get 15 to 10000.
    this.setMaxWidth(this.getResizable() ? 10000 : this.getStoredWidth());
    this.setMinWidth(this.getResizable() ? 15 : this.getStoredWidth());
    setWidth(this.getStoredWidth());
    setPreferredWidth(getStoredWidth());
  }

  public boolean isVisible()
  {
    return visible;
  }

  @Override
  public void writeExternal(ObjectOutput out) throws IOException
  {
    final long serial_version = 4L;
    out.writeLong(serial_version);
    out.writeUTF(headerKey);
    out.writeUTF(identifier);
    out.writeInt(getModelIndex());
    out.writeInt(this.getSortIndex());
    out.writeInt(this.getWidth());
    // A visible column saves its live width in the stored-width slot, so a resize survives; a
    // hidden one keeps storedWidth because its live width is 0.
    out.writeInt((this.isVisible()) ? this.getWidth() : this.getStoredWidth());
    out.writeBoolean(this.isVisible());
    out.writeBoolean(getResizable());
    // The Swing resizable flag and the remembered field are written separately because they differ
    // while the column is hidden.
    out.writeBoolean(resizable);
    out.writeInt(version);
  }

  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    long version = in.readLong();
    if (version > 4) throw new IOException(strings[1]);

    if (version >= 1)
    {
      // Formats 1 and 2 stored the header value as an object, and the identifier is taken from its
      // text. Format 3 onward stores the key and identifier and looks the header text up again.
      if (version < 3)
      {
        setHeaderValue(in.readObject());
        headerKey = strings[0];
        this.identifier = getHeaderValue().toString();
      }
      else
      {
        headerKey = in.readUTF();
        identifier = in.readUTF();
        this.setHeaderKey(headerKey);
      }
      // The bounds are opened first so that setWidth is not clamped by limits left over from
      // construction.
      setMaxWidth(10000);
      setMinWidth(15);
      setModelIndex(in.readInt());
      setSortIndex(in.readInt());
      setWidth(in.readInt());
      setStoredWidth(in.readInt());
      setVisible(in.readBoolean());
      setResizable(in.readBoolean());
      resizable = in.readBoolean();
    }
    if (version >= 4)
    {
      // Only format 4 carries the version field; older streams keep the field's current value.
      this.version = in.readInt();
    }
  }

  @Override
  public int compareTo(PersistentTableColumn other)
  {
    // Ascending by sortIndex, e.g. 2 against 5 gives -3.
    return sortIndex - other.sortIndex;
  }

  @Override
  public boolean equals(Object object)
  {
    if (!(object instanceof PersistentTableColumn)) return false;
    PersistentTableColumn sq = (PersistentTableColumn) object;
    // Equality uses only the header value and the model index, the same fields that hashCode
    // combines.
    boolean eq = this.headerValue.equals(sq.headerValue);
    if (!eq) return false;
    eq = this.modelIndex == sq.modelIndex;
    return (eq);
  }

  @Override
  public int hashCode()
  {
    final int prime = 31;
    return prime * this.headerValue.hashCode() + this.modelIndex;
  }

  @Override
  public int getWidth()
  {
    return super.getWidth();
  }

  @Override
  public int getPreferredWidth()
  {
    return super.getPreferredWidth();
  }

  @Override
  public int getMinWidth()
  {
    return super.getMinWidth();
  }

  @Override
  public int getMaxWidth()
  {
    return super.getMaxWidth();
  }

  @Override
  public void setPreferredWidth(int preferredWidth)
  {
    super.setPreferredWidth(preferredWidth);
  }

  @Override
  public void setMinWidth(int minWidth)
  {
    super.setMinWidth(minWidth);
  }

  @Override
  public void setMaxWidth(int maxWidth)
  {
    super.setMaxWidth(maxWidth);
  }

  /**
   * These package-level accessors read and write the private fields directly; assignVisible and
   * assignResizable change the flags without touching any widths.
   */
  static int peekSortIndex(PersistentTableColumn target)
  {
    return target.sortIndex;
  }

  static String peekHeaderKey(PersistentTableColumn target)
  {
    return target.headerKey;
  }

  static boolean peekResizable(PersistentTableColumn target)
  {
    return target.resizable;
  }

  static boolean peekVisible(PersistentTableColumn target)
  {
    return target.visible;
  }

  static void assignVisible(PersistentTableColumn target, boolean flag)
  {
    target.visible = flag;
  }

  static void assignResizable(PersistentTableColumn target, boolean flag)
  {
    target.resizable = flag;
  }
}
