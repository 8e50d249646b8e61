package synevio;

import java.util.Collections;
import java.util.Iterator;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Table whose columns are rebuilt, sorted, from the owner's column list.
 *
 */
class SortedTable extends JTable {
	private static final long serialVersionUID = 1L;

	final NewsFrame owner;
	
	SortedTable(NewsFrame parent, TableModel tableModel) {
		super(tableModel);
		this.owner = parent;
		// the JTable constructor asked for the columns before the owner was set
		createDefaultColumnsFromModel();
		getTableHeader().setReorderingAllowed(false);
		this.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
	}
	
	public void createDefaultColumnsFromModel() {
		if (owner == null) return;
		TableColumnModel cm = getColumnModel();
		while (cm.getColumnCount() > 0) {
			TableColumn col = cm.getColumn(0);
			cm.removeColumn(col);
		}
		Collections.sort(owner.state.columns);
		Iterator iterator = owner.state.columns.iterator();
		while (iterator.hasNext()) {
			addColumn((PersistentTableColumn) iterator.next());
		}
	}
}
