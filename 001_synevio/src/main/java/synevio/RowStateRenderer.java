package synevio;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * TableCellRenderer that marks label cells by the row state
 * and the selected row of its holder.
 *
 */
class RowStateRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = 1L;

	ConfigHolder selectionState;
	PersistentColumn2 dataSource;
	
	RefreshingNumericLabel placeholder;
	RowStateRenderer(ConfigHolder flattenedVectorBase, PersistentColumn2 table) {
		this.selectionState = flattenedVectorBase;
		this.dataSource = table;
		this.placeholder = new RefreshingNumericLabel(null, ChangeMode.DONT);
	}
	
	public RefreshingNumericLabel getTableCellRendererComponent(JTable table, Object dataCellValue, boolean isSelected, boolean hasFocus, int row, int column) {
		if(!(dataCellValue instanceof RefreshingNumericLabel)) {
			// Other values are shown with the shared placeholder
			return placeholder;
		}
		RefreshingNumericLabel items = (RefreshingNumericLabel) dataCellValue;
		
		items.setEnabled(selectionState.isRowEnabled(row));
		
		if(selectionState.getSelectedRow() == row) {
			items.selected = true;
		} else {
			items.selected = false;
		}
		return items;
	}
}
