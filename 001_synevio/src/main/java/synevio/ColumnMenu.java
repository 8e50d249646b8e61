/*
 * Popup menu for a table header that lists every column of the table's column model as a check
 * box, ticked when the column is visible. It empties itself when hidden, so each opening rebuilds
 * the list from the current columns without leaving duplicates.
 */
package synevio;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.TableColumnModel;

class ColumnMenu extends JPopupMenu
{
	private static final long serialVersionUID = 1L;

	final TableHeaderPopupHandler table;

	ColumnMenu(TableHeaderPopupHandler table0) { this.table = table0; }
	
	protected void firePopupMenuWillBecomeVisible() {
        // One toggle listener serves all items, and each item carries its column identifier as the
        // action command.
        ColumnToggleListener listener0_from_constructor = new ColumnToggleListener(this); ;
        TableColumnModel columnModel = TableHeaderPopupHandler.getTable(this.table).getColumnModel();
        int index = 0;
    
        while(index < columnModel.getColumnCount()) {
        		// Every column must be a PersistentTableColumn whose header value is a String, or
        		// these casts throw ClassCastException.
        		PersistentTableColumn tc = (PersistentTableColumn)columnModel.getColumn(index);
        		JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem( (String)tc.getHeaderValue());
        		menuItem.setActionCommand(tc.getIdentifier());
        		menuItem.setSelected(tc.isVisible());
        		menuItem.addActionListener(listener0_from_constructor);
        		this.add(menuItem);
        		++index;
        }
    }

    protected void firePopupMenuWillBecomeInvisible() {
        this.removeAll();
    }

    static TableHeaderPopupHandler getTable(ColumnMenu menu) { return menu.table; }

}
