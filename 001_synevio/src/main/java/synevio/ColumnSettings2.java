/*
 * Holds a table's column layout as one LayoutSpec per column, a selected index, and named strategy
 * entries kept in two parallel lists, names and strategies, where position i in one belongs to
 * position i in the other. The constructor fills items with default layouts: buildColumns creates
 * PersistentColumn2 objects, and initColumns has each one save its state and keeps a copy of that
 * state. copy() rebuilds the whole structure, calling copy() on each LayoutSpec and StrategyEntry
 * and sharing the name strings. Column titles come from a static string table that is filled once
 * when the class loads.
 */
package synevio;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

import javax.swing.SwingConstants;

public class ColumnSettings2  implements Externalizable
{
	public static final long	serialVersionUID	= 2L;

	/**
	 * Starts at -1, which is outside any list index; copy() carries the value over unchanged.
	 */
	public int					selectedIndex		= -1;

	/**
	 * The constructor runs after this initializer, so initColumns replaces this empty list at
	 * once.
	 */
	public ArrayList<LayoutSpec>	items				= new ArrayList<LayoutSpec>();

	/**
	 * Must stay the same length as strategies, because findStrategy uses a position found here as
	 * an index into strategies.
	 */
	public ArrayList<String>	names;

	public ArrayList<synevio.autostrategy.StrategyEntry> strategies;


	/**
	 * Returns null when no name matches, and also when name is null, because equals(null) is
	 * false. A null element in names throws a NullPointerException.
	 */
	public synevio.autostrategy.StrategyEntry findStrategy(String name)
	{
		// Scans from the end so the last-added duplicate wins; with names [a, b, a],
		// findStrategy("a") returns strategies.get(2).
		for(int i = names.size() - 1; i >= 0; i--)
		{
			final String curName = names.get(i);
			if(curName.equals(name))
			{
				return strategies.get(i);
			}
		}
		return null;
	}


	public ColumnSettings2()
	{
		super();
		// Runs before names and strategies are assigned; initColumns touches only items.
		initColumns();
		names=new ArrayList<String>();
		strategies=new ArrayList<synevio.autostrategy.StrategyEntry>();
	}

	public ColumnSettings2 copy()
	{

		final ColumnSettings2 copy = new ColumnSettings2();
		copy.selectedIndex = this.selectedIndex;
		// Required because the constructor already filled items with the defaults; without it the
		// copy would hold those defaults followed by this object's columns.
		copy.items.clear();

		for(final LayoutSpec spec2 : this.items)
		{
			final LayoutSpec spec = spec2;
			final LayoutSpec col = spec.copy();
			copy.items.add(col);
		}

		copy.names.clear();
		copy.names.addAll(this.names);

		copy.strategies.clear();

		for(final synevio.autostrategy.StrategyEntry strat2 : this.strategies)
		{
			final synevio.autostrategy.StrategyEntry strat = strat2;
			copy.strategies.add(strat.copy());
		}

		return copy;
	}


