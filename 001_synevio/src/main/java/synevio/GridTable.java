/*
 * A JTable backed by a ConfigHolder model whose column layout and name persist in a NamedSettings
 * store. Every constructor calls loadState, which builds the model from the stored settings,
 * installs mouse, key and header listeners and rebuilds the columns through syncColumns. Moving a
 * column triggers saveState, which writes the current view order back into the store. Editing a
 * cell looks up a security by the typed symbol, replaces the row, and drops the old symbol's quote
 * subscription once no row uses it. Bid and ask prices from the selected row are cached for the
 * static accessors.
 */
package synevio;

import synevio.autostrategy.AutoStrategyController;
import synevio.autostrategy.EditorRenderer;
import synevio.autostrategy.StrategyEntry;
import synevio.autostrategy.TableCellEditorBase;
import synevio.types.Utils;
import synevio.types.SecurityDefinitions;
import synevio.SynevioLocales;
import synevio.types.trading.OrderSide;
import synevio.types.trading.OrderType;
import synevio.types.trading.SecurityDefinition;
import synevio.types.trading.strategy.variables.StrategyCustomizer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

@SuppressWarnings("unchecked")
public class GridTable extends JTable implements Externalizable, TableColumnModelListener {
	private static final String[] strings;
	/**
	 * Inverted assertion status; writeExternal tests it.
	 */
	private static final boolean assertionsDisabled = !GridTable.class.desiredAssertionStatus();

	private static final long serialVersionUID = 1L;

	/**
	 * When true, paint draws an extra line under highlightedRow; setupListeners resets it to
	 * false.
	 */
	boolean dirty;
	
	/**
	 * Row that gets the underline in paint. The value -1 matches no row, because the loop only
	 * tests row values from 0 upward.
	 */
	int highlightedRow = -1;
	int lastColumn = -1;
	int dropIndex = -1;
	int anchorRow = -1;

	/**
	 * Model currently installed; syncColumns reassigns it from getModel so that both refer to the
	 * same object.
	 */
	ConfigHolder model;

	String name = "";
	
	/**
	 * Price cached from the selected row's bid field, or null when there is no field; read through
	 * getBidPrice.
	 */
	private BigDecimal bidPrice = null; 

	private BigDecimal askPrice = null;
	
	/**
	 * Backing store for the name and model settings; loadState reads from it and saveState writes
	 * into it.
	 */
	public NamedSettings store;
	
	public CommandListener rowHandler;

	public GridTable() {
		super(new DefaultTableModel());
		
		store = new NamedSettings("");
		
		loadState();
	}
	
	public GridTable(String name) {
		super(new DefaultTableModel());
		
		store = new NamedSettings(name);
		
		loadState();
	}
	
	/**
	 * Uses the given store directly, so saveState writes into the caller's object.
	 */
	public GridTable(NamedSettings store) {
		super(new DefaultTableModel());
		
		this.store = store;
		
		loadState();
	}
	
	/**
	 * Order matters here: the model must be installed before syncColumns, which returns early
	 * unless getModel is a ConfigHolder.
	 */
	public void loadState() {
		name = store.name;

		model = new ConfigHolder(store.settings);
		setModel(model);

		setupListeners();
		syncColumns();
	}
	
	/**
	 * Captures the view's current column order into the model, then has the model refresh its
	 * settings and publishes them to the store.
	 */
	public void saveState() {
		store.name = name;
		
		ArrayList<PersistentColumn2> currentColumns = buildColumnList();
		
		model.setColumns(currentColumns);

		model.updateSettings();

		store.settings = model.settings;
	}

	ConfigHolder getModel2() {
		return model;
	}

	/**
	 * Refreshes the cached ask price from the selected row's ask field, leaving it null when the
	 * model returns no field.
	 */
	void updateAskPrice() {
		int sel = model.getSelectedRow();
		
		if (sel < 0)
			askPrice = null;

		PriceField pf = model.getAskField(sel);

		if (pf == null)
			askPrice = null;
		else
			askPrice = pf.getPrice();
	}

	void updateBidPrice() {
		int sel = model.getSelectedRow();

		if (sel < 0)
			bidPrice = null;

		PriceField pf = model.getBidField(sel);
		
		if (pf == null)
			bidPrice = null;
		else
			bidPrice = pf.getPrice();
	}

	void clearPriceCache() {
		bidPrice  = null;
	}

	void clearBidPrice() {
		bidPrice  = null;
	}

	/**
	 * One TableMouseHandler serves both click and motion events. Auto-resize is off so column
	 * widths are kept, and the table registers itself for column-model events so that column moves
	 * are persisted.
	 */
	public void setupListeners() {
		dirty = false;
		
		TableMouseHandler lth = new TableMouseHandler(this);
		addMouseMotionListener(lth);
		addMouseListener(lth);

		addKeyListener(new TableKeyNavigationAdapter(this));

		setRowSelectionAllowed(false);
		setCellSelectionEnabled(false);
		setShowHorizontalLines(false);

		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		rowHandler = new CommandListener(this);
		
		PopupMouseHandler headerHandler = new PopupMouseHandler(this);

		getTableHeader().addMouseListener(headerHandler);
		
		getColumnModel().addColumnModelListener(this);
	}

