/*
 * Item listener that keeps the trade-icon controls of a TradesParamsPanel in step with its
 * show-trades check box. On each item change it reads the check box's current selection and
 * enables or disables the long, short and position labels and choosers together.
 */
package zenvolio.fast;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckboxEnableListener implements ItemListener {
	 final TradesParamsPanel owner;

	CheckboxEnableListener(TradesParamsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void itemStateChanged(ItemEvent event) {
		final boolean selected=TradesParamsPanel.getShowTradesCheckbox(owner).isSelected();
		TradesParamsPanel.getIconLongLabel(owner).setEnabled(selected);
		TradesParamsPanel.getIconLongChooser(owner).setEnabled(selected);
		TradesParamsPanel.getIconShortLabel(owner).setEnabled(selected);
		TradesParamsPanel.getIconShortChooser(owner).setEnabled(selected);
		TradesParamsPanel.getIconPositionLabel(owner).setEnabled(selected);
		TradesParamsPanel.getIconPositionCombo(owner).setEnabled(selected);
		
	}

}
