/*
 * Window listener held for an EditorDialog: on closing it either disposes of the related window
 * and closes its content, or only hides the frame and repaints, depending on the dialog's default
 * close operation.
 */
package synevio;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;


class MainWindowCloseListener extends WindowAdapter {
	
	final EditorDialog owner;

	MainWindowCloseListener(EditorDialog editorDialog) {
		this.owner = editorDialog;
	}

	public final void windowClosing(WindowEvent e) {
		EditorDialog editorDialog = owner;
		// 2 is WindowConstants.DISPOSE_ON_CLOSE; a vetoed setClosed is only logged, disposal
		// continues, and the window field is set to null afterward.
		if (editorDialog.getDefaultCloseOperation() == 2) {
			AppConfig.unregister(EditorDialog.getOwner(owner).window);
			try {
				EditorDialog.getOwner(owner).content.setClosed(true);
			} catch (PropertyVetoException e2) {
				e2.printStackTrace();
			}
			EditorDialog.getOwner(owner).window.dispose();
			EditorDialog.getOwner(owner).window = null;

		} else {
			EditorDialog.getOwner(editorDialog).setFrameVisible(false);
			// Without a desktop the method returns before any repaint, including the content's.
			if (AppConfig.desktop == null) {
				return;
			}
			AppConfig.desktop.repaint();
			if (AppConfig.mainFrame != null) {
				AppConfig.mainFrame.repaint();
			}
			EditorDialog.getOwner(owner).content.repaint();
		}
	}
}
