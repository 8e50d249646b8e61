/*
 * Shows price and time alerts and their fired events in one internal frame, with an alert table
 * above an event table in a vertical split pane, a toolbar, and a row of OK, Cancel and refresh
 * buttons. It registers itself as an alert listener on Lorritix.client while open, and marshals
 * callbacks from the client onto the Swing event thread. Only one window exists at a time, held in
 * the static instance and replaced by showWindow. Edits are validated row by row, copied from each
 * editor into its AlertInfo, and then sent to the client. The split divider position and the
 * current symbol live in the ParamsDialog settings, which saveState fills and readExternal
 * restores.
 */
package synevio;

import synevio.clients.AlertClient;
import synevio.listeners.AlertListener;
import synevio.types.SecurityDefinitions;
import synevio.types.Utils;
import synevio.SynevioLocales;
import synevio.types.alerts.AlertInfo;
import synevio.types.alerts.Alerts;
import synevio.types.alerts.UserEvent;
import synevio.types.trading.ExchangeNameAliases;
import synevio.types.trading.SecurityDefinition;
import synevio.utils.ResourceLoader;
import zenvolio.fast.AppContext2;
import zenvolio.fast.ChartContext;
import zenvolio.fast.ToolbarButton;
import zenvolio.gui.ImageToolBar;
import ui.MarginButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.InternalFrameEvent;

/**
 * Acts both as the on-screen frame and as the AlertListener callback target, so its lifetime
 * decides when the client stops calling it.
 */
public class AlertWindow extends ChartContext implements AlertListener, Externalizable {

	private static final long serialVersionUID = 1L;
	static Font font;
	/**
	 * The single open window, or null; showWindow disposes any previous one before replacing it,
	 * and cleanup resets it to null.
	 */
	public static AlertWindow instance;
	static SimpleDateFormat dateFormat;
	static SimpleDateFormat timeFormat;
	QuoteTable alertTable;
	JScrollPane tableScroll;
	AlertTableModel tableModel;
	AlertColumnModel columnModel;

	JSplitPane splitPane;
	JScrollPane eventScroll;
	EventTable eventTable;
	EventTableModel eventModel;
	SortedTableModel eventTableHelper;
	ResultColumnModel eventEditor;
	ParamsDialog settings;
	/**
	 * Starts true and is set true again only after validateAll passes for every row.
	 */
	boolean validated = true;
	public static String windowTitle;
	/**
	 * Holds -1, a value outside any real price range.
	 */
	public static BigDecimal unsetPrice;
	static final Image alertImage;
	private static final String[] strings;

	static {
		// Every entry is passed through decode once here, so later code indexes into the decoded
		// strings array.
		String[] encoded = new String[] {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "",
		};
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
		// The table font is shared statically and is later replaced by applyFont.
		font = AppContext2.getInstance().tableFont;
		dateFormat = null;
		timeFormat = null;
		windowTitle = null;
		unsetPrice = new BigDecimal(-1);
		alertImage = ResourceLoader.loadImage(decode(""));
	}

	/**
	 * XORs each character with a key chosen by its position modulo 5, cycling 3, 111, 98, 45, 116;
	 * position 7, for example, gives 7 % 5 = 2 and key 98. XOR with the same keys reverses it, and
	 * the result is interned.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 3;
					break;
				case 1:
					key = 111;
					break;
				case 2:
					key = 98;
					break;
				case 3:
					key = 45;
					break;
				default:
					key = 116;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Uses the main application frame as parent and a ParamsDialog with no exchange or symbol set.
	 */
	public AlertWindow() {
		this(new ParamsDialog(SynevioLocales.getText(strings[16]), null, null, false), AppConfig.mainFrame);
	}

	/**
	 * Builds the layout first and then calls setSymbol, which rebuilds it and loads the alerts and
	 * events for the symbol held in settings.
	 */
	public AlertWindow(ParamsDialog p, Component c) {
		super(p, c);
		buildLayout();
		setSymbol(settings.category, settings.label);
		display();
	}

	@Override
	public void initSettings() {
		super.initSettings();
		// buildLayout and setSymbol read settings, so this cast must already have run before
		// either is called.
		settings = (ParamsDialog) frameSettings;
		windowTitle = SynevioLocales.getText2(strings[25], strings[26]);
	}

