/*
 * Moves the owning list panel to its first item and shows it; with guard 0, an empty list leaves
 * the panel untouched.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearActionListener implements ActionListener {
@SuppressWarnings("rawtypes")
final ListPanel owner;
	
	@SuppressWarnings("rawtypes")
	ClearActionListener(final ListPanel l) {
		owner = l;
	}

	@Override
	public void actionPerformed(final ActionEvent actionEvent) {
		if (ParamsInternalFrame.guard == 0) {
			if (owner.items.size() == 0) {
				return;
			}
			this.owner.currentIndex = 0;
		}
		owner.showCurrent();
    }
}
