package zenvolio.fast;

import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/** Sorts the rows of a table by one column; each action turns the order of that column. */
class Sorter extends TableRowSorter<TableModel> {
	int column;

	static void handleAction(Sorter sorter) {
		sorter.toggleSortOrder(sorter.column);
	}
}
