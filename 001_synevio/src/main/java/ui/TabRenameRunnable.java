package ui;

import java.awt.Dimension;

import javax.swing.JTextField;

/**
 * Runnable to replace the component in a tab with a JTextField, so that the
 * title of that tab can be edited inline.
 */
class TabRenameRunnable implements Runnable {
	final TabController tabPane;
	private final int tabIndex;

	/**
	 * Runnable to replace the component in a tab with a JTextField, so that the
	 * title of that tab can be edited inline.
	 * 
	 * @param tabPane
	 *            the controller of the tabbed pane holding the tab.
	 * @param index
	 *            the index of the tab to be edited in.
	 */
	TabRenameRunnable(TabController tabPane, int index) {
		super();
		this.tabPane = tabPane;
		this.tabIndex = index;
	}

	/**
	 * Creates a new JTextField, with the original title, and adds a
	 * TabTitleEditListener.
	 */
	public void run() {
		final String s = TabController.getTabbedPane(tabPane).getTitleAt(tabIndex);
		final JTextField edit = new JTextField(s);
		edit.setPreferredSize(new Dimension(TabController.getTabbedPane(tabPane).getBoundsAt(
				tabIndex).width, TabController.getTabbedPane(tabPane).getBoundsAt(tabIndex).height));
		TabController.getTabbedPane(tabPane).setTabComponentAt(tabIndex, edit);

		final TabTitleEditListener ttel = new TabTitleEditListener(
				tabPane, tabIndex, edit);
		edit.addKeyListener(ttel);
		edit.addFocusListener(ttel);

		edit.requestFocus();
		edit.selectAll();
	}
}
