package zenvolio.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;

/** A click on a row of a {@link SelectableList} ticks or unticks the row's check box. */
class CheckBoxListMouseHandler extends MouseAdapter {
	final SelectableList list;

	CheckBoxListMouseHandler(SelectableList list) {
		this.list = list;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		int idx = list.locationToIndex(e.getPoint());
		if (idx < 0 || !list.isEnabled())
			return;
		JCheckBox box = (JCheckBox) list.getModel().getElementAt(idx);
		box.setSelected(!box.isSelected());
		list.repaint(list.getCellBounds(idx, idx));
	}
}
