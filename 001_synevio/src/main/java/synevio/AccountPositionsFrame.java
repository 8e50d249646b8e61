/*
 * Shows one account's positions in a single internal frame, with a positions table above a details
 * table in a vertical split. Both tables are backed by the same AccountPositions model, which
 * buildUi creates for the account picked in the toolbar's switcher. Change, load and price events
 * from that model are handed to the Swing event thread as small Runnable tasks that re-sync
 * columns, reload the table models and fire data changes. The static instance field holds the live
 * frame: open and buildUi dispose any earlier one, and onDispose clears it. The divider position,
 * column order and title are kept in the ColumnsWindow settings, written by saveLayout and
 * restored through readExternal.
 */
package synevio;

import synevio.types.account.AccountPositions;
import synevio.types.account.AccountPositionsChangeEvent;
import synevio.types.account.AccountPositionsChangeListener;
import synevio.types.account.AccountPositionsPriceChangeEvent;
import synevio.SynevioLocales;
import synevio.types.account.SubAccountId;
import synevio.types.positions.PositionController;
import synevio.types.trading.CurrencyCode;
import synevio.utils.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Point;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;

import zenvolio.fast.ChartContext;
import zenvolio.gui.ImageToolBar;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AccountPositionsFrame extends ChartContext implements AccountPositionsChangeListener {
	public static Logger log;
	private static final long serialVersionUID = 1L;

	/**
	 * Filled once in the static block and read only by index, for the log line, the content-pane
	 * constraints, the icon, the toolbar label and the title key.
	 */
	private static final String[] TEXTS;
	public String frameId = TEXTS[6];
	/**
	 * The one live frame, or null; open and buildUi replace it and onDispose clears it.
	 */
	public static AccountPositionsFrame instance;
	ConfigTable positionsTable;
	ResultsTable detailsTable;
	PositionsTableModel positionsModel;
	DetailsTableModel detailsModel;
	JSplitPane splitPane;
	SortedTableModel positionsTableModel;
	SortedTableModel detailsTableModel;
	AccountSelector2 controls;
	CurrencyCode currency;
	ColumnsWindow settings;
	static final Image icon;

	static {
		TEXTS = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode("") };
		System.setProperty(decode(""), decode(""));
		System.setProperty(decode(""), decode(""));
		log = LogManager.getLogger(PositionController.class.getName());
		icon = ResourceLoader.loadImage(decode(""));
	}

	// Decodes an encoded string literal.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 44;
				break;
			case 1:
				key = 17;
				break;
			case 2:
				key = 79;
				break;
			case 3:
				key = 120;
				break;
			default:
				key = 66;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Any existing frame is disposed first, so a call always ends with a freshly built frame as
	 * the instance.
	 */
	public static void open() {
		if (instance != null) {
			instance.dispose();
			instance = null;
		}
		instance = new AccountPositionsFrame(SynevioLocales.getText(TEXTS[5]));
		instance.display();
	}

	public static void open(ColumnsWindow params) {
		if (instance != null) {
			instance.dispose();
			instance = null;
		}
		instance = new AccountPositionsFrame(params, AppConfig.mainFrame);
		instance.display();
	}

	/**
	 * With no frame, true opens one and false returns at once; with a frame, only its visibility
	 * changes.
	 */
	public static void showOrHide(boolean b) {
		if (instance == null) {
			if (b) {
				open();
			} else {
				return;
			}
		}
		instance.setFrameVisible(b);
	}

	public AccountPositionsFrame() {
		this(SynevioLocales.getText(TEXTS[5]));
	}

	public AccountPositionsFrame(String title) {
		// No location, 588 by 580 pixels, and not closable.
		this(title, null, new Dimension(588, 580), false);
	}

	public AccountPositionsFrame(String title, Point p, Dimension dim, boolean closable) {
		this(new ColumnsWindow(title, p, dim, closable), AppConfig.mainFrame);
	}

	public AccountPositionsFrame(ColumnsWindow p, Component owner) {
		super(p, owner);
		settings = p;
	}

	/**
	 * The frame registers itself as the instance, disposing any earlier one, before any widget
	 * exists. Each table model wraps the shared AccountPositions model, is wrapped in a
	 * SortedTableModel, and is handed its table's header.
	 */
	@Override
	public void buildUi() {
		if (instance != null) {
			instance.dispose();
			instance = null;
		}
		instance = this;

		settings = (ColumnsWindow) frameSettings;

		controls = new AccountSwitcher(this);

		currency = CurrencyCode.USD;

		JToolBar bar = new ImageToolBar(true);
		bar.setFloatable(false);
		bar.add(Box.createRigidArea(new Dimension(5, 0)));
		bar.add(new JLabel(TEXTS[4]));
		bar.add(Box.createRigidArea(new Dimension(5, 0)));
		bar.add(controls.accountCombo);
		bar.add(Box.createRigidArea(new Dimension(5, 0)));
		bar.add(controls.checkBox);
		
		setFrameIcon(ResourceLoader.loadIcon(TEXTS[3]));
		setBackground(new Color(180, 180, 180));
		setForeground(Color.white);
		AccountPositions model = new AccountPositions(controls.selectedAccount, currency,
				selectorFor(controls.selectedAccount), Lorritix.client);

		positionsModel = new PositionsTableModel(this, settings.columns, settings.getDefaultModes(), model);
		positionsTableModel = new SortedTableModel(positionsModel);
		positionsTable = new ConfigTable(this, positionsTableModel);
		positionsTableModel.setTableHeader(positionsTable.getTableHeader());

		detailsModel = new DetailsTableModel(this, settings.defaultColumns, settings.getChangeModes(), model);
		detailsTableModel = new SortedTableModel(detailsModel);
		detailsTable = new ResultsTable(this, detailsTableModel);
		detailsTableModel.setTableHeader(detailsTable.getTableHeader());

		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(positionsTable),
				new JScrollPane(detailsTable));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(bar, TEXTS[2]);
		getContentPane().add(splitPane, TEXTS[1]);
		// Runs the switcher's selection handler for the already selected account only once both
		// tables exist, so the first account goes through the same path as a later switch.
		controls.onSelectionChanged("", controls.selectedAccount);
	}

	SubAccountId.SubAccountSelector selectorFor(String account) {
		return new AccountSelector(account);
	}

	@Override
	public JMenuItem getMenuItem() {
		return AppConfig.positionsMenuItem;
	}

	@Override
	public void restoreLayout() {
		super.restoreLayout();
		splitPane.setDividerLocation(settings.halfHeight);
	}

	@Override
	public void saveLayout() {
		super.saveLayout();

		settings.halfHeight = splitPane.getDividerLocation();
		frameSettings.title = getTitle();

		// Stores each column's current view position as its sort index, so the visible order
		// survives a save and restore; a column that is not a PersistentTableColumn makes the cast
		// throw ClassCastException.
		for (int i = 0, n = positionsTable.getColumnCount(); i < n; i++) {
			((PersistentTableColumn) positionsTable.getColumnModel().getColumn(i)).setSortIndex(i);
		}
		for (int i = 0, n = detailsTable.getColumnCount(); i < n; i++) {
			((PersistentTableColumn) detailsTable.getColumnModel().getColumn(i)).setSortIndex(i);
		}
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		assert false;
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		super.readExternal(in);
		// A version number follows the superclass's data, and only version 1 or higher carries a
		// ColumnsWindow. That object takes values from the frameSettings the superclass just read,
		// then becomes the frame's settings, and the layout is applied again.
		long minVersion = in.readLong();
		if (minVersion >= 1) {
			settings = (ColumnsWindow) in.readObject();

			settings.copyFrom(frameSettings);
			frameSettings = settings;

			restoreLayout();
		}
	}

	@Override
	public void applyFont(Font font) {
		FontMetrics fm = getFontMetrics(font);
		// Row height is the font height plus one extra descent, e.g. 16 + 4 = 20 pixels; the data
		// refresh is queued so it runs after the new heights are set.
		int rowHeight = fm.getHeight() + fm.getDescent();
		positionsTable.setRowHeight(rowHeight);
		detailsTable.setRowHeight(rowHeight);
		SwingUtilities.invokeLater(new DataRefresher());
	}

	@Override
	public void internalFrameOpened(InternalFrameEvent event) {
		super.internalFrameOpened(event);
		// A negative halfHeight means no divider position was saved. The default puts it a little
		// above the middle, e.g. 580 / 2.125 = 272.9, truncated to 272.
		if (settings.halfHeight < 0) {
			settings.halfHeight = (int) (getHeight() / 2.125);
		}
		// Stops here if the event arrives before buildUi has built the split pane.
		if (splitPane == null)
			return;
		splitPane.setDividerLocation(settings.halfHeight);
		splitPane.setDividerSize(2);
	}

	@Override
	public void internalFrameClosing(InternalFrameEvent event) {
		// Detaches from the shared model and releases its account before the base closing logic
		// runs.
		positionsModel.getAccountPositions().removeListener(this);
		positionsModel.getAccountPositions().uninitializeAccount();
		super.internalFrameClosing(event);
	}

	@Override
	public void onDispose() {
		instance = null;
	}

	static void refreshView(AccountPositionsFrame frame) {
		frame.refreshData();
	}

	/**
	 * Fires a change only for the details model; both callers fire the positions model themselves
	 * right after this.
	 */
	private void refreshData() {
		positionsModel.reload();
		detailsModel.reload();
		detailsModel.fireTableDataChanged();
	}

	@Override
	public void accountPositionsChanged(AccountPositionsChangeEvent event) {
		// invokeLater runs tasks in the order they are queued, so the column re-sync always
		// finishes before the data reload.
		SwingUtilities.invokeLater(new TableRefreshTask2());
		SwingUtilities.invokeLater(new TableRefreshTask());
	}

	@Override
	public void accountPositionsLoaded(AccountPositions model, boolean success) {
		log.info(TEXTS[0]);
		SwingUtilities.invokeLater(new TableRefreshTask2());
		SwingUtilities.invokeLater(new TableRefreshTask());
	}

	@Override
	public void accountPositionsPriceChanged(AccountPositionsPriceChangeEvent event) {
		// A price tick only tells the positions model that prices changed and does no full reload.
		SwingUtilities.invokeLater(new PriceRefreshTask());
	}

	private class PriceRefreshTask implements Runnable {
		@Override
		public void run() {
			positionsModel.priceDataChanged();
		}
	}

	private class DataRefresher implements Runnable {
		@Override
		public void run() {
			refreshData();
			positionsModel.fireTableDataChanged();
		}
	}

	private class TableRefreshTask2 implements Runnable {
		@Override
		public void run() {
			// Re-sync the view's columns when the model has more of them
	      if(positionsTableModel.getColumnCount() > positionsTable.getColumnCount()){ 
	          positionsTable.setColumns(positionsTableModel);
			}
		}
	}

	private class TableRefreshTask implements Runnable {
		@Override
		public void run() {
			refreshData();
			positionsModel.fireTableDataChanged();
		}
	}
}
