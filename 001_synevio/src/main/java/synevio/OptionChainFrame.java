/*
 * Keeps one finder dialog for the whole program in static state. openWith and open bind the
 * receiver and owner, and showTitled creates the dialog on first use and later only hides it.
 * Choosing an exchange cascades through loadExchange, refillComplexes, fillGroups and loadGroup,
 * each filling the next combo and then calling the next step itself. While the code changes a
 * combo, the filling latch makes onSelectorChanged return at once, so the cascade does not start
 * again. loadGroup fills the result lists and itemSymbols, and a double click maps the chosen
 * texts back to symbols, prefixes the current exchange, and hands them to the receiver.
 */
package synevio;

import synevio.cache.SymbolFinderCache;
import synevio.types.Utils;
import synevio.types.quotes.MarketComplex;
import synevio.types.symbolfinder.SymbolFinderPath;
import synevio.types.symbolfinder.SymbolFinderSearchSelector;
import synevio.types.symbolfinder.SymbolFinderSelector;
import synevio.types.symbolfinder.TMComplex;
import synevio.types.symbolfinder.TMFuture;
import synevio.types.symbolfinder.TMGroup;
import synevio.types.symbolfinder.TMMarketComplexes;
import synevio.types.symbolfinder.TMOption;
import synevio.types.symbolfinder.TMStrategies;
import synevio.types.symbolfinder.TMStrategy;
import synevio.types.symbolfinder.TMStrike;
import synevio.types.trading.ExchangeNameAliases;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * The symbol finder (option chain): exchange, market complex and group selectors, the futures, options and
 * strategies of the chosen group, and text / outright searches. The symbols chosen by a double click go to
 * the receiver that opened it. One window serves the whole program.
 */
public class OptionChainFrame extends JDialog {
	private static final long serialVersionUID = 1L;

	private static OptionChainFrame instance;
	private static Component owner;
	private static TextReceiver listener;
	/**
	 * When true, a double click delivers only the first symbol and hides the finder. When false,
	 * it delivers every symbol and the finder stays open.
	 */
	private static boolean single = true;

	/**
	 * Used by position: 0 is the reset button, 1 is the All check box, 2 to 4 are the buttons of
	 * the browse tabs, and 5 is the Select button of the result tabs.
	 */
	private static final String[] labels = { "Reset", "All", "Details", "Outrights", "Clear", "Select" };
	private static final String[] pathColumns = { "Description", "Exchange", "Symbol", "Complex", "Group" };
	private static final String[] chainColumns = { "Call", "Strike", "Put" };

	SymbolFinderCache cache;
	TMMarketComplexes marketComplexes;
	String exchange;
	List<SymbolFinderPath> allPaths = new ArrayList<SymbolFinderPath>();
	List<SymbolFinderPath> filteredPaths = new ArrayList<SymbolFinderPath>();
	/**
	 * One list and one split pane for each ExportType, indexed by ordinal.
	 */
	final JList[] resultLists = new JList[ExportType.values().length];
	final JSplitPane[] resultSplits = new JSplitPane[ExportType.values().length];
	final JTabbedPane tabs = new JTabbedPane();
	JTable textResultTable;
	JTable pathTable;

	private final JComboBox exchangeCombo;
	private final JComboBox complexCombo;
	private final JComboBox groupCombo;
	private final JCheckBox allCheck = new JCheckBox(labels[1]);
	/**
	 * Set while the code itself refills or selects combo items, so that onSelectorChanged ignores
	 * those changes.
	 */
	private final FlagLatch filling = new FlagLatch(this, false);
	private final HashMap<String, MarketComplex> complexNames = new HashMap<String, MarketComplex>();
	/**
	 * Maps each text shown in a result list to its symbol. loadGroup rebuilds it.
	 */
	private final HashMap<String, String> itemSymbols = new HashMap<String, String>();
	private TMGroup group;

