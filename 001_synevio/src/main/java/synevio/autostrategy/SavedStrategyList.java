package synevio.autostrategy;

import synevio.types.trading.strategy.variables.SavedStrategy;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Collection;

public class SavedStrategyList extends ArrayList<SavedStrategy> implements Externalizable
{
	private static final long serialVersionUID = 1L;
	private static final String versionError;

	// Decoded once when the class is loaded
	static
	{
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0: key = 119; break;
				case 1: key = 121; break;
				case 2: key = 127; break;
				case 3: key = 34; break;
				default: key = 89; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		versionError = new String(chars).intern();
	}
	
	public SavedStrategyList()
	{
	}

	public SavedStrategyList(Collection<SavedStrategy> other, boolean inUseOldValue)
	{
		super();
		if ((other==null) ? true : (other.size()==0))
			return;
		
		synchronized(this)
		{
			for (SavedStrategy a: other)
				add(a.copy(inUseOldValue));
		}
	}

	/**
	 * Overrides {@link Externalizable#readExternal(ObjectInput)} to read the version of this object
	 * and then anywhere from 0-to-size number of {@link SavedStrategy} objects.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
	{
        long version = in.readLong();
        if (version > 2) // must check for newer versions only
        	throw new IOException(versionError);
    	int size = in.readInt();
    	
        for (int i = 0; i < size; ++i)
        	add((SavedStrategy)in.readObject());
	}

	/**
	 * Overrides {@link Externalizable#writeExternal(ObjectOutput)} to write version of this object
	 * followed by the number of {@link SavedStrategy} objects.  Each node is then written to
	 * persistent storage.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException 
	{
        out.writeLong(2);
        final int size = size();
        out.writeInt(size);
        
        for (SavedStrategy ni: this)
            out.writeObject(ni);
	}
	
	/**
	 * @return a copy of this {@link SavedStrategyList}
	 */
	public SavedStrategyList copy2(boolean inUseOldValue)
	{
		return new SavedStrategyList(this, inUseOldValue);
	}
}
