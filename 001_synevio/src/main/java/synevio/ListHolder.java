package synevio;

import synevio.types.alerts.AlertInfo;

import java.util.ArrayList;

/** The rows of the alert table, one {@link AlertEditor} an alert; a cell is the editor's widget for its column. */
class ListHolder extends ArrayList<AlertEditor> {
	private static final long serialVersionUID = 1L;

	final AlertWindow owner;

	ListHolder(AlertWindow owner) {
		this.owner = owner;
	}

	public synchronized int getRowCount() {
		return size();
	}

	public synchronized Object getValueAt(int row, int col) {
		return row < size() ? get(row).getPanel(col) : null;
	}

	public synchronized void removeEditor(AlertEditor editor) {
		remove(editor);
	}

	public synchronized void clearEditors() {
		clear();
	}

	// The editor of the same alert, matched by its client key.
	public synchronized AlertEditor findEditor(AlertInfo info) {
		for (AlertEditor editor : this) {
			if (editor.info.mAlertClientKey.equals(info.mAlertClientKey)) {
				return editor;
			}
		}
		return null;
	}
}
