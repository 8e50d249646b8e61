/*
 * Holds seven public settings values and saves or restores them through Java externalization. The
 * public no-argument constructor, which Externalizable needs for reading, fills defaults that
 * readExternal then overwrites. writeExternal stores a version number and then the fields in a
 * fixed order, and readExternal must read them in that same order.
 */
package synevio;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * An externalizable settings record.
 */
public class SavedSettings implements Externalizable
{
	// Serialization version ID
	private static final long serialVersionUID = 1L;

	public String name;
	public int flags;
	public int index;
	public int size;
	public int offset;
	public boolean enabled;
	public boolean visible;

	private static final String[] strings;

	static {
		String[] decoded = new String[2];
		decoded[0] = decode("");
		decoded[1] = decode("");
		strings = decoded;
	}

	// XORs each character with a repeating five-value key
	private static String decode(String encoded)
	{
		char[] c0 = encoded.toCharArray();
		int i = 0;
		while (i < c0.length) {
			char c;
			switch (i % 5) {
			case 0:
				c = 0x66;
				break;
			case 1:
				c = 0x20;
				break;
			case 2:
				c = 0x3f;
				break;
			case 3:
				c = 0x46;
				break;
			default:
				c = 0x5f;
				break;
			}
			c0[i] = (char) (c0[i] ^ c);
			i++;
		}
		return new String(c0).intern();
	}

	public SavedSettings()
	{
		// Defaults: name from the first decoded string, size 22, visible true, and every other
		// field zero or false.
		this(strings[0], 0, 0, 22, 0, false, true);
	}

	public SavedSettings(String name, int flags, int index, int size, int offset, boolean enabled, boolean visible)
	{
		this.name = name;
		this.flags = flags;
		this.index = index;
		this.size = size;
		this.offset = offset;
		this.enabled = enabled;
		this.visible = visible;
	}

	/**
	 * The argument must be non-null; the name reference is shared, which is harmless because
	 * String is immutable.
	 */
	public void copyFrom(SavedSettings total)
	{
		name = total.name;
		flags = total.flags;
		index = total.index;
		size = total.size;
		offset = total.offset;
		enabled = total.enabled;
		visible = total.visible;
	}

	// Written format version is 2
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		out.writeLong(2L);
		out.writeUTF(name);
		out.writeInt(flags);
		out.writeInt(index);
		out.writeInt(size);
		out.writeInt(offset);
		out.writeBoolean(enabled);
		out.writeBoolean(visible);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		long version = in.readLong();
		// Any version up to 2 is accepted, so data written by writeExternal always reads back;
		// version 3 throws IOException with the second decoded string before any field is read.
		if (version > 2L)
			throw new IOException(strings[1]);
		name = in.readUTF();
		flags = in.readInt();
		index = in.readInt();
		size = in.readInt();
		offset = in.readInt();
		enabled = in.readBoolean();
		visible = in.readBoolean();
	}
}
