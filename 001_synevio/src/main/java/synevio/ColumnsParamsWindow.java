/*
 * Holds persistent settings for a window with a two-column table: a column list, a sort order and
 * a label, on top of the base window parameters. The constructors set the base flags and two
 * default columns, copyFrom takes another instance's columns and sort order, and createComponent
 * hands the settings to NewsFrame and returns its shared instance. Externalizing writes a version
 * number, the base state and the sorted columns, and reading accepts older versions by skipping
 * the parts they lack.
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

public class ColumnsParamsWindow extends ParamsWindow implements Externalizable {
	private static final long serialVersionUID = 2L;	
	List<PersistentTableColumn> columns = new ArrayList<>();
	int sortOrder;	
	String label;
	private static final String[] STRINGS;

	static {
		String[] encoded = { "", "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			STRINGS[i] = decode(encoded[i]);
		}
	}

	// Removes the XOR mask from a string table entry
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 123;
				break;
			case 1:
				mask = 16;
				break;
			case 2:
				mask = 11;
				break;
			case 3:
				mask = 69;
				break;
			default:
				mask = 46;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
			i++;
		}
		return new String(chars).intern();
	}

	/**
	 * Externalizable needs this public no-argument constructor; it gives a localized title, no
	 * location and a fixed size, so objects read back start with the two default columns.
	 */
	public ColumnsParamsWindow() {
		this(SynevioLocales.getText(STRINGS[2]), null, new Dimension(688, 280));
	}
	
	/**
	 * A null argument leaves that value unchanged; returning this lets calls be chained.
	 */
	public ColumnsParamsWindow configure(String title, Point location, Dimension size) {
		if (title != null) {
			this.title = title;
		}
		if (location != null) {
			this.location = location;
		}
		if (size != null) {
			this.size = size;
		}
		return this;
	}
	
	public ColumnsParamsWindow(String title, Point location, Dimension size) {
		// The flag built from location == null is true only when no location is given.
		super(
			title,
			size,
			location,
			true, false, false, false, true, (location == null), true, false, true, null,
			null, true, true, true, true);
		addDefaultColumns();
		sortOrder = 100;
		label = "";
	}
	
	public void addDefaultColumns() {
		this.columns.clear();
		int i = 0;
		// Arguments are evaluated left to right, so both index arguments are 0 here and both are 1
		// on the next line, leaving i at 2.
		columns.add(new PersistentTableColumn(SynevioLocales.getText2(STRINGS[5], STRINGS[3]), STRINGS[5], i, i++, 100, true, true));
		columns.add(new PersistentTableColumn(SynevioLocales.getText2(STRINGS[5], STRINGS[4]), STRINGS[5], i, i++, 554, true, true));
	}
	
	@Override
	public void copyFrom(ParamsWindow paramsWindow) {
		super.copyFrom(paramsWindow);
		if (!(paramsWindow instanceof ColumnsParamsWindow)) {
			return;
		}
		ColumnsParamsWindow columnsParamsWindow = (ColumnsParamsWindow)paramsWindow;			
		// Each source column is rebuilt as a new object, so the two windows don't share column
		// objects.
		this.columns.clear();
		for (PersistentTableColumn column : columnsParamsWindow.columns) {
			this.columns.add(new PersistentTableColumn(column));			
		}
		sortOrder = columnsParamsWindow.sortOrder;
	}
	
	@Override
	public Component createComponent(JFrame parentFrame, ParamsWindow paramsWindow) {
		final ColumnsParamsWindow columnsParamsWindow = (ColumnsParamsWindow)paramsWindow;
		// The cast throws ClassCastException unless given a ColumnsParamsWindow, and the returned
		// component is always the one shared NewsFrame.instance.
		NewsFrame.showState(columnsParamsWindow);
		return NewsFrame.instance;
	}
	
	public void writeExternal(ObjectOutput out) throws IOException {
		// Version 6 matches the highest value readExternal accepts.
		out.writeLong(6);
		super.writeExternal(out);
		out.writeInt(columns.size());
		// Sorting reorders this object's own list, not only the written order.
		Collections.sort(columns);
		for (PersistentTableColumn column : columns) {
			out.writeObject(column);
			// Prints each written column's header, model index and sort index to standard output.
			System.out.println(STRINGS[0]+column.getHeaderValue()+STRINGS[1]+column.getModelIndex()+STRINGS[1]+column.getSortIndex());
		}
	}
	
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		long serialVersion = in.readLong();
		// A stream from a newer version is rejected with an IOException instead of being misread.
		if (serialVersion > 6) {
			throw new IOException(STRINGS[6]);
		}
		// Versions below 3 carry no base state; when base state is read, the title is still
		// replaced by the localized one.
		if (serialVersion >= 3) {
			super.readExternal(in);
			title = SynevioLocales.getText(STRINGS[2]);
		}
		// Example: a version-3 stream reads base state but no columns, so the two default columns
		// from the no-argument constructor remain.
		if (serialVersion >= 4) {
			int size = 0;
			this.columns.clear();
			size = in.readInt();
			for (int i = 0; i < size; i++) {
				Object readObj = in.readObject();
				PersistentTableColumn column = (PersistentTableColumn)readObj;
				// Columns from streams before version 5 get the same header key the default
				// columns use.
				if (serialVersion < 5) {
					column.setHeaderKey(STRINGS[5]);
				}
				this.columns.add(column);
			}
			Collections.sort(columns);
		}
	}
}
