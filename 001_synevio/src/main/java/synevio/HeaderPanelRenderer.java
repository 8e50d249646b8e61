/*
 * Table cell renderer that paints nothing itself: for every cell it returns the component that
 * PositionsFrame.getEventHandler gives for the owner window, so all cells share that one
 * component. The two-argument constructor is the only one reachable from outside the class.
 */
package synevio;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

@SuppressWarnings("unused")
class HeaderPanelRenderer extends JPanel
	implements TableCellRenderer
{
	private static final long serialVersionUID = -9155403973665432582L;

	final PositionsFrame owner;

	private HeaderPanelRenderer(PositionsFrame alertWindow) {
		owner = alertWindow;
	}

	@Override
	public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
		// Table, value, selection, row and column are not consulted, so every cell renders the
		// same way.
		return PositionsFrame.getEventHandler(owner);
	}

	// the second argument is ignored
	HeaderPanelRenderer(PositionsFrame alertWindow, HeaderPanelRenderer ignored) {
		this(alertWindow);
	}
}
