package synevio;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * The quote board's tabs, one table each, kept in a {@link PersistentState}: restored from it when the board opens and
 * written back to it before the workspace is saved.
 */
public class PersistentTabbedPane extends ReorderableTabbedPane {
	public static final long serialVersionUID = 1L;
	public PersistentState state;

	public PersistentTabbedPane(PersistentState state) {
		super(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT, true, false, true);
		this.state = state;
	}

	public void setOwner(TradeWindow owner) {
		closeListeners.clear();
		addCloseListener(owner);
	}

	public boolean isClosable(int index) {
		return index >= 0 && isIndexAllowed(index);
	}

	public void restoreTabs() {
		removeAll();
		markedIndexes.clear();
		for (int i = 0; i < state.count; i++) {
			GridTable table = new GridTable(state.items.get(i));
			addTab(state.names.get(i), new JScrollPane(table));
		}
		if (state.selectedIndex >= 0 && state.selectedIndex < getTabCount()) {
			setSelectedIndex(state.selectedIndex);
		}
	}

	public void saveTabs() {
		PersistentState saved = new PersistentState();
		saved.names.clear();
		saved.items.clear();
		saved.ids.clear();
		for (int i = 0; i < getTabCount(); i++) {
			GridTable table = (GridTable) ((JScrollPane) getComponentAt(i)).getViewport().getView();
			table.saveState();
			saved.names.add(getTitleAt(i));
			saved.items.add(table.store.copy());
			saved.ids.add(i);
		}
		saved.count = getTabCount();
		saved.selectedIndex = getSelectedIndex();
		state = saved;
	}
}