	/**
	 * Removes and recreates every component, so the models and tables are fresh each time this
	 * runs and any references held by earlier callers are dropped.
	 */
	public void buildLayout() {
		getContentPane().removeAll();
		ImageIcon icon = ResourceLoader.loadIcon(strings[22]);
		setFrameIcon(icon);

		restoreLayout();
		getContentPane().setLayout(new BorderLayout());

		tableModel = new AlertTableModel(this);
		columnModel = new AlertColumnModel(this, settings.category, settings.label);
		alertTable = new QuoteTable(this, tableModel, columnModel);
		alertTable.setColumnModel(columnModel);
		tableScroll = new JScrollPane(alertTable);

		eventModel = new EventTableModel(this);
		eventTableHelper = new SortedTableModel(eventModel);
		eventEditor = new ResultColumnModel(this);
		eventTable = new EventTable(this, eventTableHelper, eventEditor);
		eventTableHelper.setTableHeader(eventTable.getTableHeader());
		eventScroll = new JScrollPane(eventTable);

		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tableScroll, eventScroll);
		splitPane.setBorder(new EmptyBorder(0, 0, 0, 0));
		splitPane.setDividerSize(3);
		// A negative stored divider position falls back to 100 pixels.
		if (settings.index < 0) {
			settings.index = 100;
		}
		splitPane.setDividerLocation(settings.index);
		getContentPane().add(splitPane, strings[18]);

		getContentPane().add(createToolBar(), strings[23]);

