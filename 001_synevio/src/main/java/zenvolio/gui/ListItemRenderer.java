/*
 * Paints each row of the check list by filling one shared JCheckBox from the row's NamedToggle,
 * the list's selection colours and the owning pane's enabled state.
 */
package zenvolio.gui;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/** Draws the {@link NamedToggle} of a row of a {@link CheckListScrollPane} as a check box. */
class ListItemRenderer implements ListCellRenderer {
	final CheckListScrollPane owner;
	/**
	 * One box serves every row, so each call resets all its varying properties and no earlier
	 * row's state leaks into the next.
	 */
	private final JCheckBox box = new JCheckBox();

	ListItemRenderer(CheckListScrollPane owner) {
		this.owner = owner;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		NamedToggle toggle = (NamedToggle) value;
		box.setSelected(toggle.getSelected());
		box.setText(toggle.name);
		box.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
		box.setEnabled(owner.isEnabled());
		return box;
	}
}
