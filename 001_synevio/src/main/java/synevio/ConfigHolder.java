/*
 * Table model of a quote board in which each row is a SecurityDetailsPanel and its cell widgets
 * are the cell values. Each row added or set starts a QuoteSubscriber thread. Quotes arrive
 * through updateQuote: off the event thread they are queued in quoteBuffer, and on it they are
 * written into every row with the quote's exchange-and-symbol key before deferredUpdate is
 * scheduled. The constructor builds columns and rows from a ColumnSettings2, and updateSettings
 * builds a fresh one from the current columns, rows and selection.
 */
package synevio;

import synevio.autostrategy.StrategyEntry;
import synevio.listeners.QuoteListener;
import synevio.types.TimeStuff;
import synevio.types.SecurityDefinitions;
import synevio.types.Utils;
import synevio.types.quotes.Quote;
import synevio.types.trading.SecurityDefinition;
import synevio.types.trading.ExchangeNameAliases;
import synevio.types.trading.strategy.variables.SavedStrategy;
import synevio.utils.ResourceLoader;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

/**
 * The model of a quote board table: one {@link SecurityDetailsPanel} a row, whose cell widgets are the table's
 * values, kept up to date from the quotes of the rows' securities; its columns and symbols are saved in a
 * {@link ColumnSettings2}.
 */
public class ConfigHolder extends AbstractTableModel implements QuoteListener {
	private static final long serialVersionUID = 1L;
	static final ImageIcon buttonIcon = ResourceLoader.loadIcon("");
	static final ImageIcon startIcon = ResourceLoader.loadIcon("");
	static final ImageIcon endIcon = ResourceLoader.loadIcon("");

	public ColumnSettings2 settings;
	public List<PersistentColumn2> columns;
	/**
	 * Insertion order is table order; rows added through addDefinition have distinct encoded keys.
	 */
	public List<SecurityDetailsPanel> rows = new ArrayList<SecurityDetailsPanel>();
	/**
	 * A value of -1 means no selection; a saved index past the last row is possible and
	 * getSelectedRow hides it.
	 */
	private int selectedRow = -1;
	private int clickedRow = -1;
	private int clickedColumn = -1;
	private final QuoteBuffer quoteBuffer = new QuoteBuffer(this);
	private final DeferredUpdate deferredUpdate = new DeferredUpdate(this);

	public ConfigHolder(ColumnSettings2 settings) {
		this.settings = settings;
		columns = new ArrayList<PersistentColumn2>();
		// Each saved layout is copied, so editing a column never changes the settings object.
		for (LayoutSpec spec : settings.items) {
			columns.add(new PersistentColumn2(spec.copy()));
		}
		selectedRow = settings.selectedIndex;
		// Saved strategies are used only when there is one for each name; for example, three names
		// with two strategies load all three rows with default strategies.
		addDefinitions(settings.names, settings.strategies.size() == settings.names.size() ? settings.strategies : null);
	}

	public void setColumns(List<PersistentColumn2> columns) {
		this.columns = new ArrayList<PersistentColumn2>(columns);
	}

	// Writes the columns, the rows' symbols and strategies and the selected row back to the settings.
	public void updateSettings() {
		// A new settings object replaces the old one, so code still holding the earlier
		// ColumnSettings2 keeps the earlier state.
		ColumnSettings2 s = new ColumnSettings2();
		s.items.clear();
		for (PersistentColumn2 column : columns) {
			// The column saves into its state before that state is copied.
			column.saveState();
			s.items.add(column.state.copy());
		}
		for (SecurityDetailsPanel row : rows) {
			s.names.add(row.getEncodedKey());
			s.strategies.add(row.strategyInfo.copy());
		}
		s.selectedIndex = selectedRow;
		settings = s;
	}

