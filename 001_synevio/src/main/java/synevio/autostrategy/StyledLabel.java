/*
 * Label tied to a SectionHeaderPanel that, on every look-and-feel update, reapplies the panel's
 * header color and font to the label the panel holds. The trailing StyledLabel parameters are
 * ignored and only pick which private constructor runs.
 */
package synevio.autostrategy;

import javax.swing.JLabel;

class StyledLabel extends JLabel {
	final SectionHeaderPanel owner;
	
	private StyledLabel(SectionHeaderPanel action) {
		owner = action;
	}
	
	private StyledLabel(SectionHeaderPanel action, String s) {
		super(s);
		owner = action;
	}
	
	StyledLabel(SectionHeaderPanel action, StyledLabel ignored) {
		this(action);
	}
	
	StyledLabel(SectionHeaderPanel action, String s, StyledLabel ignored) {
		this(action, s);
	}
	
	@Override
	public void updateUI() {
		super.updateUI();
		// JLabel's constructor calls updateUI before owner is assigned
		if (owner == null) {
			return;
		}
		if (SectionHeaderPanel.getLabel(owner) != null) {
			SectionHeaderPanel.getLabel(owner).setForeground(
					owner.getHeaderColor());
			SectionHeaderPanel.getLabel(owner).setFont(
					owner.getHeaderFont());
		}
	}
}
