/*
 * Refreshes the main window for the last node of the tree's current selection path. With guard 0
 * it returns early when nothing is selected, and otherwise resets the window's model before the
 * refresh.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.TreePath;

class TreeSelectionActionListener implements ActionListener {
	@SuppressWarnings("rawtypes")
	final MainWindow owner;
	
	@SuppressWarnings("rawtypes")
	TreeSelectionActionListener(final MainWindow mainWindow) {
		owner = mainWindow;
	}

	@Override
	public void actionPerformed(final ActionEvent actionEvent) {
        final TreePath selectionPath = owner.treeView.getTree().getSelectionPath();
           if (ParamsInternalFrame.guard == 0) {
            if (selectionPath == null) {
                return;
            }
            owner.model.reset();
        }
        owner.refresh(selectionPath.getLastPathComponent());
    }
}