		JPanel bot = new JPanel();
		GroupLayout gridbag = new GroupLayout(bot);
		bot.setLayout(gridbag);
		gridbag.setAutoCreateContainerGaps(false);
		gridbag.setAutoCreateGaps(false);
		MarginButton b = new MarginButton(SynevioLocales.getText(strings[21]));
		b.addActionListener(okListener);
		MarginButton b2 = new MarginButton(SynevioLocales.getText(strings[24]));
		b2.addActionListener(cancelListener);
		MarginButton b3 = new MarginButton(SynevioLocales.getText(strings[20]));
		b3.addActionListener(new RefreshListener2(this));
		// Escape is bound in the focused-window input map, so it applies wherever focus sits
		// inside the frame.
		KeyStroke escapeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeStroke, strings[17]);
		// Flexible gaps of at least 100 pixels on both sides keep the three buttons centred, and
		// linkSize below gives them the same width.
		gridbag.setHorizontalGroup(gridbag.createSequentialGroup().addContainerGap(100, Integer.MAX_VALUE).addComponent(b).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(b2).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(b3).addContainerGap(100, Integer.MAX_VALUE));
		gridbag.setVerticalGroup(gridbag.createSequentialGroup().addContainerGap().addGroup(gridbag.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(b).addComponent(b2).addComponent(b3)).addContainerGap());
		gridbag.linkSize(SwingConstants.HORIZONTAL, new Component[] { b, b2, b3 });
		getContentPane().add(bot, strings[19]);

		// Registered last, after the tables exist, because callbacks write into those models.
		Lorritix.client.addAlertListener(this);
	}

	/**
	 * Splits the encoded exchange-and-symbol string into its two parts before opening the window.
	 */
	public static void openSymbol(ChartContext c, String u, boolean showConfirm) {
		String ex = Utils.decodeExchange(u);
		String sym = Utils.decodeSymbol(u);
		showWindow(new ParamsDialog(SynevioLocales.getText(strings[16]), ex, sym, showConfirm), c);
	}

	public static void showWindow(ParamsDialog p, Component c) {
		// only one alert window is kept open at a time
		if (instance != null) {
			instance.dispose();
			instance = null;
		}
		instance = new AlertWindow(p, c);
	}

	/**
	 * With no window open, a hidden refresh does nothing, while a full refresh opens a window in
	 * all-alerts mode and then reloads it.
	 */
	public static void refresh(boolean fullView) {
		if (instance == null) {
			if (!fullView) {
				return;
			}
			openSymbol(null, strings[28], true);
		}
		instance.setFrameVisible(fullView);
		if (fullView) {
			instance.setSymbol(instance.settings.category, instance.settings.label);
		}
	}

	@Override
	public void cleanup() {
		// Stops client callbacks and frees the singleton slot so the next showWindow creates a new
		// window.
		Lorritix.client.removeAlertListener(this);
		instance = null;
	}

	/**
	 * Loads every alert from the client and switches the label to the all-alerts marker, which
	 * setSymbol checks to choose this path over a per-symbol load.
	 */
	public void reloadAlerts() {
		settings.label = strings[28];
		setTitle(SynevioLocales.getText(strings[34]));
		tableModel.clearAll();

		Iterator it = Lorritix.client.getAllAlerts().iterator();
		while (it.hasNext()) {
			AlertInfo ai = (AlertInfo) it.next();
			tableModel.addAlertInfo(ai);
		}

		List events = Lorritix.client.getAllUserEvents();
		eventTable.addEvents(events);
		tableModel.fireTableDataChanged();
	}

	/**
	 * Each of the three buttons uses one icon for all of its states and calls back into this
	 * window through its own listener.
	 */
	public JToolBar createToolBar() {
		JToolBar tb = new ImageToolBar(true);
		tb.setFloatable(false);

		ImageIcon reloadIcon = ResourceLoader.loadIcon(strings[13]);
		ToolbarButton jb3 = new ToolbarButton("", reloadIcon, reloadIcon, reloadIcon, SynevioLocales.getText2(strings[15], strings[12]), null);
		jb3.addActionListener(new ReloadActionListener(this));
		tb.add(jb3);

		ImageIcon confirmIcon = ResourceLoader.loadIcon(strings[10]);
		ToolbarButton jb21 = new ToolbarButton("", confirmIcon, confirmIcon, confirmIcon, SynevioLocales.getText2(strings[15], strings[11]), null);
		jb21.addActionListener(new ConfirmActionListener(this));
		tb.add(jb21);
		tb.addSeparator(new Dimension(10, 18));

		ImageIcon secondConfirmIcon = ResourceLoader.loadIcon(strings[14]);
		ToolbarButton jb22 = new ToolbarButton("", secondConfirmIcon, secondConfirmIcon, secondConfirmIcon, SynevioLocales.getText2(strings[15], strings[9]), null);
		jb22.addActionListener(new ConfirmActionListener2(this));
		tb.add(jb22);
		tb.add(Box.createHorizontalGlue());

		return tb;
	}

	/**
	 * On an unknown symbol it moves focus back to the exchange field and shows an error. On
	 * success it stores the resolved exchange and symbol as hints on the field.
	 */
	boolean validateSymbol(AlertEditor row) {
		String text = row.exchangeField.getValue();
		SecurityDefinition definition;
		if (text.contains("")) {
			definition = SecurityDefinitions.getDefinitionByEncoded(text);
		} else {
			definition = SecurityDefinitions.getDefinitionBySymbol(text);
		}
		if (definition == null) {
			row.exchangeField.requestFocus();
			new MessageDialog(this, false, SynevioLocales.getText(strings[1]), "", SynevioLocales.getText(strings[8]), new Dimension(250, 125));
			return false;
		}
		row.exchangeField.setHints(definition.getExchange(), definition.getSymbol());
		row.exchangeField.repaint();
		return true;
	}

	/**
	 * Checks run in order: an empty value first, then time fields, size fields, and last prices
	 * against the security's tick size. Each failure shows a dialog, reopens column 4 of the row
	 * when the row is still listed, and moves focus to the value field.
	 */
	boolean validateValue(AlertEditor row) {
		String value = row.valueField.getText().toUpperCase().trim();
		Alerts.Field field = row.fieldSelector.getSelectedField();
		if (value.length() == 0) {
			new MessageDialog(this, false, SynevioLocales.getText(strings[1]), "", SynevioLocales.getText(strings[7]), new Dimension(250, 125));
			// The focus request is queued so that it runs after the dialog has been created.
			EventQueue.invokeLater(new FocusTask(this, row));
			return false;
		}

		if (field.equals(Alerts.Field.CURTIME) || field.equals(Alerts.Field.LASTTIME) || field.equals(Alerts.Field.ASKTIME) || field.equals(Alerts.Field.BIDTIME)) {
			BigDecimal time = row.valueField.parseValue();
			// Any parsed time other than AlertInfo.NOT_SET is accepted.
			if (time != AlertInfo.NOT_SET) {
				tableModel.fireTableDataChanged();
				return true;
			}
			String from = AlertClient.formatAlertTime(Utils.timeToMillis(strings[0], null), null);
			String to = AlertClient.formatAlertTime(Utils.timeToMillis(strings[4], null), null);
			new MessageDialog(this, false, SynevioLocales.getText(strings[1]), "", SynevioLocales.getTextWithArgs(strings[6], new Object[] { from, to }), new Dimension(250, 200));
			int rowIndex = row.indexInList();
			if (rowIndex > -1) {
				alertTable.editCellAt(rowIndex, 4);
			}
			alertTable.requestFocus();
			row.valueField.requestFocus();
			tableModel.fireTableDataChanged();
			return false;
		}

		if (field.equals(Alerts.Field.LASTSIZE) || field.equals(Alerts.Field.BIDSIZE) || field.equals(Alerts.Field.ASKSIZE)) {
			// sizes must be whole numbers
			try {
				double number = Double.parseDouble(value);
				// Rejects fractions: for "12.5", floor gives 12, which differs, so the throw is
				// caught below. "100" passes.
				if (number != Math.floor(number)) {
					throw new NumberFormatException();
				}
				return true;
			} catch (Exception e) {
				int rowIndex = row.indexInList();
				if (rowIndex > -1) {
					alertTable.editCellAt(rowIndex, 4);
				}
				alertTable.requestFocus();
				row.valueField.requestFocus();
				tableModel.fireTableDataChanged();
				new MessageDialog(this, false, SynevioLocales.getText(strings[1]), "", SynevioLocales.getText(strings[3]), new Dimension(250, 125));
				return false;
			}
		}

		SecurityDefinition definition = SecurityDefinitions.getDefinitionByEncoded(row.exchangeField.getValue());
		BigDecimal price = definition.unformatPrice(value);
		if (price == null) {
			new MessageDialog(this, false, SynevioLocales.getText(strings[1]), "", SynevioLocales.getText(strings[2]), new Dimension(250, 125));
			int rowIndex = row.indexInList();
			if (rowIndex > -1) {
				alertTable.editCellAt(rowIndex, 4);
			}
			alertTable.requestFocus();
			row.valueField.requestFocus();
			tableModel.fireTableDataChanged();
			return false;
		}
		// prices must be a multiple of the minimum tick
		BigDecimal remainder = price.remainder(definition.getMinPriceIncrement(price));
		if (remainder.compareTo(BigDecimal.ZERO) == 0) {
			return true;
		}
		new MessageDialog(this, false, SynevioLocales.getText(strings[1]), "", SynevioLocales.getText(strings[5]), new Dimension(275, 125));
		int rowIndex = row.indexInList();
		if (rowIndex > -1) {
			alertTable.editCellAt(rowIndex, 4);
		}
		alertTable.requestFocus();
		row.valueField.requestFocus();
		tableModel.fireTableDataChanged();
		return false;
	}

	/**
	 * The increment is checked only for repeating alerts; without the repeat box ticked the row
	 * passes at once.
	 */
	boolean validateSecondValue(AlertEditor row) {
		if (!row.repeatCheckBox.isSelected()) {
			return true;
		}
		String value = row.incrementField.getText().toUpperCase().trim();
		if (value.length() == 0) {
			// An empty increment becomes null, which Double.parseDouble rejects with an exception,
			// so size fields caught below refuse a blank increment.
			value = null;
		}
		Alerts.Field field = row.fieldSelector.getSelectedField();

		if (field.equals(Alerts.Field.ASKTIME) || field.equals(Alerts.Field.BIDTIME) || field.equals(Alerts.Field.CURTIME) || field.equals(Alerts.Field.LASTTIME)) {
			BigDecimal time = row.incrementField.getValue();
			if (time != AlertInfo.NOT_SET) {
				return true;
			}
			// The accepted range shown runs from 1 minute (60000 ms) to 2 hours (7200000 ms) past
			// the same base time.
			String from = AlertClient.formatAlertTime(Utils.timeToMillis(strings[33], null) + 60000L, null);
			String to = AlertClient.formatAlertTime(Utils.timeToMillis(strings[33], null) + 7200000L, null);
			new MessageDialog(this, false, SynevioLocales.getText(strings[1]), "", SynevioLocales.getTextWithArgs(strings[31], new Object[] { from, to }), new Dimension(250, 200));
			EventQueue.invokeLater(new FocusRequestTask(this, row));
			return false;
		}

		if (field.equals(Alerts.Field.ASKSIZE) || field.equals(Alerts.Field.BIDSIZE) || field.equals(Alerts.Field.LASTSIZE)) {
			try {
				double number = Double.parseDouble(value);
				if (number != Math.floor(number)) {
					throw new NumberFormatException();
				}
				return true;
			} catch (Exception e) {
				row.incrementField.requestFocus();
				new MessageDialog(this, false, SynevioLocales.getText(strings[1]), "", SynevioLocales.getText(strings[30]), new Dimension(250, 125));
				return false;
			}
		}

		SecurityDefinition definition = SecurityDefinitions.getDefinitionByEncoded(row.exchangeField.getValue());
		BigDecimal price = definition.unformatPrice(value);
		if (price == null) {
			new MessageDialog(this, false, SynevioLocales.getText(strings[1]), "", SynevioLocales.getText(strings[29]), new Dimension(250, 125));
			row.incrementField.requestFocus();
			return false;
		}
		BigDecimal remainder = price.remainder(definition.getMinPriceIncrement(price));
		if (remainder.compareTo(BigDecimal.ZERO) != 0) {
			new MessageDialog(this, false, SynevioLocales.getText(strings[1]), "", SynevioLocales.getText(strings[32]), new Dimension(275, 125));
			row.incrementField.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Returns early only when there is nothing to send and nothing to delete. The list is sized
	 * two above the row count.
	 */
	public void saveAlerts() {
		if (tableModel.alerts.size() == 0 && tableModel.removedAlerts.size() == 0) {
			return;
		}
		ArrayList list = new ArrayList(tableModel.alerts.size() + 2);
		Iterator it = tableModel.alerts.iterator();
		while (it.hasNext()) {
			AlertEditor row = (AlertEditor) it.next();
			// counters are reset so the server treats the alert as fresh
			row.info.mLastUpdated = 0L;
			row.info.mCountFire = 0;
			row.info.mEventCount = 0;
			row.info.mFiresLastHour = 0;
			// The exchange is normalised with ExchangeNameAliases.iso before sending.
			row.info.mExchange = ExchangeNameAliases.iso(row.info.mExchange);
			list.add(row.info);
		}
		Lorritix.client.updateAlerts(list);

		Iterator removed = tableModel.removedAlerts.iterator();
		while (removed.hasNext()) {
			AlertEditor row = (AlertEditor) removed.next();
			Lorritix.client.removeAlert(row.info);
		}
		// Clearing the removed list stops a second save from sending the same deletions again; the
		// live alerts list is kept.
		tableModel.removedAlerts.clear();
	}

	/**
	 * An empty list returns without calling the client. Otherwise events are removed on the client
	 * first and then from the local table.
	 */
	public void deleteEvents(List<UserEvent> list) {
		if (list.size() == 0) {
			return;
		}
		Lorritix.client.removeEvents(list);
		removeEvents(list);
	}

	/**
	 * Updates only the local event model and the status display, without contacting the client.
	 */
	public void removeEvents(List<UserEvent> list) {
		eventModel.removeEvents(list);
		eventModel.fireTableDataChanged();
		AlertStatus.refresh();
	}

	/**
	 * In single-symbol mode it deletes only that symbol's events, looked up under the ISO exchange
	 * name. In all-alerts mode it clears every event on the client and in the model.
	 */
	public void clearEvents() {
		if (!settings.label.equals(strings[28])) {
			List events = Lorritix.client.getEventsForSymbol(ExchangeNameAliases.iso(settings.category), settings.label);
			// deleteEvents gets its own LinkedList copy of the client's list.
			LinkedList list = new LinkedList(events);
			deleteEvents(list);
			return;
		}
		Lorritix.client.removeAllEvents();
		eventModel.clearEvents();
	}

	boolean validateAll() {
		// Holds the alerts list lock so the rows cannot change during the check. It stops at the
		// first failing row, so at most one error dialog appears.
		synchronized (tableModel.alerts) {
			Iterator it = tableModel.alerts.iterator();
			while (it.hasNext()) {
				AlertEditor row = (AlertEditor) it.next();
				if (!validateSymbol(row)) {
					return false;
				}
				if (!validateValue(row)) {
					return false;
				}
				if (!validateSecondValue(row)) {
					return false;
				}
			}
		}
		validated = true;
		return true;
	}

	void applyAll() {
		synchronized (tableModel.alerts) {
			Iterator it = tableModel.alerts.iterator();
			while (it.hasNext()) {
				((AlertEditor) it.next()).copyToAlert();
			}
		}
	}

	/**
	 * The order matters: rows are validated first, then each editor's values are copied into its
	 * AlertInfo, and only then are they sent. Saving before applyAll would send the old values.
	 */
	boolean saveAll() {
		if (!validateAll()) {
			return false;
		}
		applyAll();
		saveAlerts();
		return true;
	}

	@Override
	protected void onOk(ActionEvent event) {
		if (!saveAll()) {
			return;
		}
		setVisible(false);
		try {
			setClosed(true);
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		}
		AlertStatus.refresh();
	}

	@Override
	protected void onCancel(ActionEvent event) {
		setVisible(false);
		try {
			setClosed(true);
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		}
		AlertStatus.refresh();
	}

	/**
	 * Rebuilds the layout, then loads either all alerts, for the marker label, or the given
	 * symbol's alerts and events.
	 */
	public void setSymbol(String exchange, String symbol) {
		settings.label = symbol;
		setTitle(SynevioLocales.getTextWithArgs(strings[27], new Object[] { Utils.encodeExchangeAndSymbol(exchange, symbol) }));
		buildLayout();
		if (symbol.equals(strings[28])) {
			reloadAlerts();
			return;
		}
		tableModel.loadSymbolAlerts(exchange, symbol);
		List events = Lorritix.client.getEventsForSymbol(ExchangeNameAliases.iso(exchange), symbol);
		eventTable.addEvents(events);
	}

	@Override
	public void componentHidden(ComponentEvent event) {
		super.componentHidden(event);
	}

	@Override
	public void componentShown(ComponentEvent event) {
		super.componentShown(event);
	}

	/**
	 * Returns -1.0 for unparseable text, so a caller cannot tell it apart from a parsed -1.
	 */
	public static double parseDoubleSafe(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return -1.0;
		}
	}

	@Override
	public void internalFrameClosed(InternalFrameEvent event) {
		super.internalFrameClosed(event);
		AlertStatus.refresh();
		AppConfig.unregister(this);
	}

	@Override
	public void onDispose() {
		AppConfig.unregister(this);
	}

	
	public void onDetach() {
		AppConfig.unregister(this);
	}

	/**
	 * The client may call this from another thread, so the table update is posted to the event
	 * queue.
	 */
	public void eventFired(String s, UserEvent event) {
		EventQueue.invokeLater(new EventFiredRunnable(this, event));
	}

	public void alertUpdated(AlertInfo info) {
		// The queued runnable receives the copy, not the caller's object.
		AlertInfo copy = info.copy();
		EventQueue.invokeLater(new AlertNotifier(this, copy));
	}

	@Override
	public void saveState() {
		super.saveState();
		settings.title = getTitle();
		if (splitPane != null) {
			settings.index = splitPane.getDividerLocation();
			return;
		}
		settings.index = 100;
	}

	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		assert false;
	}

	/**
	 * setSymbol rebuilds the split pane, so the divider must be positioned afterwards or the
	 * restored value would be lost.
	 */
	public void restoreView() {
		setSymbol(settings.category, settings.label);
		splitPane.setDividerLocation(settings.index);
	}

	@Override
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		super.readExternal(input);
		long version = input.readLong();
		if (version >= 1L) {
			settings = (ParamsDialog) input.readObject();
		}
		frameSettings.centerToParent = false;
		settings.copyFrom(frameSettings);
		frameSettings = settings;
		restoreView();
	}

	@Override
	public JMenuItem getMenuItem() {
		return AppConfig.alertsMenuItem;
	}

	@Override
	public void applyFont(Font newFont) {
		FontMetrics fontMetrics = getFontMetrics(newFont);
		int rowHeight = fontMetrics.getHeight() + fontMetrics.getDescent();
		if (alertTable == null) {
			return;
		}
		if (eventTable == null) {
			return;
		}
		alertTable.setRowHeight(rowHeight);
		eventTable.setRowHeight(rowHeight);
		AlertWindow.font = newFont;
		// The refresh is deferred so that it runs after the new row heights have taken effect.
		SwingUtilities.invokeLater(new DelayedRefresher(this));
	}
}
