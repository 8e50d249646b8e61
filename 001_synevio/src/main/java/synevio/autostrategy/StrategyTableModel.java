package synevio.autostrategy;

import synevio.types.trading.strategy.variables.SavedStrategy;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The saved strategies shown by a {@link StrategyTable}, one a row. Columns (model index): 0 the delete button,
 * 1 the open button, 2 the time of the strategy, 3 its symbol, 4 the apply icon, 5 its type, 6 the action button.
 */
public class StrategyTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	final String scope;
	final String state;
	private final List<SavedStrategy> rows = new ArrayList<SavedStrategy>();
	// The times of the strategies, by name.
	private StringLongMap times = new StringLongMap();

	public StrategyTableModel(String scope, String state) {
		this.scope = scope;
		this.state = state;
	}

	public void load(SavedStrategyList strategies, StringLongMap m) {
		rows.clear();
		rows.addAll(strategies);
		times = m;
		fireTableDataChanged();
	}

	public SavedStrategy getStrategy(int row) {
		return rows.get(row);
	}

	public void removeById(long id) {
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).id == id) {
				rows.remove(i);
				fireTableRowsDeleted(i, i);
				return;
			}
		}
	}

	// The delete button of a row: the saved strategy is marked deleted and leaves the table.
	public void buttonPressed(int row) {
		SavedStrategy strategy = getStrategy(row).copy(true);
		strategy.deleted = true;
		AutoStrategies.save(strategy);
		removeById(strategy.id);
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return 7;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column == 0 || column == 1 || column == 4;
	}

	@Override
	public Object getValueAt(int row, int column) {
		SavedStrategy strategy = getStrategy(row);
		switch (column) {
			case 2: return times == null ? null : times.get(strategy.desc);
			case 3: return strategy.exchSym;
			case 5: return strategy.stratType;
			default: return strategy.desc;
		}
	}
}
