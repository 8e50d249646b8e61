package zenvolio.fast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PctEditListener implements ActionListener {

	final ActionTarget owner;

	PctEditListener(ActionTarget owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// forwards the last edited percentage parameters to the owner's listener
		owner.actionListener
				.actionPerformed(new ActionEvent(owner,
						3, owner.model.mPct.mLastParamsEdited));
	}
}
