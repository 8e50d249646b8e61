/*
 * Keeps two lists of table column definitions for a ParamsWindow, a working set and a default set,
 * plus a half-height value, and saves and restores them with Externalizable. The constructor
 * builds both lists with seven columns each. copyFrom builds its lists from another window's
 * columns. createComponent passes the window to AccountPositionsFrame.open. writeExternal writes a
 * version number (5), the superclass state, halfHeight, and then each list as a count followed by
 * its column objects; readExternal reads the same order back and reads each field only if the
 * saved version includes it.
 */
package synevio;

import synevio.SynevioLocales;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JFrame;

import zenvolio.fast.ParamsWindow;

@SuppressWarnings("serial")
public class ColumnsWindow extends ParamsWindow implements Externalizable
{
	private static final long   serialVersionUID = 1L;
	/**
	 * Working column set: initColumns fills it, and copyFrom and readExternal (version 4 and up)
	 * replace its contents.
	 */
	List<PersistentTableColumn> columns;
	/**
	 * Default column set: initDefaultColumns fills it, and copyFrom and readExternal replace its
	 * contents in the same way as columns.
	 */
	List<PersistentTableColumn> defaultColumns;
	/**
	 * The 125 applies only until the constructor runs, which sets it to half the given height; it
	 * is also persisted.
	 */
	int                         halfHeight       = 125;

	// strings are kept XOR-masked and unmasked once when the class is loaded
	private static final String[] TEXTS = {unmask(""), unmask(""), unmask(""),
			unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
			unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
			unmask(""), unmask(""), unmask(""), unmask("")};

	/**
	 * Uses a 388x580 size and a null location; the title is looked up through SynevioLocales.
	 */
	public ColumnsWindow()
	{
		this(SynevioLocales.getText(TEXTS[0]), null, new Dimension(
				388, 580), true);
	}

	public ColumnsWindow(final String p_windowName, final Point p_location,
			final Dimension p_size, final boolean p_visible)
	{
		super(p_windowName, p_size, p_location, p_visible, false, false, false,
				true, (p_location == null), true, false, true, null, null, true,
				true, true, true);
		// The cast applies before the division, so the division is on ints: a height of 580 gives
		// 290 and 581 gives 290. p_size must be non-null here.
		halfHeight = (int) p_size.getHeight() / 2;
		columns = new ArrayList<PersistentTableColumn>();
		defaultColumns = new ArrayList<PersistentTableColumn>();
		// The lists must exist before these calls, because both init methods begin by clearing
		// them.
		initColumns();
		initDefaultColumns();
	}

	/**
	 * XORs each character with a key chosen by its position modulo 5, so the five keys repeat in a
	 * cycle. XOR with the same key undoes itself, and intern returns the canonical String
	 * instance.
	 */
	private static String unmask(final String p_text)
	{
		final char[] chars = p_text.toCharArray();

		for (int i = 0; i < chars.length; i++)
		{
			final int mask;

			switch (i % 5)
			{
				case 0:
					mask = 71;
					break;
				case 1:
					mask = 3;
					break;
				case 2:
					mask = 15;
					break;
				case 3:
					mask = 89;
					break;
				default:
					mask = 114;
					break;
			}

			chars[i] = (char) (chars[i] ^ mask);
		}

		return new String(chars).intern();
	}

