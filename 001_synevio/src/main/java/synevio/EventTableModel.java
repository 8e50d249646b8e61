/*
 * Backs the events table with an EventList of rows and takes its column count from the owner's
 * event editor. Each add, remove or clear changes the list and then fires a full data-changed
 * event, so the table redraws every row.
 */
package synevio;

import synevio.types.SecurityDefinitions;
import synevio.types.alerts.UserEvent;
import synevio.types.trading.SecurityDefinition;

import java.util.List;

import javax.swing.table.AbstractTableModel;

class EventTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;

	final AlertWindow owner;
	EventList rows;

	public EventTableModel(AlertWindow owner) {
		this.owner = owner;
		this.rows = new EventList(owner);
	}

	@Override
	public int getColumnCount() {
		return owner.eventEditor.getColumnCount();
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	public String getCellText(final int row, final int col) {
		// Rows or columns past the end give an empty string instead of an exception.
		if (row >= rows.size()) {
			return "";
		}
		if (col >= rows.get(row).getColumnCount()) {
			return "";
		}

		UserEventList UserEvent = rows.get(row);

		// Column 2 shows the event's message translated for the security found by its exchange and
		// symbol. Other columns read the row's value at col + 1, so table column 0 maps to row
		// index 1.
		if (col == 2) {
			SecurityDefinition security = SecurityDefinitions.getDefinition(UserEvent.event.mExchange, UserEvent.event.mSymbol);
			return Lorritix.client.getTranslatedEventMessage(security, UserEvent.event);
		} else {
			return UserEvent.get(col + 1);
		}
	}

	public Object getValueAt(final int row, final int col) {
		if (row >= rows.size()) {
			return "";
		}
		if (col >= rows.get(row).getColumnCount()) {
			return "";
		}

		return rows.get(row).get(col + 1);
	}

	public void addEvent(UserEvent event) {
		rows.addEvent(event);
		fireTableDataChanged();
	}

	public void removeEvents(List<UserEvent> events) {
		rows.mergeEvents(events);
		fireTableDataChanged();
	}

	public void clearEvents() {
		rows.clear();
		fireTableDataChanged();
	}
}
