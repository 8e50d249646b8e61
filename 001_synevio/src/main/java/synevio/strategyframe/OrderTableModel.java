package synevio.strategyframe;

import synevio.types.trading.OrderEvent;
import synevio.types.trading.OrderRecord;

import javax.swing.table.AbstractTableModel;

/**
 * The rows of an order table: the entries of its panel's order book for this table's message, last first.
 * A record's row shows its id, the expand mark, its last event and its status; an event listed before it shows the event.
 */
public class OrderTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	final OrderTablePanel owner;
	final String message;
	boolean selected;
	boolean columnEnabled = true;

	public OrderTableModel(OrderTablePanel owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public int getRowCount() {
		return owner.orderIndex.countFor(message);
	}

	@Override
	public int getColumnCount() {
		return owner.columns.size();
	}

	@Override
	public String getColumnName(int column) {
		return String.valueOf(owner.columns.get(column).getIdentifier());
	}

	@Override
	public Object getValueAt(int row, int column) {
		Object entry = owner.orderIndex.getRecordFromEnd(message, row);
		String text = "";
		NoWrapTextPane cell;
		if (entry instanceof OrderRecord) {
			OrderRecord record = (OrderRecord) entry;
			CellColors colors = new CellColors(owner);
			colors.label = record.getOrderRecordID();
			OrderEvent last = record.getLastEvent();
			if (column == 0) text = record.getOrderRecordID();
			else if (column == 2) text = last == null ? "" : last.toStringSmall();
			else if (column == 3) text = String.valueOf(record.getOrderStatus());
			cell = colors;
		} else {
			cell = new ModelCell(owner);
			if (column == 2 && entry instanceof OrderEvent) text = ((OrderEvent) entry).toStringSmall();
		}
		cell.setText(text);
		return cell;
	}
}
