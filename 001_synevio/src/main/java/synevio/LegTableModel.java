/*
 * Serves as the Swing table model over LegRow objects. getValueAt picks one of each row's prebuilt
 * fields by column index, and columns describes the six matching persisted columns.
 */
package synevio;

import synevio.types.trading.SecurityDefinitionLeg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/** The legs of a strategy security in the contract details window, one {@link LegRow} a leg. */
class LegTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;

	final SecurityDetailFrame owner;
	List<PersistentColumn2> columns = new ArrayList<PersistentColumn2>();
	final List<LegRow> rows = new ArrayList<LegRow>();

	LegTableModel(SecurityDetailFrame owner) {
		this.owner = owner;
		String[] names = { "legNumber", "side", "ratio", "symbol", "price", "altPrice" };
		for (int i = 0; i < names.length; i++) {
			// Each column gets i as its model index and position, and a width of 80. The order of
			// names must therefore match the cases in getValueAt.
			columns.add(new PersistentColumn2(i, names[i], 80, i, true));
		}
	}

	public void addLegs(List<SecurityDefinitionLeg> legs) {
		for (int i = 0; i < legs.size(); i++) {
			rows.add(new LegRow(owner, legs.get(i), i));
		}
		// Rows are reordered by LegRow's natural order, so the displayed order can differ from the
		// order of legs. Each call adds to the rows already held instead of replacing them.
		Collections.sort(rows);
		fireTableDataChanged();
	}

	public void reset() {
		// Keeps the rows as they are and only tells listeners to redraw.
		fireTableDataChanged();
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return columns.size();
	}

	public Object getValueAt(int row, int column) {
		LegRow leg = rows.get(row);
		switch (column) {
		case 0:
			return leg.legNumberField;
		case 1:
			return leg.sideField;
		case 2:
			return leg.ratioField;
		case 3:
			return leg.symbolField;
		case 4:
			return leg.priceField;
		// Column 5 and any higher index land here.
		default:
			return leg.altPriceField;
		}
	}
}
