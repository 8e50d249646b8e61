package synevio;

import java.awt.EventQueue;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A click that ticks an alert's repeat box moves the editing on to the row's increment field. */
class EditOwner extends MouseAdapter {
	final RepeatFireCheckBox owner;
	private final AlertEditor editor;

	EditOwner(RepeatFireCheckBox owner, AlertEditor editor) {
		this.owner = owner;
		this.editor = editor;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (owner.isSelected()) {
			EventQueue.invokeLater(new EditCellRunnable(this, editor));
		}
	}

	static RepeatFireCheckBox getOwner(EditOwner editOwner) {
		return editOwner.owner;
	}
}
