/*
 * Keeps trades in a list, newest first, and serves them to a table through reused label objects.
 * Stream callbacks go through invokeLater, so the list is changed on the event thread. A new trade
 * is inserted at row 0 and queued on the owner's pending queue with a delay. Investigated or
 * canceled trades update the matching rows in place, and then the whole table is refreshed.
 */
package synevio;

import synevio.listeners.TradeListener;
import synevio.types.quotes.CanceledTrade;
import synevio.types.quotes.InvestigatedTrade;
import synevio.types.quotes.Trade;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * The rows of a time-and-sales window, newest first: price, size, the number of trades and their size at that
 * price so far, and the time. Trades from the quote stream are added on the event thread.
 */
class TradesTableModel extends AbstractTableModel implements TradeListener {
	private static final long serialVersionUID = 1L;
	/** How long a new trade stays marked as new. */
	private static final long NEW_TRADE_MILLIS = 2000;

	final SecurityInternalFrame owner;
	final ArrayList<TradeEntry> entries = new ArrayList<TradeEntry>();
	/**
	 * One reused label per column. getValueAt puts the row's value into that column's label and
	 * returns it, so the label must be read before the next call.
	 */
	private final RefreshingNumericLabel[] labels = new RefreshingNumericLabel[5];
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	TradesTableModel(SecurityInternalFrame owner) {
		this.owner = owner;
		for (int i = 0; i < labels.length; i++) {
			labels[i] = new RefreshingNumericLabel(this);
		}
		// The price column (1) reads decimal values.
		labels[1].setDecimalAllowed(true);
	}

	void addTrade(Trade t) {
		// The owner's listener sees the trade before the list does.
		owner.listener.addTrade(t);
		TradeEntry entry = new TradeEntry(owner, t);
		// Inserting at index 0 keeps the list newest first, which is why updateTrade reports an
		// insert at row 0.
		entries.add(0, entry);
		// The entry goes on the owner's pending queue with a NEW_TRADE_MILLIS (2000 ms) delay.
		owner.pending.put(new DelayedItem(owner, entry, NEW_TRADE_MILLIS));
	}

	@Override
	public void updateTrade(final Trade trade) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				addTrade(trade);
				fireTableRowsInserted(0, 0);
			}
		});
	}

	@Override
	public void updateInvestigatedTrade(final InvestigatedTrade trade) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (TradeEntry e : entries) {
					if (e.trade.getTradeID() != null && e.trade.getTradeID() == trade.getTradeID()) {
						e.trade.setInvestigationStatus(trade.getInvestigationStatus());
					}
				}
				// Refreshes all rows, since the rows that matched are not tracked.
				fireTableDataChanged();
			}
		});
	}

	@Override
	public void updateCanceledTrade(final CanceledTrade trade) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (TradeEntry e : entries) {
					// Trades without an ID are skipped, and every entry with a matching ID is
					// marked, not just the first.
					if (e.trade.getTradeID() != null && e.trade.getTradeID().equals(trade.getTradeID())) {
						e.trade.setIsCanceled(true);
					}
				}
				fireTableDataChanged();
			}
		});
	}

	public int getRowCount() {
		return entries.size();
	}

	public int getColumnCount() {
		return 6;
	}

	public Object getValueAt(int row, int column) {
		TradeEntry e = entries.get(row);
		switch (column) {
		case 1:
			labels[1].setDecimal(e.trade.getPrice());
			break;
		case 2:
			labels[2].setInteger(e.trade.getSize());
			break;
		case 3:
			labels[3].setInteger(e.min);
			break;
		case 4:
			labels[4].setInteger(e.max);
			break;
		case 5:
			Long time = e.trade.getTradeSendTime();
			// Formats the send time (ms) as HH:mm:ss in the default time zone, and gives null when
			// the trade has none.
			return time == null ? null : timeFormat.format(new Date(time));
		default:
			// Column 0, and any index outside 1 to 5, shows the trade ID.
			return e.trade.getTradeID();
		}
		// The row's active flag goes with the reused label.
		labels[column].active = e.active;
		return labels[column];
	}
}
