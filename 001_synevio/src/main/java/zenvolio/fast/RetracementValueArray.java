/*
 * A list of RetracementValue entries that serializes itself as a long version, an int count and
 * then each element through writeObject, which calls that element's own writeExternal.
 * readExternal reads the same layout back and appends the elements to this list.
 */
package zenvolio.fast;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

public class RetracementValueArray extends ArrayList<RetracementValue>
        implements Externalizable {
    private static final long serialVersionUID = 1L;

    public RetracementValueArray() {
    }

    public RetracementValueArray(final RetracementValueArray another) {
        super(another);
    }

    /**
     * Shallow copy: the new list is separate, but it holds the same RetracementValue objects, so
     * changing a field of an entry shows in both lists.
     */
    public RetracementValueArray copy() {
        return new RetracementValueArray(this);
    }

    @Override
    public void writeExternal(final ObjectOutput out) throws IOException {
        out.writeLong(1);
        out.writeInt(size());
        for (final RetracementValue element : this) {
            out.writeObject(element);
        }
    }

    @Override
    public void readExternal(final ObjectInput in) throws IOException, ClassNotFoundException {
        final long ver = in.readLong();
        if (!ParamsInd.sEnabled) {
            if (ver > 1) {
                throw new IOException(strings);
            }
        }
        if (ver >= 1) {
            // With ParamsInd.sEnabled false, the count drives the loop: a count of 3 reads three
            // objects as i goes 3, 2, 1, while a count of 0 or below reads none. Entries are
            // appended, so items already in the list stay.
            for (int i = in.readInt(); !ParamsInd.sEnabled ? i-- > 0 : false; ) {
                add((RetracementValue) in.readObject());
            }
        }
    }

    private static final String strings;

    // XOR-decodes the obfuscated message text
    static {
        final char[] chars = "".toCharArray();
        int n = 0;

        while (n < chars.length) {
            final int n2;

            switch (n % 5) {
                case 0 : {
                    n2 = 52;

                    break;
                }
                case 1 : {
                    n2 = 81;

                    break;
                }
                case 2 : {
                    n2 = 38;

                    break;
                }
                case 3 : {
                    n2 = 108;

                    break;
                }
                default : {
                    n2 = 21;
                }
            }

            chars[n] = (char)(chars[n] ^ n2);

            ++n;
        }

        strings = new String(chars).intern();
    }
}
