/*
 * Sets up a headerless table for a positions window in which no rows or columns can be selected.
 * Every column shares one LabelCellRenderer, and the horizontal grid lines use the background
 * color so they blend in. When AppState.value is zero, the first four columns are locked to fixed
 * pixel widths; otherwise only column 1 is locked.
 */
package synevio;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class FixedWidthTable extends JTable
{
	private static final long serialVersionUID = 1L;

	final PositionsFrame owner;

	FixedWidthTable(PositionsFrame alertWindow, TableModel m) {
		super(m);
		owner = alertWindow;
		setGridColor(getBackground());
		setShowHorizontalLines(true);
		setShowVerticalLines(false);
		setRowSelectionAllowed(false);
		setColumnSelectionAllowed(false);
		setTableHeader(null);
		// One extra pixel per row leaves room for the background-colored grid line.
		setRowHeight(getRowHeight()+1);

		LabelCellRenderer rnd = new LabelCellRenderer(owner);
		int l0 = AppState.value;
		boolean cond = l0 != 0;
		// When AppState.value is non-zero, cond forces the body to run for index 0 even if the
		// column count would stop it; after the first pass, only the column count bounds the loop.
		for(int i = 0; cond || i < getColumnCount(); i++) {
			cond = false;
			TableColumnModel cm = this.getColumnModel();
			TableColumn col = cm.getColumn(i);
			col.setCellRenderer(rnd);
			if(l0==0) {
			if(i == 0) {
				// Setting the preferred, minimum and maximum width to the same value keeps the
				// layout and the user from resizing the column; column 0 stays at 180 pixels.
				col.setPreferredWidth(180);
				col.setMinWidth(180);
				col.setMaxWidth(180);
			}
			}
			if(l0==0) {
			if(i == 1) {
				col.setPreferredWidth(200);
				col.setMinWidth(200);
				col.setMaxWidth(200);
			}
			}
			if(l0==0) {
			if(i == 2) {
				col.setPreferredWidth(180);
				col.setMinWidth(180);
				col.setMaxWidth(180);
			}
			}
			// With AppState.value zero this fixes column 3 at 200 pixels; otherwise it fixes
			// column 1.
			if(i == (l0 == 0 ? 3 : 1)) {
				col.setPreferredWidth(200);
				col.setMinWidth(200);
				col.setMaxWidth(200);
			}
		}
	}

}
