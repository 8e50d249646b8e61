package zenvolio.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;

/**
 * A click on a row of the list of a {@link CheckListScrollPane} selects the row's check box too; a double click
 * ticks or unticks it.
 */
class ToggleSelectionListener extends MouseAdapter {
	final CheckListScrollPane owner;
	final JList content;
	final JList header;

	ToggleSelectionListener(CheckListScrollPane owner, JList content, JList header) {
		this.owner = owner;
		this.content = content;
		this.header = header;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		int idx = content.locationToIndex(e.getPoint());
		if (idx < 0)
			return;
		header.setSelectedIndex(idx);
		if (e.getClickCount() == 2)
			owner.handleClick(e);
	}
}
