/*
 * Reports a settled selection change to every Logger2 registered with the owner: the selected row
 * index, that row's value and whether the row header's toggle at that index is ticked.
 */
package zenvolio.gui;

import java.util.Iterator;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Tells the listeners of a {@link CheckListScrollPane} which row is selected and whether it is ticked. */
class ListSelectionHandler implements ListSelectionListener {
	final CheckListScrollPane owner;

	ListSelectionHandler(CheckListScrollPane owner) {
		this.owner = owner;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Intermediate events fired while the selection is still moving are skipped, so listeners
		// hear only the final row.
		if (e.getValueIsAdjusting())
			return;
		JList list = (JList) e.getSource();
		int idx = list.getSelectedIndex();
		// With nothing selected the index is -1, so the value is null and checked is false.
		Object value = idx < 0 ? null : list.getModel().getElementAt(idx);
		JList header = (JList) owner.getRowHeader().getView();
		boolean checked = idx >= 0 && ((NamedToggle) header.getModel().getElementAt(idx)).getSelected();
		Iterator iter = CheckListScrollPane.getListeners(owner).iterator();
		while (iter.hasNext())
			((Logger2) iter.next()).log(idx, value, checked);
	}
}
