/*
 * Action listener that selects an indicator on its panel when the event's command equals the name
 * of an entry in the owner's mPSI list. Other commands are ignored, and the search stops at the
 * first match.
 */
package zenvolio.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import zenvolio.fast.ParamsInd;

class IndicatorSelectListener implements ActionListener {
	final IndicatorPanel panel;
	
	IndicatorSelectListener(IndicatorPanel panel) {
		this.panel = panel;
	}
	
	@Override public void actionPerformed(ActionEvent ae) {
		String indName = ae.getActionCommand();
		for (ParamsInd pi : this.panel.owner.params.mPSI) {
			if (pi.mIndName.equals(indName)) {
				this.panel.selectIndicator(indName);
				break;
			}
		}
	}
}