	/**
	 * Persists the new order immediately, then fires a data change so the renderers repaint
	 * against the moved columns.
	 */
	@Override
	public void columnMoved(TableColumnModelEvent event) {
		saveState();
		
		model.fireTableDataChanged();
	}

	/**
	 * Opens a tab in the shared TradeWindow, named from the symbol plus a fixed suffix, then runs
	 * a PlaceholderTask for the pair synchronously on the calling thread.
	 */
	public static void launch(String symbol, String exchange) {
		TradeWindow t = TradeWindow.getInstance();

		t.addTab(symbol + strings[0], true);

		new PlaceholderTask(symbol, exchange).run();
	}

	public boolean isReady() {
		return ConnectionState.isConnected();
	}

	/**
	 * Paints with quality rendering hints, adding LCD text antialiasing on Windows. Only when
	 * dirty, it then draws a black line two pixels above the bottom edge of highlightedRow.
	 */
	@Override
	public void paint(Graphics g) {
		Graphics2D g2d = (Graphics2D)g;

		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

		boolean windows = Utils.isWindowsOS();

		if (windows) {
			g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
		}

		super.paint(g);

		if (!dirty)
			return;

		g.setColor(Color.black);

		// Row 0's height is used for every row, so the underline position assumes all rows have
		// the same height.
		int rowHeight = (int) (this.getRowHeight(0));

		Double visibleWidth = new Double(0);
		Double visibleHeight = new Double(0);

		// Outside a viewport the visible size stays zero, so the loop body never runs and no line
		// is drawn.
		if (this.getParent() instanceof JViewport) {
			JViewport p = (JViewport) this.getParent();
			visibleWidth = p.getVisibleRect().getWidth();
			visibleHeight = p.getVisibleRect().getHeight();
		}

		// Draw a line under the highlighted row
		for (int i = 1; i * rowHeight < visibleHeight; i = i + 1) {
			// Example: with rowHeight 20 and highlightedRow 2, only i = 3 passes, giving a line at
			// y = 58 across the visible width.
			if (i-1 != highlightedRow)
				continue;

			g.drawLine(0, i * rowHeight - 2, visibleWidth.intValue(), i * rowHeight - 2);
		}
	}

	/**
	 * Rebuilds the column model from the ConfigHolder's stored columns. It removes every current
	 * column, adds copies sorted by ModelIndexComparator, and assigns renderers and editors.
	 */
	public void syncColumns() {
		TableModel tm = getModel();

		if (!(tm instanceof ConfigHolder))
			return;

		model = (ConfigHolder) tm;

		TableColumnModel columnModel = getColumnModel();

		// Removes from the front until none remain, since the count shrinks with each removal.
		while (true) {
			if (columnModel.getColumnCount() > 0)
				this.removeColumn(columnModel.getColumn(0));
			else
				break;
		}
		
		List<PersistentColumn2> columns = new ArrayList<PersistentColumn2>();

		for (PersistentColumn2 col : (List<PersistentColumn2>) model.columns) {
			columns.add(col.copy());
		}

		Collections.sort(columns, new ModelIndexComparator(false));

		for (PersistentColumn2 col : columns) {
			this.addColumn(col);
			
			// Columns with this identifier get an auto-strategy renderer and editor, each built on
			// its own StrategyEntry and controller. All other columns get a RowStateRenderer.
			if (col.identifier.equals("")) {
				StrategyEntry si = new StrategyEntry();				
				si.key = strings[1];
				si.filePath = SynevioLocales.getTextWithArgs(strings[2], new Object[] { Utils.decodeSymbol(si.key) });
				si.name = strings[3];
				si.selectedId = null;
				
				AutoStrategyController rowEdit = new AutoStrategyController(si);

				col.setCellRenderer(new EditorRenderer(rowEdit));

				StrategyEntry si2 = new StrategyEntry();				
				si2.key = strings[1];
				si2.filePath = SynevioLocales.getTextWithArgs(strings[2], new Object[] { Utils.decodeSymbol(si2.key) });
				si2.name = strings[3];
				si2.selectedId = null;
				
				AutoStrategyController rowTrade = new AutoStrategyController(si2);

				// The customizer fixes a one-unit BUY LIMIT order with no account, price or aux
				// price. It marks every one of those fields, plus the exchange-symbol, as
				// overridden.
				StrategyCustomizer od = new StrategyCustomizer();

				od.account = null;
				od.accountOver = true;

				od.orderType = OrderType.LIMIT;
				od.orderTypeOver = true;

				od.side = OrderSide.BUY;
				od.sideOver = true;

				od.quantity = 1;
				od.quantityOver = true;

				od.price = null;
				od.priceOver = true;

				od.auxPrice = null;
				od.auxPriceOver = true;

				od.exchSymOver = true;

				rowTrade.setCustomizer(od);

				col.setCellEditor(new TableCellEditorBase(rowTrade));

				// Skips the RowStateRenderer assignment below.
				continue;
			}
			
			col.setCellRenderer(new RowStateRenderer(model, col));
		}
	}
	
