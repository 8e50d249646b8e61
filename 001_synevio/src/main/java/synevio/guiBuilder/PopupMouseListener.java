/*
 * Shows the spinner editor's popup menu at the top-left corner of its text field when the mouse
 * enters, and hides it when the mouse leaves.
 */
package synevio.guiBuilder;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTextField;

class PopupMouseListener extends MouseAdapter {
	final SpinnerParamEditor editor;
	private final JTextField field;

	PopupMouseListener(SpinnerParamEditor editor2, JTextField fieldEditor) {
		this.editor = editor2;
        field = fieldEditor;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		super.mouseEntered(e);

        final JPopupMenu popup = editor.popupMenu;
        if (ParamEditor.bypassChecks || (popup != null)) {
        	popup.show(field, 0, 0);
        }
	}

    @Override
    public void mouseExited(MouseEvent e) {
        final JPopupMenu popup = editor.popupMenu;
        // While bypassChecks is set, leaving the field neither hides the popup nor runs the
        // superclass handler.
        if (! ParamEditor.bypassChecks) {
            if (popup != null) {
			    popup.setVisible(false);
            }
	        super.mouseExited(e);
        }
    }
}
