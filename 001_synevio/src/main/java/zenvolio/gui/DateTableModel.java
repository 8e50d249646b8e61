/*
 * Read-only table model built on two lists: rows, where each row is an ObjectList of cells indexed
 * by column, and columns, whose Column entries supply the header names. The counts come straight
 * from the list sizes, and getValueAt looks up the row and then the cell, so every row must hold
 * at least as many elements as there are columns. clearRows empties the table and notifies
 * listeners. The constructor also prepares a date format and an initial date from strings built in
 * a static block.
 */
package zenvolio.gui;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

@SuppressWarnings("serial")
class DateTableModel extends AbstractTableModel {
	protected Date date;
	protected SimpleDateFormat dateFormat;
	protected int extraCount;
	protected boolean extraFlag;
	protected RowList rows = new RowList();
	protected ColumnList columns = new ColumnList();

	private static final String[] strings;
	static {
		String[] encoded = { "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				switch (i % 5) {
				case 0:
					chars[i] = (char) (chars[i] ^ 0xe);
					break;
				case 1:
					chars[i] = (char) (chars[i] ^ 0x2c);
					break;
				case 2:
					chars[i] = (char) (chars[i] ^ 0x16);
					break;
				case 3:
					chars[i] = (char) (chars[i] ^ 0x4f);
					break;
				default:
					chars[i] = (char) (chars[i] ^ 0x62);
					break;
				}
			}
			strings[n] = new String(chars).intern();
		}
	}

	public DateTableModel() {
		// strings[1] is the format pattern and strings[0] the text parsed with it.
		dateFormat = new SimpleDateFormat(strings[1]);
		try {
			date = dateFormat.parse(strings[0]);
		} catch (ParseException pe) {
			// A parse failure leaves date null, so any code reading date must allow for null.
			date = null;
		}
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return columns.size();
	}

	public String getColumnName(int colIndex) {
		Column c = columns.getColumn(colIndex);
		return c.name;
	}

	public boolean isCellEditable(int rowIndex, int colIndex) {
		return false;
	}

	public Object getValueAt(int rowIndex, int colIndex) {
		// Out-of-range indexes throw from the underlying Vector lookup.
		ObjectList dataRow = rows.getRow(rowIndex);
		return dataRow.elementAt(colIndex);
	}

	/**
	 * Fires a deletion event only when rows existed. With 3 rows it removes all of them and
	 * reports rows 0 through 2; with none it returns at once instead of reporting the empty range
	 * 0 to -1.
	 */
	public void clearRows() {
		int index1 = 0;
		int index0 = rows.size() - 1;
		if (index0 < index1) {
			return; // -- No rows --
		}
		rows.removeAllElements();
		fireTableRowsDeleted(0, index0);
	}
}