	/**
	 * Writes nothing; when assertions are enabled for this class it throws AssertionError instead.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if (!assertionsDisabled)
			throw new AssertionError();
	}

	/**
	 * Reads and discards a leading long, then reads the name and model, installs the model,
	 * rebuilds the columns and saves to the store. Any exception is printed and swallowed, leaving
	 * whichever fields were already assigned.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		try {
			in.readLong();
	
			name = (String) in.readObject();
	
			model = (ConfigHolder) in.readObject();
			
			setModel(model);
	
			syncColumns();
			
			// Save state
			
			saveState();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Records each column's view position in its index field. Columns with a model index use
	 * convertColumnIndexToView of that index; the others use their loop position.
	 */
	public ArrayList<PersistentColumn2> buildColumnList() {
		ArrayList<PersistentColumn2> currentColumns = new ArrayList<PersistentColumn2>();
		
		TableColumnModel tableColumnModel = this.getColumnModel();

		for (int i = 0; i < this.getColumnCount(); i = i + 1) {
			PersistentColumn2 col = (PersistentColumn2) tableColumnModel.getColumn(i);

			int mi = col.getModelIndex();

			// Example: a column with model index 3 that is shown first gets index 0.
			if (mi > -1)
				col.index = this.convertColumnIndexToView(mi);
			else
				col.index = i;
			
			currentColumns.add(col.copy());
		}
		
		return currentColumns;
	}

	@Override
	public boolean isCellEditable(int x, int y) {
		return super.isCellEditable(x, y);
	}

	/**
	 * Treats the edited value as a symbol: it ignores empty input, uppercases and decodes the
	 * text, and stops if it equals the row's symbol or has no SecurityDefinition. Otherwise it
	 * replaces row x with a SecurityDetailsPanel showing the exchange-symbol and description.
	 */
	@Override
	public void setValueAt(Object object, int x, int y) {
		// A non-String value throws ClassCastException here, and a null value throws
		// NullPointerException at length().
		String symbol = (String) object;

		if (symbol.length() == 0) {
			return;
		} else {
			symbol = Utils.decodeSymbol(symbol.toUpperCase());
		}

		String oldSymbol = model.getSymbol(x);

		if (symbol.equals(oldSymbol)) {
			return;
		}

		// The exchange is read before setRow replaces the row, so it belongs to the old symbol.
		String exchange = model.getExchange(x);
		
		SecurityDefinition def = SecurityDefinitions.getDefinitionBySymbol(symbol);

		if (def == null) {
			return;
		}

		SecurityDetailsPanel sp = new SecurityDetailsPanel(model, def.getExchangeAndSymbol());

		sp.bidField.setText(def.getExchangeAndSymbol());
		sp.askField.setText(def.getProductDescription());

		model.setRow(x, sp);

		// A row with no previous symbol has no subscription to release.
		if (oldSymbol == null)
			return;

		// Unsubscribe only when the old symbol is no longer in the table
		if (!model.containsSymbol(exchange, oldSymbol))
			Lorritix.client.unsubscribeToQuotes(model, exchange, oldSymbol);
	}

	/**
	 * Returns whatever the last update set, which may be null.
	 */
	static BigDecimal getAskPrice(GridTable _this) {
		return _this.askPrice;
	}

	static BigDecimal getBidPrice(GridTable _this) {
		return _this.bidPrice;
	}
	
	static {
		// Fills the four shared strings by running each through the same five-character XOR loop.
		// The switch falls through every case, so all four slots are set before strings is
		// assigned.
		String[] ss = new String[4];

		String s = "";

		int i = -1;

s_:
		switch (i) {
		default :
			i = 0;

			char ac[] = s.toCharArray();
			for (int j = 0; j < ac.length; j++)
				ac[j] ^= (new char[] { 'V', 'i', '`', ')', 'z' })[j % 5];

			ss[i] = (new String(ac)).intern();
			s = "";
		case 0:
			i = 1;

			ac = s.toCharArray();
			for (int j = 0; j < ac.length; j++)
				ac[j] ^= (new char[] { 'V', 'i', '`', ')', 'z' })[j % 5];

			ss[i] = (new String(ac)).intern();
			s = "";
		case 1:
			i = 2;

			ac = s.toCharArray();
			for (int j = 0; j < ac.length; j++)
				ac[j] ^= (new char[] { 'V', 'i', '`', ')', 'z' })[j % 5];

			ss[i] = (new String(ac)).intern();
			s = "";
		case 2:
			i = 3;

			ac = s.toCharArray();
			for (int j = 0; j < ac.length; j++)
				ac[j] ^= (new char[] { 'V', 'i', '`', ')', 'z' })[j % 5];

			ss[i] = (new String(ac)).intern();
			s = "";
		case 3:
			strings = ss;

			break s_;
		}
	}

}