	// The cell widgets of a row, in the order of the board's columns.
	static RefreshingNumericLabel[] cellsOf(SecurityDetailsPanel p) {
		return new RefreshingNumericLabel[] { p.symbolField, p.askField, p.exchangeField, p.statusFlag, p.mainPriceView,
				p.timeFlag, p.quantityView, p.bidDetailView, p.askDetailView, p.changesView, p.priceView, p.limitView,
				p.volumeFlag, p.changesFlag, p.legView, p.legDetailView, p.chartView, p.quantityToggle, p.bidToggle,
				p.askToggle, p.priceToggle, p.priceFlag, p.limitFlag, p.orderBook, p.legSummaryView, p.spreadView,
				p.spreadDetailView, p.timeView, p.stopView, p.spreadInput, p.spreadFlagInput, p.stopToggle, p.limitToggle };
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return columns.size();
	}

	public Object getValueAt(int row, int column) {
		// The cell array is rebuilt on each call, and a column index past its end yields null.
		RefreshingNumericLabel[] cells = cellsOf(rows.get(row));
		return column < cells.length ? cells[column] : null;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Only the first column, the symbol cell, is editable.
		return column == 0;
	}

	public String getColumnId(int column) {
		// This matches on model index, not view position, and returns the empty string when no
		// column has that index.
		for (PersistentColumn2 c : columns) {
			if (c.getModelIndex() == column) {
				return c.identifier;
			}
		}
		return "";
	}

	// Adds a row for the security; returns its index, or -1 when the board has it already.
	public int addDefinition(SecurityDefinition definition, StrategyEntry strategy) {
		// The duplicate check compares encoded keys; when strategy is null the row keeps its
		// default strategyInfo.
		String exchSym = definition.getExchangeAndSymbol();
		for (SecurityDetailsPanel row : rows) {
			if (row.getEncodedKey().equals(exchSym)) {
				return -1;
			}
		}
		SecurityDetailsPanel row = new SecurityDetailsPanel(this, exchSym);
		if (strategy != null) {
			row.strategyInfo = strategy;
		}
		rows.add(row);
		// Each row's quote subscription runs on its own new thread.
		new Thread(new QuoteSubscriber(this, row)).start();
		fireTableDataChanged();
		// The new row is last, so its index is the size minus one.
		return rows.size() - 1;
	}

	public void addDefinitions(List<String> exchSyms, List<StrategyEntry> strategies) {
		// Keys with no known definition are skipped, but i still indexes the strategies, so each
		// kept name gets its own strategy.
		for (int i = 0; i < exchSyms.size(); i++) {
			SecurityDefinition definition = SecurityDefinitions.getDefinitionByEncoded(exchSyms.get(i));
			if (definition != null) {
				addDefinition(definition, strategies == null ? null : strategies.get(i));
			}
		}
	}

	/**
	 * Replaces the row in place, with no duplicate check, and subscribes the new row.
	 */
	public void setRow(int index, SecurityDetailsPanel row) {
		rows.set(index, row);
		new Thread(new QuoteSubscriber(this, row)).start();
		fireTableDataChanged();
	}

	public void clearRows() {
		// Subscriptions end before the rows go, and the selection resets because no row is left.
		Lorritix.client.unsubscribeToAllQuotes(this);
		rows.clear();
		selectedRow = -1;
		fireTableDataChanged();
	}

	// Subscribes the rows again, e.g. after the server was reset.
	public void reload() {
		// Starts one new subscriber thread for each row.
		for (SecurityDetailsPanel row : rows) {
			new Thread(new QuoteSubscriber(this, row)).start();
		}
	}

	public void refresh() {
		fireTableDataChanged();
	}

	public void update() {
		fireTableRowsUpdated(0, rows.size() - 1);
	}

