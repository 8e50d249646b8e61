/*
 * Forwards move, enter, exit and click events to StrategyTable.dispatchMouse, and sets leftPressed
 * on press and clears it on release of any button. Exit first resets pressedRow and pressedColumn
 * to -1, so the dispatch sees no pressed cell.
 */
package synevio.autostrategy;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableMouseAdapter extends MouseAdapter {
	final StrategyTable table_;
	
	TableMouseAdapter(StrategyTable owner) {
		table_ = owner;
	}
	
	@Override
	public void mouseMoved(MouseEvent e) {
		StrategyTable.dispatchMouse(table_, e);
	}
	
	@Override
	public void mouseEntered(MouseEvent e) {
		StrategyTable.dispatchMouse(table_, e);
	}
	
	@Override
	public void mouseExited(MouseEvent e) {
		table_.pressedRow = -1;
		table_.pressedColumn = -1;
		StrategyTable.dispatchMouse(table_, e);
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		StrategyTable.dispatchMouse(table_, e);
	}
	
	@Override
	public void mousePressed(MouseEvent e) {
		table_.leftPressed = true;
	}
	
	@Override
	public void mouseReleased(MouseEvent e) {
		table_.leftPressed = false;
	}
}
