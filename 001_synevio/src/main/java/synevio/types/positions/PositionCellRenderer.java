/*
 * Renders position table cells by the static PositionTableModel.mode: in mode 0 ordinary values
 * get the default rendering, and a RefreshingNumericLabel value is returned as the cell component
 * itself.
 */
package synevio.types.positions;

import synevio.RefreshingNumericLabel;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class PositionCellRenderer extends DefaultTableCellRenderer  {

	private static final long serialVersionUID = 1L;
	final PositionTableModel model;
	
	public PositionCellRenderer (PositionTableModel model){
		super();
		this.model = model;
	}

	@Override
	public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// In any non-zero mode the value must be a RefreshingNumericLabel, or the cast throws
		// ClassCastException.
		if (PositionTableModel.mode == 0 && !(value instanceof RefreshingNumericLabel)){
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		} else {
			return (RefreshingNumericLabel) value;
		}
    }
}