	/**
	 * Builds 33 columns with ids 0 to 32, assigned by position through i++, so inserting or moving
	 * a line renumbers every column after it. Each of the 31 table entries is used exactly once as
	 * a title.
	 */
	ArrayList<PersistentColumn2> buildColumns()
	{
		int i = 0;
		final ArrayList<PersistentColumn2> rets = new ArrayList<PersistentColumn2>();
		rets.add(new  PersistentColumn2(i++, strings[24], 66, SwingConstants.LEFT, true));
		rets.add(new  PersistentColumn2(i++, strings[1], 150, SwingConstants.LEFT, true));

		rets.add(new PersistentColumn2(i++, strings[25], 129, SwingConstants.LEFT, true));

		rets.add(new PersistentColumn2(i++, strings[23], 89, SwingConstants.CENTER, true));

		rets.add(new PersistentColumn2(i++, strings[12], 70, SwingConstants.RIGHT, true));

		rets.add(new PersistentColumn2(i++, strings[30], 74, SwingConstants.LEFT, true));
		rets.add(new PersistentColumn2(i++, strings[22], 37, SwingConstants.RIGHT, true));
		rets.add(new  PersistentColumn2(i++, strings[0], 70, SwingConstants.RIGHT, true));
		rets.add(new PersistentColumn2(i++, strings[6], 70, SwingConstants.RIGHT, true));
		rets.add(new PersistentColumn2(i++, strings[2], 48, SwingConstants.RIGHT, true));

		rets.add(new PersistentColumn2(i++, strings[20], 74, SwingConstants.LEFT, false));

		rets.add(new PersistentColumn2(i++, strings[10], 74, SwingConstants.LEFT, false));

		rets.add(new PersistentColumn2(i++, strings[7], 70, SwingConstants.RIGHT, true));
		rets.add(new PersistentColumn2(i++, strings[15], 48, SwingConstants.RIGHT, true));

		rets.add(new  PersistentColumn2(i++, strings[18], 74, SwingConstants.LEFT, false));
		rets.add(new PersistentColumn2(i++, strings[9], 74, SwingConstants.LEFT, false));


		// These two columns take literal empty titles and get ids 16 and 17.
		rets.add(new PersistentColumn2(i++, "", 20, SwingConstants.LEFT, true));
		rets.add(new  PersistentColumn2(i++, "", 34, SwingConstants.CENTER, true));

		rets.add(new PersistentColumn2(i++, strings[26], 74, SwingConstants.RIGHT, true));
		rets.add(new PersistentColumn2(i++, strings[21], 74, SwingConstants.RIGHT, true));

		rets.add(new  PersistentColumn2(i++, strings[29], 74, SwingConstants.RIGHT, true));
		rets.add(new PersistentColumn2(i++, strings[3], 74, SwingConstants.CENTER, true));
		rets.add(new PersistentColumn2(i++, strings[5], 74, SwingConstants.LEFT, true));
		rets.add(new PersistentColumn2(i++, strings[16], 78, SwingConstants.CENTER, true));
		rets.add(new PersistentColumn2(i++, strings[28], 74, SwingConstants.LEFT, false));


		rets.add(new PersistentColumn2(i++, strings[14], 89, SwingConstants.RIGHT, false));
		rets.add(new PersistentColumn2(i++, strings[8], 70, SwingConstants.RIGHT, false));
		rets.add(new  PersistentColumn2(i++, strings[4], 96, SwingConstants.RIGHT, false));
		rets.add(new PersistentColumn2(i++, strings[27], 114, SwingConstants.LEFT, false));
		rets.add(new PersistentColumn2(i++, strings[19], 114, SwingConstants.LEFT, false));
		rets.add(new PersistentColumn2(i++, strings[17], 114, SwingConstants.RIGHT, false));
		rets.add(new PersistentColumn2(i++, strings[11], 114, SwingConstants.RIGHT, false));
		rets.add(new PersistentColumn2(i++, strings[13], 114, SwingConstants.LEFT, false));

		return rets;
	}

	/**
	 * Replaces items with a new list instead of editing it, so a caller still holding the old list
	 * keeps the old contents.
	 */
	public void initColumns()
	{
		final ArrayList<PersistentColumn2> rets = buildColumns();
		final ArrayList<LayoutSpec> items = new ArrayList<LayoutSpec>(rets.size());
		for(final PersistentColumn2 persistentColumn2 : rets)
		{
			final PersistentColumn2 col = persistentColumn2;
			// saveState must run before state is read, or the copy would not reflect the column
			// built just above.
			col.saveState();
			// Stores a copy so that items does not share the column's own state object.
			final LayoutSpec spec = col.state.copy();
			items.add(spec);
		}
		this.items = items;

	}

	@Override
	public void readExternal(ObjectInput arg0) throws IOException, ClassNotFoundException
	{

	}

	@Override
	public void writeExternal(ObjectOutput arg0) throws IOException
	{
		if(!assertionsDisabled)
		{
			throw new AssertionError();
		} else
		{
			return;
		}

	}

	/**
	 * Set once in the static block; true when assertions are off for this class.
	 */
	static final boolean assertionsDisabled;

	private static final String[] strings;

	/**
	 * Turns each table entry into its final text once, at class load, before any column can be
	 * built.
	 */
	static
	{
		String as[] =
		{
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
		};
		for(int i = 0; i < as.length; i++)
		{
			as[i] = decode(as[i]);
		}
		strings = as;
		assertionsDisabled = !ColumnSettings2.class.desiredAssertionStatus();
	}

	// Strings are stored XOR-obfuscated with a five-step rolling key
	private static String decode(String s)
	{
		// The key depends only on the index modulo 5, so it repeats every five characters; a
		// character at index 7 gives 7 % 5 = 2 and uses key 99. XOR with the same key reverses
		// itself, and the result is interned.
		char[] cs = s.toCharArray();
		for(int i = 0; i < cs.length; i++)
		{
			int key;
			switch(i % 5)
			{
			case 0:
				key = 52;
				break;
			case 1:
				key = 66;
				break;
			case 2:
				key = 99;
				break;
			case 3:
				key = 39;
				break;
			default:
				key = 94;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}

}
