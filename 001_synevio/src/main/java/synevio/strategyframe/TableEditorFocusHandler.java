/*
 * On focus loss, calls getCellEditor on the StrategyTable2 and ignores the result; no edit is
 * stopped or cancelled here.
 */
package synevio.strategyframe;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class TableEditorFocusHandler extends FocusAdapter {
	final StrategyTreeCellEditor owner;
	private final StrategyTable2 table;

	TableEditorFocusHandler(StrategyTreeCellEditor _owner, StrategyTable2 _table) {
		this.owner = _owner;
		this.table = _table;
	}

	@Override
	public void focusLost(FocusEvent e) {
		table.getCellEditor();
	}
}
