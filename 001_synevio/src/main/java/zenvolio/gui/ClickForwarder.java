/*
 * Sends every click reported by ClickDetector, including a release that moved from its press
 * point, to the owning CheckListScrollPane's handleClick.
 */
package zenvolio.gui;

import java.awt.event.MouseEvent;

class ClickForwarder extends ClickDetector {
	final CheckListScrollPane owner;

	ClickForwarder(CheckListScrollPane ownerArg) {
		owner = ownerArg;
	}

	public void mouseClicked(MouseEvent e) {
		owner.handleClick(e);
	}

}
