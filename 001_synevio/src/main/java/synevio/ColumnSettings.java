/*
 * Holds the saved settings of one table column and writes them in a versioned externalized form.
 * Because the key also determines the localized header text, every key assignment, including the
 * one during reading, goes through setKey so the two stay in step. Each record starts with a
 * version number, currently 5. Readers reject newer versions and skip the width for versions below
 * 4.
 */
package synevio;

import synevio.SynevioLocales;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class ColumnSettings implements Externalizable
{
  public static final long serialVersionUID = 2L;
  public boolean resizable;
  public String localizedText;
  public String key;
  public int width;
  public boolean visible;
  public int position;
  public boolean sortable;
  public int order;
  private static final String[] er;

  // decodes the XOR-scrambled string constants once at class load
  static
  {
    String[] encoded = { "", "", "" };
    String[] arrayOfString = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++)
    {
      char[] arr = encoded[n].toCharArray();
      int j = 0;
      while (j < arr.length) {
        int m;
        switch (j % 5)
        {
        case 0: 
          m = 23;
          break;
        case 1: 
          m = 82;
          break;
        case 2: 
          m = 105;
          break;
        case 3: 
          m = 57;
          break;
        default: 
          m = 104;
        }
        arr[j] = ((char)(arr[j] ^ m));
        j++;
      }
      arrayOfString[n] = new String(arr).intern();
    }
    er = arrayOfString;
  }

  /**
   * Externalizable needs this no-argument constructor. readExternal then overwrites these
   * defaults, except for width, which stays at 20 when the stored version is below 4.
   */
  public ColumnSettings()
  {
    this(0, 0, er[0], 20, true, true, true);
  }

  public ColumnSettings(int width, int position, String key, int orderTableColumnsCombo, boolean visible, boolean sortable, boolean resizable)
  {
    setKey(key);
    this.position = position;
    this.order = orderTableColumnsCombo;
    this.visible = visible;
    this.sortable = sortable;
    this.resizable = resizable;
    this.width = width;
  }

  public void setKey(String key)
  {
    this.key = key;
    this.localizedText = localize(key);
  }

  public static String localize(String key) {
    return SynevioLocales.getText2(er[1], key);
  }

  @Override
  public void writeExternal(ObjectOutput oo)
    throws IOException
  {
    // The field order here must match readExternal exactly. The version is written first so a
    // reader knows which trailing fields are present.
    oo
      .writeLong(5L);
    oo.writeInt(this.position);
    oo.writeUTF(this.key);
    oo.writeInt(this.order);
    oo.writeBoolean(this.visible);
    oo.writeBoolean(this.sortable);
    oo.writeBoolean(this.resizable);
    oo.writeInt(this.width);
  }

  @Override
  public void readExternal(ObjectInput oi)
    throws IOException, ClassNotFoundException
  {	
    long l;
    // Data written by a newer format version is refused with an IOException; equal or older
    // versions are read.
    if ((l = oi.readLong()) > 5L) throw new IOException(er[2]);
    this.position = oi.readInt();
    setKey(oi.readUTF());
    this.order = oi.readInt();
    this.visible = oi.readBoolean();
    this.sortable = oi.readBoolean();
    this.resizable = oi.readBoolean();
    // Records older than version 4 end here without a width, so width keeps the value it already
    // had.
    if (l < 4L) return;
    this.width = oi.readInt();
  }
}
