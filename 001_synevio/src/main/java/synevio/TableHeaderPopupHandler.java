/*
 * Opens a column popup menu when the context gesture happens over a column of a table's header;
 * the constructor registers the handler on that header.
 */
package synevio;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

class TableHeaderPopupHandler extends MouseAdapter implements MouseListener {
	private final JTable table;
	private final JPopupMenu popupMenu;
	// Header column under the last press; negative when the press hit no column
	private int pressedColumn = -1;

	TableHeaderPopupHandler(JTable tbl) {
		table = tbl;
		popupMenu = createPopupMenu();
		tbl.getTableHeader().addMouseListener(this);
	}

	@Override
	public void mousePressed(MouseEvent ev) {
		// Recorded on press, so a later release uses the column where the gesture began.
		pressedColumn = table.columnAtPoint(ev.getPoint());
		showPopup(ev);
	}

	@Override
	public void mouseReleased(MouseEvent ev) {
		// Both press and release are checked because platforms differ on which one is the popup
		// trigger.
		showPopup(ev);
	}

	private void showPopup(MouseEvent ev) {
		// With a non-zero guard both checks are skipped, so every press and release shows the
		// menu.
		if (AppState.guard == 0 ? !ev.isPopupTrigger() : false) {
			return;
		}
		if (AppState.guard == 0 ? pressedColumn < 0 : false) {
			return;
		}
		popupMenu.show(ev.getComponent(), ev.getX(), ev.getY());
	}

	private JPopupMenu createPopupMenu() {
		return new ColumnMenu(this);
	}

	static JTable getTable(TableHeaderPopupHandler anObject) {
		return anObject.table;
	}

}
