/*
 * Table cell editor for the positions frame that loads the edited row's position into the frame's
 * one event handler and returns that handler as the editing component.
 */
package synevio;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import synevio.types.positions.TradePosition;

class PositionCellEditor extends ListenableCellEditor implements TableCellEditor {
	final PositionsFrame owner;
	
	private PositionCellEditor(PositionsFrame owner) {
		this.owner = owner;
	}

	// Lets the owning frame create the editor
	PositionCellEditor(PositionsFrame owner, PositionCellEditor marker) {
		this(owner);
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// The view row goes through convertRowIndex before the position lookup; value, isSelected
		// and column are not used.
		int n = this.owner.balanceTable.model.convertRowIndex(row);
		final TradePosition tradePosition = this.owner.balanceModel.getPosition(n);
		PositionsFrame.getEventHandler(this.owner).setPosition(tradePosition);
		return PositionsFrame.getEventHandler(this.owner);
	}	
}
