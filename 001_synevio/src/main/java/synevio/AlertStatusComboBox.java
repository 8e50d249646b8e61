/*
 * Shows an alert's status as one of three choices in a drop-down drawn by a status renderer. It
 * keeps the selection in step with the status held in the editor's alert info.
 */
package synevio;

import synevio.types.alerts.AlertInfo;
import synevio.types.alerts.Alerts.Status;

import javax.swing.JComboBox;

public class AlertStatusComboBox extends JComboBox {
	private static final long serialVersionUID = 1L;

	final AlertWindow app;
	AlertEditor model;

	public AlertStatusComboBox(AlertWindow owner, AlertEditor model, AlertInfo alert) {


		app = owner;
		this.model = model;

		setRenderer(new AlertStatusRenderer(owner));

		setFont(AlertWindow.font);

		addItem(Status.DISABLED);
		addItem(Status.MAXED_FIRES);
		addItem(Status.ENABLED);

		// Runs after the items are added, because a non-editable combo box ignores a selection
		// that is not in its list.
		syncSelection();
	}

	Status selectedStatus() {
		return (Status) getSelectedItem();
	}

	/**
	 * Maps the stored status onto the three listed choices: MAXED_FIRES stays as it is, DISABLED
	 * and DELETED both show as DISABLED, and every other status shows as ENABLED.
	 */
	public void syncSelection() {

		if (this.model.info.mStatus.equals(Status.MAXED_FIRES)) {
			setSelectedItem(Status.MAXED_FIRES);
		} else if (this.model.info.mStatus == Status.DISABLED || this.model.info.mStatus == Status.DELETED) {
			setSelectedItem(Status.DISABLED);
		} else {
			setSelectedItem(Status.ENABLED);
		}
	}
}
