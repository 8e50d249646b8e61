/*
 * Holds one named layout box (position, size, padding, locked and visible flags) and serializes it
 * by hand through Externalizable. writeExternal puts a format version number first and then the
 * fields in a fixed order, and readExternal reads them back in exactly that order, so the two
 * methods must change together. Its text values come from a table filled at class load by a
 * positional XOR routine.
 */
package synevio;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class LayoutSpec implements Externalizable
{
    private static final long serialVersionUID = 0x0000000000000001L;
    public String name;
    public int x;
    public int y;
    public int width;
    public int height;
    public int padding;
    public boolean locked;
    public boolean visible;

    public LayoutSpec()
    {
        // No-argument constructor, which Externalizable needs before readExternal runs; it gives a
        // 22 by 22 box at the origin with padding 4, unlocked and visible.
        this(ENCODED_DATA[0], 0, 0, 22, 22, 4, false, true);
    }

    public LayoutSpec(String name, int x, int y, int width, int height, int padding, boolean locked, boolean visible)
    {
        this.name = name;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.locked = locked;
        this.visible = visible;
    }

    public LayoutSpec copy()
    {
        // Copies all eight fields; the name reference is shared, which is harmless because strings
        // are immutable.
        return new LayoutSpec(this.name, this.x, this.y, this.width, this.height, this.padding, this.locked, this.visible);
    }

    public void writeExternal(ObjectOutput stream) throws IOException
    {
        // Writes format version 2; readExternal accepts this or any lower number.
        stream.writeLong(0x0000000000000002L);
        stream.writeObject(this.name);
        stream.writeInt(this.x);
        stream.writeInt(this.y);
        stream.writeInt(this.width);
        stream.writeInt(this.height);
        stream.writeInt(this.padding);
        stream.writeBoolean(this.locked);
        stream.writeBoolean(this.visible);
    }

    public void readExternal(ObjectInput stream) throws IOException, ClassNotFoundException
    {
        final long formatVersion = stream.readLong();
        // Newer streams are rejected rather than misread, while older versions fall through and
        // are read with the same field layout.
        if (formatVersion > 0x0000000000000002L)
            throw new IOException(ENCODED_DATA[1]);
        this.name = (String)stream.readObject();
        this.x = stream.readInt();
        this.y = stream.readInt();
        this.width = stream.readInt();
        this.height = stream.readInt();
        this.padding = stream.readInt();
        this.locked = stream.readBoolean();
        this.visible = stream.readBoolean();
    }

    private static final String[] ENCODED_DATA = new String[] {
        decode(""),
        decode(""),
    };

    // XORs each character with a rolling five-value key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            // The key is chosen by position modulo 5, so characters 0, 5, 10 and so on share the
            // first key, and applying decode twice gives back the input.
            switch (i % 5)
            {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 26;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        // Interned, so equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