	OptionChainFrame() {
		super((Frame) null, false);
		// Keeps the finder usable while an application-modal dialog is open.
		setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		// Hiding instead of disposing lets the single instance keep its state between openings.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		cache = SymbolFinderCache.getInstance();

		ArrayList<String> names = new ArrayList<String>(cache.getExchangeInfos().keySet());
		exchangeCombo = selector(new ItemListModel(this, names), ExchangeMode.EXCHANGE);
		complexCombo = selector(new ItemListModel(this, new ArrayList<String>()), ExchangeMode.COMPLEX);
		groupCombo = selector(new ItemListModel(this, new ArrayList<String>()), ExchangeMode.GROUP);
		JButton reset = new JButton(labels[0]);
		reset.addActionListener(new ResetActionListener(this));
		JPanel selectors = new JPanel(new FlowLayout(FlowLayout.LEFT));
		selectors.add(exchangeCombo);
		selectors.add(complexCombo);
		selectors.add(groupCombo);
		selectors.add(reset);

		FilteredTextField search = new FilteredTextField("", 20);
		search.addActionListener(new TextSearchListener(this, search));
		JPanel searchPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		searchPanel.add(search);
		searchPanel.add(allCheck);

		JPanel north = new JPanel(new BorderLayout());
		north.add(selectors, BorderLayout.NORTH);
		north.add(searchPanel, BorderLayout.SOUTH);

		// Tabs are added in ordinal order and titled by type name, so tab index equals ordinal.
		// buildTextTable and buildPathsTable rely on this when they read titles. The text and
		// outright tabs get only a Select button; the others also get selection and click
		// listeners and three buttons.
		for (ExportType type : ExportType.values()) {
			int i = type.ordinal();
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
			resultLists[i] = new JList();
			// The right side stays empty until showDetails fills it.
			resultSplits[i] = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(resultLists[i]), null);
			resultSplits[i].setResizeWeight(0.5);
			if (type == ExportType.TEXT_RESULTS || type == ExportType.OUTRIGHT_RESULTS) {
				buttons.add(button(labels[5], new ResultSelectListener(this, type)));
			} else {
				resultLists[i].addListSelectionListener(new SelectionAdjustListener(this, type));
				resultLists[i].addMouseListener(new RowClickListener(this, type));
				buttons.add(button(labels[2], new ExportSelectionListener(this, type)));
				buttons.add(button(labels[3], new OutrightSearchListener(this, type)));
				buttons.add(button(labels[4], new ClearSelectionListener(this, type)));
			}
			JPanel tab = new JPanel(new BorderLayout());
			tab.add(resultSplits[i], BorderLayout.CENTER);
			tab.add(buttons, BorderLayout.SOUTH);
			tabs.addTab(type.name(), tab);
		}

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(north, BorderLayout.NORTH);
		getContentPane().add(tabs, BorderLayout.CENTER);
		setSize(new Dimension(620, 480));
		// Preselects the first exchange when the cache knows any. With none, every list stays
		// empty.
		if (names.size() > 0) {
			exchangeCombo.setSelectedItem(names.get(0));
		}
	}

	private JComboBox selector(ItemListModel model, ExchangeMode mode) {
		JComboBox combo = new JComboBox(model);
		combo.addActionListener(new TargetActionListener(this, mode));
		combo.addPopupMenuListener(new ComboPopupListener(this));
		return combo;
	}

	private static JButton button(String text, java.awt.event.ActionListener l) {
		JButton b = new JButton(text);
		b.addActionListener(l);
		return b;
	}

	/** Binds the finder to its owner and receiver and shows it; unshown, it leaves an open finder to its receiver. */
	public static void openWith(Component owner0, TextReceiver target, Answer answer, BoolChoice show, String title) {
		// When show is no and the finder is hidden, the receiver and mode are still rebound, but
		// nothing is shown. Only show == yes opens the window.
		if (show == BoolChoice.no && instance != null && instance.isVisible()) {
			return;
		}
		setListener(target, owner0);
		single = answer == Answer.yes;
		if (show == BoolChoice.yes) {
			showTitled(true, title);
		}
	}

	/** Opens the finder for one symbol, titled after its owner. */
	public static void open(Component owner0, TextReceiver target) {
		// Takes the title of an internal frame, dialog or frame. Any other owner gives null, which
		// keeps the current title.
		String title = owner0 instanceof JInternalFrame ? ((JInternalFrame) owner0).getTitle()
				: owner0 instanceof Dialog ? ((Dialog) owner0).getTitle()
				: owner0 instanceof Frame ? ((Frame) owner0).getTitle() : null;
		openWith(owner0, target, Answer.yes, BoolChoice.yes, title);
	}

	static void setListener(TextReceiver target, Component owner0) {
		listener = target;
		owner = owner0;
	}

	static void showTitled(boolean visible, String title) {
		// Hiding never creates the dialog.
		if (!visible) {
			if (instance != null) {
				instance.setVisible(false);
			}
			return;
		}
		if (instance == null) {
			instance = new OptionChainFrame();
		}
		if (title != null) {
			instance.setTitle(title);
		}
		// The dialog is placed beside the owner's window only when it is not yet showing, so an
		// open finder does not jump. With no owner, setLocationRelativeTo(null) centers it on the
		// screen.
		if (!instance.isVisible()) {
			instance.setLocationRelativeTo(owner == null ? null : SwingUtilities.getWindowAncestor(owner));
		}
		instance.setVisible(true);
		instance.toFront();
	}

	/** The owner closes: the finder forgets it and hides. */
	public static void closeIfOwner(Component c) {
		// Compares by identity, so closing any other component leaves the finder bound.
		if (owner != c) {
			return;
		}
		setListener(null, null);
		showTitled(false, null);
	}

	static boolean isOptionSelected(OptionChainFrame frame) {
		return frame.allCheck.isSelected();
	}

	static String toSymbol(OptionChainFrame frame, String item) {
		String symbol = frame.itemSymbols.get(item);
		return symbol == null ? item : symbol;
	}

	static void widenPopupScroll(OptionChainFrame frame, JComboBox combo) {
		Object child = combo.getUI().getAccessibleChild(combo, 0);
		if (!(child instanceof BasicComboPopup)) {
			return;
		}
		BasicComboPopup popup = (BasicComboPopup) child;
		JScrollPane scroll = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, popup.getList());
		if (scroll == null) {
			return;
		}
		// The popup becomes as wide as the combo or as the list plus its scroll bar, whichever is
		// larger. For example, a 120 px combo, a 200 px list and a 17 px bar give 217 px.
		int width = Math.max(combo.getWidth(),
				popup.getList().getPreferredSize().width + scroll.getVerticalScrollBar().getPreferredSize().width);
		scroll.setPreferredSize(new Dimension(width, scroll.getPreferredSize().height));
		scroll.setMaximumSize(scroll.getPreferredSize());
	}

	static void applyComboSelection(OptionChainFrame frame, JComboBox combo) {
		// Any combo other than the exchange and complex combos counts as the group combo.
		frame.onSelectorChanged(combo == frame.exchangeCombo ? ExchangeMode.EXCHANGE
				: combo == frame.complexCombo ? ExchangeMode.COMPLEX : ExchangeMode.GROUP, null);
	}

	/** Shows the group, future and option of a search result. */
	static void selectPath(OptionChainFrame frame, SymbolFinderPath path, String tabName) {
		String exch = path.getExchange();
		// An exchange the cache does not know by this name is converted with
		// ExchangeNameAliases.nice. A null exchange is left as null.
		if (exch != null && !frame.cache.getExchangeInfos().containsKey(exch)) {
			exch = ExchangeNameAliases.nice(exch);
		}
		// Each selection is made under filling so onSelectorChanged ignores it, and then the step
		// is run directly. The order matters, because loadExchange sets marketComplexes,
		// fillGroups reads the complex combo, and loadGroup reads both. Each step also runs the
		// ones after it, so loadGroup runs several times here.
		frame.filling.getAndSetTrue();
		frame.exchangeCombo.setSelectedItem(exch);
		frame.filling.getAndClear();
		frame.loadExchange();
		frame.filling.getAndSetTrue();
		frame.complexCombo.setSelectedItem(String.valueOf(path.getComplex()));
		frame.filling.getAndClear();
		frame.fillGroups();
		frame.filling.getAndSetTrue();
		frame.groupCombo.setSelectedItem(path.getGroup());
		frame.filling.getAndClear();
		frame.loadGroup();
		frame.selectItem(ExportType.FUTURES, path.getFuture());
		frame.selectItem(ExportType.OPTIONS, path.getOption());
		// A tab title that is not found leaves the current tab selected.
		int tab = frame.tabs.indexOfTab(tabName);
		if (tab >= 0) {
			frame.tabs.setSelectedIndex(tab);
		}
	}

	private void selectItem(ExportType type, String symbol) {
		if (symbol == null) {
			return;
		}
		JList list = resultLists[type.ordinal()];
		// Searches linearly and compares the symbol behind each entry. The first match is
		// selected, scrolled into view and detailed. With no match, nothing changes.
		for (int i = 0; i < list.getModel().getSize(); i++) {
			if (symbol.equals(toSymbol(this, (String) list.getModel().getElementAt(i)))) {
				list.setSelectedIndex(i);
				list.ensureIndexIsVisible(i);
				showDetails(type, (String) list.getModel().getElementAt(i));
				return;
			}
		}
	}

	List<SymbolFinderPath> findPaths(SymbolFinderSearchSelector selector) {
		List<SymbolFinderPath> paths = Lorritix.client.getSecurityDefinitionClient().getSymbolFinderPaths(selector);
		// A null answer from the server becomes an empty list, so callers can always iterate.
		return paths == null ? new ArrayList<SymbolFinderPath>() : paths;
	}

	Component buildTextTable(List<SymbolFinderPath> paths, String text) {
		textResultTable = pathsTable(paths, text);
		textResultTable.addMouseListener(new SymbolFinderClickListener(this, tabs.getTitleAt(ExportType.TEXT_RESULTS.ordinal())));
		return new JScrollPane(textResultTable);
	}

	Component buildPathsTable(List<SymbolFinderPath> paths, String text) {
		pathTable = pathsTable(paths, text);
		pathTable.addMouseListener(new SymbolRowClickListener(this, tabs.getTitleAt(ExportType.FUTURES.ordinal())));
		return new JScrollPane(pathTable);
	}

	/** One row a path; the row whose symbol is the searched text is selected. */
	private JTable pathsTable(List<SymbolFinderPath> paths, String text) {
		Object[][] rows = new Object[paths.size()][];
		int match = -1;
		for (int i = 0; i < rows.length; i++) {
			SymbolFinderPath p = paths.get(i);
			rows[i] = new Object[] { p.getDescription(), p.getExchange(), p.getFuture(), p.getComplex(), p.getGroup() };
			// The Symbol column holds the path's future. The first future equal to the text,
			// ignoring case, is selected, so the text "abc" matches "ABC".
			if (match < 0 && p.getFuture() != null && p.getFuture().equalsIgnoreCase(text)) {
				match = i;
			}
		}
		JTable table = new ReadOnlyTable(this, rows, pathColumns);
		table.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		if (match >= 0) {
			table.setRowSelectionInterval(match, match);
		}
		return table;
	}

	void onSelectorChanged(ExchangeMode mode, ActionEvent evt) {
		// Selection changes made by the code itself are ignored here.
		if (filling.isSet()) {
			return;
		}
		switch (mode) {
		case EXCHANGE:
			loadExchange();
			break;
		case COMPLEX:
			fillGroups();
			break;
		default:
			loadGroup();
			break;
		}
	}

	private boolean isFiltered() {
		return !isOptionSelected(this);
	}

	private String exchangeName() {
		// Translates the combo's key into the exchange info's name. A key the cache does not know
		// is passed through unchanged.
		return cache.getExchangeInfos().containsKey(exchange) ? cache.getExchangeInfos().get(exchange).getName() : exchange;
	}

	private void loadExchange() {
		exchange = (String) exchangeCombo.getSelectedItem();
		// With no selection, the earlier complexes and lists stay as they were.
		if (exchange == null) {
			return;
		}
		marketComplexes = cache.getMarketComplexes2(exchangeName(), isFiltered());
		refillComplexes(marketComplexes);
	}

	void refillComplexes(TMMarketComplexes complexes) {
		// Refills under filling so model changes do not call back into onSelectorChanged. The
		// first complex is then selected, and fillGroups is called explicitly because those events
		// were suppressed.
		filling.getAndSetTrue();
		ItemListModel model = (ItemListModel) complexCombo.getModel();
		model.removeAllItems();
		complexNames.clear();
		if (complexes != null) {
			for (MarketComplex c : complexes.keySet()) {
				complexNames.put(c.toString(), c);
				model.addElement(c.toString());
			}
		}
		if (model.getSize() > 0) {
			model.setSelectedItem(model.getElementAt(0));
		}
		filling.getAndClear();
		fillGroups();
	}

	private void fillGroups() {
		filling.getAndSetTrue();
		ItemListModel model = (ItemListModel) groupCombo.getModel();
		model.removeAllItems();
		// The selected text goes through complexNames to reach its MarketComplex and then its
		// TMComplex. A null at any step leaves the group combo empty, and loadGroup then clears
		// the lists.
		TMComplex complex = marketComplexes == null ? null : marketComplexes.get(complexNames.get(complexCombo.getSelectedItem()));
		if (complex != null && complex.getGroups() != null) {
			for (String name : complex.getGroups().keySet()) {
				model.addElement(name);
			}
		}
		if (model.getSize() > 0) {
			model.setSelectedItem(model.getElementAt(0));
		}
		filling.getAndClear();
		loadGroup();
	}

	/** Fetches the futures, options and strategies of the chosen group and lists them. */
	private void loadGroup() {
		// group is reset first, so a failed lookup leaves empty lists and showDetails shows no
		// chain.
		group = null;
		MarketComplex complex = complexNames.get(complexCombo.getSelectedItem());
		String name = (String) groupCombo.getSelectedItem();
		if (complex != null && name != null) {
			SymbolFinderSelector selector = new SymbolFinderSelector(exchangeName(), isFiltered());
			// Asks the cache for this one group only.
			selector.addGroup(complex, new TMGroup(name, null));
			TMMarketComplexes found = cache.getMarketComplexesFor(selector);
			TMComplex c = found == null ? null : found.get(complex);
			group = c == null ? null : c.getGroup(name);
		}
		itemSymbols.clear();
		ArrayList<String> futures = new ArrayList<String>();
		ArrayList<String> options = new ArrayList<String>();
		ArrayList<String> strategies = new ArrayList<String>();
		if (group != null && group.getFutures() != null) {
			// Futures map their display text to their symbol. Option names and strategy symbols
			// map to themselves. The options of every future in the group end up in one list.
			for (TMFuture f : group.getFutures().values()) {
				futures.add(item(f.toString(), f.getSymbol()));
				if (f.getOptions() != null) {
					for (TMOption o : f.getOptions().values()) {
						options.add(item(o.getName(), o.getName()));
					}
				}
				if (f.getStrategyGroup() != null && f.getStrategyGroup().getStrategies() != null) {
					for (TMStrategies s : f.getStrategyGroup().getStrategies().values()) {
						if (s.getStrategies() != null) {
							for (TMStrategy st : s.getStrategies().values()) {
								strategies.add(item(st.getSymbol(), st.getSymbol()));
							}
						}
					}
				}
			}
		}
		setItems(ExportType.FUTURES, futures);
		setItems(ExportType.OPTIONS, options);
		setItems(ExportType.STRATEGIES, strategies);
	}

	private String item(String text, String symbol) {
		// A later item with the same text overwrites the earlier mapping.
		itemSymbols.put(text, symbol);
		return text;
	}

	private void setItems(ExportType type, List<String> items) {
		resultLists[type.ordinal()].setListData(items.toArray());
		// New lists drop any details shown for the old selection.
		resultSplits[type.ordinal()].setRightComponent(null);
	}

	void onResultSelection(ExportType type, ListSelectionEvent event) {
		Object selected = resultLists[type.ordinal()].getSelectedValue();
		// When the selection is cleared the value is null, and the details pane is left as it was.
		if (selected != null) {
			showDetails(type, (String) selected);
		}
	}

	/** The right side of the options tab: the chain of strikes of the selected option series. */
	private void showDetails(ExportType type, String item) {
		// Only the options tab, with a group loaded, shows a chain. Every other case empties the
		// right side.
		Object[][] rows = type == ExportType.OPTIONS && group != null ? chain(toSymbol(this, item)) : null;
		if (rows == null) {
			resultSplits[type.ordinal()].setRightComponent(null);
			return;
		}
		JTable table = new ReadOnlyTable(this, rows, chainColumns);
		table.addMouseListener(new RowClickListener(this, type));
		resultSplits[type.ordinal()].setRightComponent(new JScrollPane(table));
	}

	/** Calls and puts of an option series side by side, by strike. */
	private Object[][] chain(String option) {
		// Uses the first future whose options contain this series. Rows come from a TreeMap keyed
		// by strike, so they are ascending. For example, calls at 100 and 105 with puts at 105 and
		// 110 give [c100, 100, null], [c105, 105, p105] and [null, 110, p110].
		if (group.getFutures() == null) {
			return null;
		}
		for (TMFuture f : group.getFutures().values()) {
			TMOption o = f.getOptions() == null ? null : f.getOptions().get(option);
			if (o == null) {
				continue;
			}
			java.util.TreeMap<java.math.BigDecimal, Object[]> byStrike = new java.util.TreeMap<java.math.BigDecimal, Object[]>();
			if (o.getCalls() != null) {
				for (TMStrike s : o.getCalls().values()) {
					row(byStrike, s)[0] = s.getSymbol();
				}
			}
			if (o.getPuts() != null) {
				for (TMStrike s : o.getPuts().values()) {
					row(byStrike, s)[2] = s.getSymbol();
				}
			}
			return byStrike.values().toArray(new Object[0][]);
		}
		return null;
	}

	private static Object[] row(java.util.TreeMap<java.math.BigDecimal, Object[]> rows, TMStrike strike) {
		// TreeMap matches keys by compareTo, so BigDecimal strikes of 100 and 100.0 share one row.
		Object[] row = rows.get(strike.getStrike());
		if (row == null) {
			row = new Object[] { null, strike.getStrike(), null };
			rows.put(strike.getStrike(), row);
		}
		return row;
	}

	/** A double click hands the clicked symbol(s) to the receiver. */
	void onResultDoubleClick(ExportType type, MouseEvent e) {
		// Single clicks are ignored.
		if (e.getClickCount() < 2) {
			return;
		}
		ArrayList<String> symbols = new ArrayList<String>();
		if (e.getSource() instanceof JTable) {
			JTable table = (JTable) e.getSource();
			int row = table.rowAtPoint(e.getPoint());
			int col = table.columnAtPoint(e.getPoint());
			// Only a String cell counts, so a click on the strike column, which holds a
			// BigDecimal, or on an empty cell delivers nothing.
			Object value = row < 0 || col < 0 ? null : table.getValueAt(row, col);
			if (value instanceof String) {
				symbols.add((String) value);
			}
		} else {
			// For list sources, every selected entry is delivered, mapped back to its symbol.
			for (Object o : resultLists[type.ordinal()].getSelectedValues()) {
				symbols.add(toSymbol(this, (String) o));
			}
		}
		ArrayList<String> encoded = new ArrayList<String>();
		for (String s : symbols) {
			// Every symbol is tagged with the exchange currently selected in the combo, in its ISO
			// form.
			encoded.add(Utils.encodeExchangeAndSymbol(ExchangeNameAliases.iso(exchange), s));
		}
		// Without a receiver, or with nothing clicked, nothing is delivered.
		if (listener == null || encoded.isEmpty()) {
			return;
		}
		if (single) {
			listener.showText(encoded.get(0));
			setVisible(false);
		} else {
			listener.showTexts(encoded);
		}
	}
}
