/*
 * Forwards a combo selection to the option editor's owner: when an item becomes selected, the
 * owner attaches that editor, and deselection events are ignored.
 */
package synevio.guiBuilder;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ComboItemListener implements ItemListener {
	final OptionComboEditor editor;

	ComboItemListener(OptionComboEditor editor2) {
		super();
		this.editor = editor2;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
		    editor.owner.attach(editor);
		}
	}
}
