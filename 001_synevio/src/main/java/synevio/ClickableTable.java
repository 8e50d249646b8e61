/*
 * A JTable that turns a double click on a row into a call to loadSelected on its owning
 * ParamsListDialog. The constructor adds three pixels to the row height and registers a hover
 * listener and a click handler, while onMouseClick ignores events from other sources.
 */
package synevio;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

class ClickableTable extends JTable {

	private static final long serialVersionUID = 1L;

	final ParamsListDialog owner;

	ClickableTable(final ParamsListDialog owner, final TableModel model) {
		super(model);
		this.owner = owner;
		setRowHeight(getRowHeight() + 3);
		addMouseMotionListener(new TableHoverListener(this));
		addMouseListener(new ClickHandler(this));
	}


	public void onMouseClick(final MouseEvent aMse) {
		if (aMse.getSource() == this) {
			// rowAtPoint returns -1 when the point is below the last row, so a double click on
			// empty table space passes -1 to loadSelected.
			final int rowNumber = rowAtPoint(aMse.getPoint());
			// A nonzero result means button 3 was held; such clicks never load, and any click
			// count of two or more from other buttons does.
			final int button3Pressed = (aMse.getModifiers() & InputEvent.BUTTON3_MASK);
			final int clickCount = aMse.getClickCount();
			// double clicks with the right button are ignored
			if (button3Pressed == 0)
				if (clickCount >= 2)
					owner.loadSelected(rowNumber);
		}
	}

	static ParamsListDialog getOwner(ClickableTable table) {
		return table.owner;
	}
}