	/**
	 * Adds seven columns that share header key TEXTS[10], with widths 100, 45, 45, 80, 55, 55,
	 * 100. Arguments are evaluated left to right, so fixedOrder and fixedOrder++ both pass the
	 * current index: 0,0 for the first column and 1,1 for the second.
	 */
	public void initColumns()
	{
		columns.clear();
		int fixedOrder = 0;
		final String s = TEXTS[10];
		PersistentTableColumn column = null;
		
		column = new PersistentTableColumn(TEXTS[4],s, fixedOrder,
				 fixedOrder++, 100, true, true);
		columns.add(column);		
		
		column = new PersistentTableColumn(TEXTS[14],s, fixedOrder,
				 fixedOrder++, 45, true, false);
		columns.add(column);
	
		column = new PersistentTableColumn(TEXTS[15],s, fixedOrder,
				 fixedOrder++, 45, true, false);
		columns.add(column);
		
		column = new PersistentTableColumn(TEXTS[12],s, fixedOrder,
				 fixedOrder++, 80, true, true);
		columns.add(column);
		
		column = new PersistentTableColumn(TEXTS[13],s, fixedOrder,
				 fixedOrder++, 55, true, true);
		columns.add(column);
		
		column = new PersistentTableColumn(TEXTS[16],s, fixedOrder,
				 fixedOrder++, 55, true, true);
		columns.add(column);
		
		column = new PersistentTableColumn(TEXTS[11],s, fixedOrder,
				 fixedOrder++, 100, true, true);
		columns.add(column);

	}

	/**
	 * Returns seven DONT entries, the same count as the columns built above.
	 */
	public ChangeMode[] getDefaultModes()
	{
		return new ChangeMode[]
		{ChangeMode.DONT, ChangeMode.DONT, ChangeMode.DONT, ChangeMode.DONT,
				ChangeMode.DONT, ChangeMode.DONT, ChangeMode.DONT};
	}

	/**
	 * Same pattern as initColumns but under header key TEXTS[6], with seven columns of widths 100,
	 * 45, 45, 45, 80, 80, 80.
	 */
	public void initDefaultColumns()
	{
		defaultColumns.clear();
		int fixedOrder = 0;
		final String s = TEXTS[6];
		PersistentTableColumn column = null;
		
		column = new PersistentTableColumn(TEXTS[4],s, fixedOrder,
				 fixedOrder++, 100, true, true);
		defaultColumns.add(column);		
		
		column = new PersistentTableColumn(TEXTS[7],s, fixedOrder,
				 fixedOrder++, 45, true, false);
		defaultColumns.add(column);
		
		column = new PersistentTableColumn(TEXTS[5],s, fixedOrder,
				 fixedOrder++, 45, true, false);
		defaultColumns.add(column);
	
		column = new PersistentTableColumn(TEXTS[3],s, fixedOrder,
				 fixedOrder++, 45, true, false);
		defaultColumns.add(column);
		
		column = new PersistentTableColumn(TEXTS[8],s, fixedOrder,
				 fixedOrder++, 80, true, true);
		defaultColumns.add(column);
		
		column = new PersistentTableColumn(TEXTS[1],s, fixedOrder,
				 fixedOrder++, 80, true, true);
		defaultColumns.add(column);
		
		column = new PersistentTableColumn(TEXTS[2],s, fixedOrder,
				 fixedOrder++, 80, true, true);
		defaultColumns.add(column);
	}

	/**
	 * The first four entries are DONT and the last three are CHANGES.
	 */
	public ChangeMode[] getChangeModes()
	{
		return new ChangeMode[]
		{ChangeMode.DONT, ChangeMode.DONT, ChangeMode.DONT, ChangeMode.DONT,
				ChangeMode.CHANGES, ChangeMode.CHANGES, ChangeMode.CHANGES};
	}

	@Override
	public void copyFrom(final ParamsWindow p_other)
	{
		// Superclass state is copied first, so a p_other of another type still has its base fields
		// copied before the early return.
		super.copyFrom(p_other);

		if (FlowFlags.mode == 0)
		{
			if (!(p_other instanceof ColumnsWindow))
			{
				return;
			}

		}

		// When FlowFlags.mode is not 0, no type check is made, and a p_other of another type makes
		// this cast throw ClassCastException.
		final ColumnsWindow other = (ColumnsWindow) p_other;
		halfHeight = other.halfHeight;
		columns.clear();

		for (final PersistentTableColumn other_column : other.columns)
		{
			// Adds a new PersistentTableColumn built from each of the other window's columns,
			// keeping their order.
			columns.add(new PersistentTableColumn(other_column));
		}

		defaultColumns.clear();

		for (final PersistentTableColumn other_column : other.defaultColumns)
		{
			defaultColumns.add(new PersistentTableColumn(other_column));
		}

	}

