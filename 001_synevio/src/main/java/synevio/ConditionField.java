/*
 * A combo box that lists every alert condition, starts on the owning editor's saved condition and
 * uses the alert window's font.
 */
package synevio;

import synevio.types.alerts.Alerts.Condition;

import javax.swing.JComboBox;

// Combo box used to select the condition
class ConditionField extends JComboBox<Condition> {
	private static final long serialVersionUID = 1L;

	final AlertEditor owner;

	ConditionField(AlertEditor owner) {
		super(Condition.values());
		this.owner = owner;
		// The owner's info must already be set when this box is built.
		setSelectedItem(owner.info.mCond);
		setFont(AlertWindow.font);
	}

	public Condition getCondition() {
		return (Condition) getSelectedItem();
	}

	public void setCondition(Condition condition) {
		setSelectedItem(condition);
	}
}
