/*
 * Item listener on the view's group combo box that shows the parameter editors of the group just
 * selected.
 */
package synevio.guiBuilder;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class GroupSelectionListener implements ItemListener
{

	final AccountView owner;

	GroupSelectionListener(AccountView owner) {
		this.owner = owner;
	}

	public void itemStateChanged(ItemEvent e)
	{
		boolean bypass = ParamEditor.bypassChecks;
		Object selected = e;
		if (!bypass)
		{
			// ItemEvent.SELECTED is 1, so deselection events return early; the group is then read
			// from the combo's current selection.
			if (e.getStateChange() != 1)
			{
				return;
			}
			selected = this.owner.combo.getSelectedItem();
		}
		GroupItem item = (GroupItem) selected;
		this.owner.showItems(item.items);
	}
}