	public void updateQuote(Quote quote) {
		// Quotes from other threads are queued and this returns at once; only the event thread
		// writes into the cell widgets.
		if (!javax.swing.SwingUtilities.isEventDispatchThread()) {
			quoteBuffer.enqueue(quote);
			return;
		}
		for (SecurityDetailsPanel row : rows) {
			// Every row with the quote's key is updated, not just the first.
			if (row.getEncodedKey().equals(quote.getExchSym())) {
				row.bidDetailView.setDecimal(quote.getBidPrice());
				row.askDetailView.setDecimal(quote.getAskPrice());
				row.mainPriceView.setDecimal(quote.getLastTradePrice());
				row.changesView.setDecimal(quote.getLastPriceChange());
				row.priceView.setDecimal(quote.getHighTradePrice());
				row.limitView.setDecimal(quote.getLowTradePrice());
				row.legView.setDecimal(quote.getOpenPrice());
				row.spreadView.setDecimal(quote.getSettlementPrice());
				row.quantityView.setInteger(quote.getLastTradeSize());
				row.volumeFlag.setLong(quote.getTotalVolume());
				// A missing trade time or security status shows as empty text.
				row.timeFlag.setText(quote.getLastTradeSendTime() == null ? "" : TimeStuff.millisToDateTime(quote.getLastTradeSendTime()));
				row.statusFlag.setText(quote.getSecurityStatus() == null ? "" : quote.getSecurityStatus().toString());
			}
		}
		// The repaint goes to deferredUpdate rather than firing a table event for each quote.
		deferredUpdate.schedule();
	}

	public boolean containsSymbol(String exchange, String symbol) {
		// The exchange is mapped to its ISO name before encoding, so an alias and its ISO name
		// find the same row.
		String key = Utils.encodeExchangeAndSymbol(ExchangeNameAliases.iso(exchange), symbol);
		for (SecurityDetailsPanel row : rows) {
			if (row.getEncodedKey().equals(key)) {
				return true;
			}
		}
		return false;
	}

	// The rows that show the given symbol.
	public List<Integer> rowsFor(String symbol) {
		List<Integer> found = new ArrayList<Integer>();
		for (int i = 0; i < rows.size(); i++) {
			// Compares against the symbol cell's text; symbol must not be null, since equals is
			// called on it.
			if (symbol.equals(getSymbol(i))) {
				found.add(i);
			}
		}
		return found;
	}

	public int getSelectedRow() {
		// A stored index at or past the row count reports -1; for example, a saved 5 with 3 rows
		// loaded gives -1.
		return selectedRow < rows.size() ? selectedRow : -1;
	}

	public void setRowSelected(int row, boolean selected) {
		// Deselecting a row other than the selected one leaves the selection alone; for example,
		// with row 2 selected, (1, false) keeps 2.
		if (selected) {
			selectedRow = row;
		} else if (selectedRow == row) {
			selectedRow = -1;
		}
	}

	public void setSelection(int row, boolean selected) {
		setRowSelected(row, selected);
		fireTableDataChanged();
	}

	public void setClickedCell(int row, int column) {
		clickedRow = row;
		clickedColumn = column;
	}

	public boolean isRowEnabled(int row) {
		// The row must not be negative; a row is enabled when it is in range and its key still
		// maps to a known security definition.
		return row < rows.size() && getSecurity(row) != null;
	}

	public String getItemAt(int row) {
		return rows.get(row).getEncodedKey();
	}

	public String getSymbol(int row) {
		return row < 0 || row >= rows.size() ? null : rows.get(row).symbolField.getText();
	}

	public String getExchange(int row) {
		// The exchange cell's text is mapped to its ISO name, and out-of-range rows give null.
		return row < 0 || row >= rows.size() ? null : ExchangeNameAliases.iso(rows.get(row).exchangeField.getText());
	}

	SecurityDefinition getSecurity(int row) {
		return SecurityDefinitions.getDefinitionByEncoded(getItemAt(row));
	}

	public PriceField getBidField(int row) {
		return row < 0 || row >= rows.size() ? null : rows.get(row).bidDetailView;
	}

	public PriceField getAskField(int row) {
		return row < 0 || row >= rows.size() ? null : rows.get(row).askDetailView;
	}

	/**
	 * An out-of-range row throws from List.get, unlike the bid and ask getters, which return null.
	 */
	public PriceField getLast(int row) {
		return rows.get(row).mainPriceView;
	}

	public PriceField getBid(int row) {
		return getBidField(row);
	}

	public PriceField getAsk(int row) {
		return getAskField(row);
	}

	/**
	 * Loads through the row's strategyInfo and passes wantLatest on unchanged.
	 */
	public SavedStrategy getStrategy(int row, Boolean wantLatest) {
		return rows.get(row).strategyInfo.loadStrategy(wantLatest);
	}
}
