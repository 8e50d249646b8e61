/*
 * Passes each action event to TabController.renameTab with the tab index stored at construction.
 * The field is not final, so a later change to it changes which tab is renamed.
 */
package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IndexActionListener implements ActionListener {
	int index;
	final TabController controller;

	IndexActionListener(TabController tabController, int index) {
		controller = tabController;
		this.index = index;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		controller.renameTab(index);
	}
}
