package synevio.strategyframe;

import synevio.types.trading.strategy.Actors;
import synevio.types.trading.strategy.Strategies;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Class used to render table cells that have names that ought to be
 * represented in a more readable way.
 */
public class ReadableCellRenderer extends StatusCellRenderer {
	private static final long serialVersionUID = 1L;

	public ReadableCellRenderer(ParamCellEditor2 editor) {
		super(editor);
	}

	/**
	 * Decodes the readable name from the Actors or Strategies class and applies its
	 * label to the superclass label.
	 * 
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object,
	 *      boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object paramValue, boolean isSelected, boolean hasFocus,
			int viewRowIndex, int viewColumnIndex) {
		String text;
		String value = (String) paramValue;
		if ((text = Actors.getReadable(value)) == value) {
			text = Strategies.getReadable(value);
		}
		return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, viewRowIndex, viewColumnIndex);
	}
}
