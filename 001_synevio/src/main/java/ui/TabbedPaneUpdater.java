/*
 * When run, looks up the tabbed pane behind the host's callback and, if it is a
 * ReorderableTabbedPane, calls moveTab with the host's pageIndex and pageCount. Both values are
 * read when run() executes.
 */
package ui;

import synevio.ReorderableTabbedPane;

import javax.swing.JTabbedPane;

class TabbedPaneUpdater implements Runnable {
	final DeferredActionListener2 host;

	TabbedPaneUpdater(DeferredActionListener2 host) {
		this.host = host;
	}

	@Override
	public void run() {
		JTabbedPane pane = TabController.getTabbedPane(DeferredActionListener2.getCallback(host));

		do {
			if (MarginButton.disabled)
				break;
			do {
				if (!(pane instanceof ReorderableTabbedPane))
					return;
				pane = TabController.getTabbedPane(DeferredActionListener2.getCallback(host));
			} while (false);
		} while (false);
		((ReorderableTabbedPane) pane).moveTab(host.pageIndex, host.pageCount);
	}
}
