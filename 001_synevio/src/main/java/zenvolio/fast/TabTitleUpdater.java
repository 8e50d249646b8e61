package zenvolio.fast;

import zenvolio.gui.ChartSeriesModel;
import zenvolio.gui.TabPage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies edited parameters to all tab pages and updates the title of the selected tab
 *
 */
class TabTitleUpdater implements ActionListener {

	final ActionTarget owner;

	ActionTarget lastOwner;

	/**
	 * Constructor
	 */
	public TabTitleUpdater(ActionTarget tabPage) {
		this.lastOwner = this.owner = tabPage;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String key = e.getActionCommand(); // used to indicate which parameter was changed

		this.owner.model.mPct.mLastParamsEdited = key;

		if (this.owner.validate(this.owner.model.mPct.mLastParamsEdited)) {

			ChartSeriesModel tab = null;
			for (int i = 0; i < this.owner.tabbedPane.getTabCount(); ++i) {
				Component b = this.owner.tabbedPane.getComponentAt(i);
				TabPage pgCand = (TabPage) b;
				ChartSeriesModel cs = pgCand.model;

				// update the page's model
				cs.applyColors();
				pgCand.invalidate();

				if (i == this.owner.model.mSelectedIndex) {
					tab = cs;
				}
			}

			this.owner.model.mPct.refreshCursor();
			String title = tab.getTitle();
			if (title == null) {
				title = " ";
			}

			this.owner.tabbedPane.setTitleAt(this.owner.model.mSelectedIndex, title);
			// kludge to force repaint:
			this.owner.tabbedPane.doLayout();
		}
	}
}
