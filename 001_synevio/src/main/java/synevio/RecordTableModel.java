/*
 * Two-column table model that reads rows straight from the owner dialog's listModel, so row count
 * and cell values follow that list without a copy. Each list entry is cast to ComponentList and
 * indexed by the column number. Every cell reports itself editable, and each such query records
 * its row in editingRow, which holds -1 until the table first asks.
 */
package synevio;

import synevio.SynevioLocales;

import javax.swing.table.AbstractTableModel;

class RecordTableModel extends AbstractTableModel {
	final ParamsListDialog owner;
	private static final long serialVersionUID = 1L;
    private String[] columnNames = {SynevioLocales.getText(localeKey), ""};
    int editingRow = -1;
	
	RecordTableModel(ParamsListDialog owner) {
		this.owner = owner;
	}
	
	public String getColumnName(int column) {
		return columnNames[column];
	}

	public int getRowCount() {
		return owner.listModel.size();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public Object getValueAt(int row, int column) {
	    return ((ComponentList) owner.listModel.get(row)).get(column);
	}

	public boolean isCellEditable(int row, int column) { 
		editingRow = row;
        return true;
	}

	/**
	 * The column class is the runtime class of the value in row 0 of that column.
	 */
	public Class getColumnClass(int column) {
	    return getValueAt(0, column).getClass();
    }

	// strings are stored XOR-masked with a five-step key
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 40; break;
			case 1: key = 18; break;
			case 2: key = 114; break;
			case 3: key = 80; break;
			default: key = 35; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	private final static String localeKey = decode("");
}
