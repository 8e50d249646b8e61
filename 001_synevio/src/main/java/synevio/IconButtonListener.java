/*
 * Removes an alert row when its button is clicked. Any cell edit in progress is stopped first, so
 * the row leaves the model while no editor is working on it.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The button in an alert row's first column: removes the alert. */
class IconButtonListener implements ActionListener {
	final IconButton button;
	private final AlertEditor target;

	IconButtonListener(IconButton button, AlertEditor target) {
		this.button = button;
		this.target = target;
	}

	public void actionPerformed(ActionEvent e) {
		AlertWindow owner = IconButton.getOwner(button);
		if (owner.alertTable.isEditing()) {
			owner.alertTable.getCellEditor().stopCellEditing();
		}
		owner.tableModel.removeAlert(target);
	}
}
