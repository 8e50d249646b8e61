/*
 * Action listener that moves a list panel to its last item and shows it. It does nothing when the
 * list is empty or the current index is already at or past the last one; for example, with 5 items
 * and index 2, it sets the index to 4.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SortableTableModel implements ActionListener {
	final ListPanel owner;

	SortableTableModel(ListPanel theirOwner) {
		owner = theirOwner;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		if (owner.items.size() == 0) {
			return;
		}

		if (owner.currentIndex >= (owner.items.size() - 1)) {
			return;
		}

		owner.currentIndex = (owner.items.size() - 1);

		owner.showCurrent();
	}
}
