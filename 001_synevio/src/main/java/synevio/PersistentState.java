/*
 * Holds named settings profiles as parallel lists of names and NamedSettings, plus an id list, a
 * count and the selected index. A new instance has one profile: the localized default name, fresh
 * settings and id 0. copyFrom replaces every field from another state and copies each
 * NamedSettings through copy(). writeExternal and readExternal share one field order: version,
 * ids, count, count name/item pairs, then selectedIndex.
 */
package synevio;

import synevio.SynevioLocales;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

public class PersistentState implements Externalizable {
    public static final long serialVersionUID = 1L;

  public ArrayList<Integer> ids =
      new ArrayList<Integer>();

  /**
   * Number of profiles; writeExternal indexes names and items up to it, so both lists need at
   * least this many entries.
   */
  public int count;

  public ArrayList<String> names =
      new ArrayList<String>();

  public ArrayList<NamedSettings> items =
      new ArrayList<NamedSettings>();
  
  /**
   * Index of the chosen profile; it is stored and restored as is, with no range check here.
   */
  public int selectedIndex;
    private static final String[] strings;

    static {
        String[] real = new String[] {"", "", ""};
        for (int i = 0; i < real.length; i++) {
            char[] chars = real[i].toCharArray();
            int length = chars.length;
            int j = 0;
            // the first character is decoded before the length is checked
            while (j < length) {
                int key;
                switch (j % 5) {
                case 0:
                    key = 'Z';
                    break;
                case 1:
                    key = '[';
                    break;
                case 2:
                    key = '\'';
                    break;
                case 3:
                    key = '~';
                    break;
                default:
                    key = 'j';
                    break;
                }
                chars[j] = (char) (chars[j] ^ key);
                j++;
            }
            real[i] = new String(chars).intern();
        }
        strings = real;
    }

  public PersistentState() {
  
    names.add(SynevioLocales.getText(strings[2]));
  
    items.add(new NamedSettings());
  
    count = 1;
  
    selectedIndex = 0;
  
    ids.add(0);
  }

  /**
   * The lists are cleared and refilled rather than replaced, so code holding references to them
   * sees the new contents.
   */
  public void copyFrom(PersistentState s) {
    count = s.count;
  
    selectedIndex = s.selectedIndex;
  
    ids.clear();
  
    ids.addAll(s.ids);
  
    names.clear();
  
    names.addAll(s.names);
  
    items.clear();
    for (NamedSettings e : s.items) {
      items.add(e.copy());
    }
  }

  @Override
  public void writeExternal(ObjectOutput out) throws IOException {
    // stream format version
    out.writeLong(2L);
  
    // The id list goes out as one serialized object, while names and items are written pair by
    // pair.
    out.writeObject(ids);
  
    out.writeInt(count);
  
    IOException exception;
    for (int i = 0; i < count; i++) {
      try {
        // The localized default name is swapped for strings[1] on write and swapped back on read,
        // so saved data does not depend on the language in use when it was written.
        out.writeUTF(names.get(i).equals(SynevioLocales.getText(strings[2])) ?
          strings[1] : names.get(i));
      }
      catch (IOException e) {
        exception = e;
  
        throw exception;
      }
  
      out.writeObject(items.get(i));
    }
    out.writeInt(selectedIndex);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void readExternal(ObjectInput in)
      throws IOException, ClassNotFoundException {
    // A version above 2 is rejected with an IOException before any field of this object changes;
    // versions up to 2 are read with this layout.
    long uid = in.readLong();
    IOException exception;
  
    try {
      if(ParamsInternalFrame.guard == 0) {
        if (uid > 2L) {
          throw new IOException(strings[0]);
        }
      }
  
      ids = (ArrayList<Integer>) in.readObject();
  
      // Clearing first means reading into a new instance drops its built-in default profile
      // instead of adding to it.
      count = in.readInt();
      if(ParamsInternalFrame.guard == 0) {
        names.clear();
  
        items.clear();
      }
    }
    catch (IOException e) {
      exception = e;
  
      throw exception;
    }
    String name;
    for (int i = 0; i < count; i++) {
      name = in.readUTF();
      if (name.equals(strings[1]))
        name = SynevioLocales.getText(strings[2]);
  
      Object object = in.readObject();
      // An item that is not a NamedSettings throws ClassCastException, leaving names and items
      // holding only the pairs read so far.
      NamedSettings item = (NamedSettings) object;
  
      names.add(name);
  
      items.add(item);
    }
  
    selectedIndex = in.readInt();
  }

}
