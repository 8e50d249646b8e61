package synevio.autostrategy;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer of the text cells of the strategy table.
 */
public class BaseCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;
}
