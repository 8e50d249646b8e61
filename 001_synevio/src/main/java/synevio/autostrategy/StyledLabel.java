package synevio.autostrategy;

import javax.swing.JLabel;

class StyledLabel extends JLabel {
	final ClickAction owner;
	
	private StyledLabel(ClickAction action) {
		owner = action;
	}
	
	private StyledLabel(ClickAction action, String s) {
		super(s);
		owner = action;
	}
	
	StyledLabel(ClickAction action, StyledLabel ignored) {
		this(action);
	}
	
	StyledLabel(ClickAction action, String s, StyledLabel ignored) {
		this(action, s);
	}
	
	@Override
	public void updateUI() {
		super.updateUI();
		// JLabel's constructor calls updateUI before owner is assigned
		if (owner == null) {
			return;
		}
		if (ClickAction.getLabel(owner) != null) {
			ClickAction.getLabel(owner).setForeground(
					owner.getHeaderColor());
			ClickAction.getLabel(owner).setFont(
					owner.getHeaderFont());
		}
	}
}