	/**
	 * p_owner is not used; the frame is opened for the given window and its static instance is
	 * returned.
	 */
	@Override
	public Component createComponent(final JFrame p_owner,
			final ParamsWindow p_cw)
	{
		final ColumnsWindow cw = (ColumnsWindow) p_cw;
		AccountPositionsFrame.open(cw);
		return AccountPositionsFrame.instance;
	}

	@Override
	public void writeExternal(final ObjectOutput p_out) throws IOException
	{
		// readExternal refuses versions above this value, so the two must change together.
		final long classVersion = 5L;

		p_out.writeLong(classVersion);
		super.writeExternal(p_out);
		p_out.writeInt(halfHeight);
		// The count is written before sorting; sorting does not change the size but does reorder
		// the in-memory list itself.
		p_out.writeInt(columns.size());
		Collections.sort(columns);

		// When FlowFlags.mode is not 0, only the count is written, without the column objects.
		if (FlowFlags.mode == 0)
		{

			for (final PersistentTableColumn column : columns)
			{
				p_out.writeObject(column);
			}

		}

		p_out.writeInt(defaultColumns.size());
		Collections.sort(defaultColumns);

		if (FlowFlags.mode == 0)
		{

			for (final PersistentTableColumn column : defaultColumns)
			{
				p_out.writeObject(column);
			}

		}

	}

	/**
	 * Reads the fields back in the order writeExternal writes them.
	 */
	@Override
	public void readExternal(final ObjectInput p_in) throws IOException,
			ClassNotFoundException
	{
		final long savedVersion = p_in.readLong();

		if (FlowFlags.mode == 0)
		{
			if (savedVersion > 5)
			{
				throw new IOException(TEXTS[9]);
			}

		}

		if (FlowFlags.mode == 0)
		{
			// Superclass state exists only from version 3; after reading it, title is reset from
			// SynevioLocales, replacing the stored title.
			if (savedVersion >= 3)
			{
				super.readExternal(p_in);
				title = SynevioLocales.getText(TEXTS[0]);
			}

			if (savedVersion >= 1)
			{
				halfHeight = p_in.readInt();
			}

			// Versions below 4 carry no column lists, so the method returns and the lists built by
			// the no-arg constructor stay in place.
			if (savedVersion >= 4)
			{
				columns.clear();
			}
			else
			{
				return;
			}

			final int size = p_in.readInt();

			if (FlowFlags.mode == 0)
			{

				for (int i = 0; i < size; i++)
				{
					final PersistentTableColumn tc = (PersistentTableColumn) p_in
							.readObject();

					if (FlowFlags.mode == 0)
					{
						// For versions below 5, the header key is replaced with TEXTS[10], the key
						// initColumns uses.
						if (savedVersion < 5)
						{
							tc.setHeaderKey(TEXTS[10]);
						}

						columns.add(tc);
					}

				}

			}

			// The default list follows the working list in the stream, as a count followed by the
			// objects.
			defaultColumns.clear();
			int dsize = p_in.readInt();

			if (FlowFlags.mode == 0)
			{

				for (int i = 0; i < dsize; i++)
				{
					final PersistentTableColumn tc = (PersistentTableColumn) p_in
							.readObject();

					if (FlowFlags.mode == 0)
					{
						if (savedVersion < 5)
						{
							// For versions below 5, the header key is replaced with TEXTS[6], the
							// key initDefaultColumns uses.
							tc.setHeaderKey(TEXTS[6]);
						}

						defaultColumns.add(tc);
					}

				}

			}

		}

	}
}
