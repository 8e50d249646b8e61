package synevio;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

// Up and down keys move the selected row of the quote board.
class TableKeyNavigationAdapter extends KeyAdapter {
	final GridTable table;

	TableKeyNavigationAdapter(GridTable table) {
		this.table = table;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		int row = table.model.getSelectedRow();
		if (e.getKeyCode() == KeyEvent.VK_UP && row > 0) {
			table.model.setSelection(row - 1, true);
		} else if (e.getKeyCode() == KeyEvent.VK_DOWN && row < table.model.getRowCount() - 1) {
			table.model.setSelection(row + 1, true);
		} else {
			return;
		}
		e.consume();
	}
}
