/*
 * Shows one instrument's depth as a price ladder, with last price, change, trade size and volume
 * labels, the account's position, and order buttons. The constructor finds the instrument's
 * security definition from the name in its settings. Without one it logs the name and stops once
 * the window is built, with no quote subscription and no account positions. Quote, depth and trade
 * callbacks store prices and depth on the calling thread, then repaint on the event thread through
 * invokeLater. Account position events rebuild the shown position with a PositionConsolidator, and
 * onDispose drops each subscription and the positions listener.
 */
package synevio;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.JLabel;
import javax.swing.table.DefaultTableColumnModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import synevio.listeners.DepthListener;
import synevio.listeners.QuoteListener;
import synevio.listeners.TradeListener;
import synevio.types.Utils;
import synevio.types.account.AccountPositions;
import synevio.types.account.AccountPositionsChangeEvent;
import synevio.types.account.AccountPositionsChangeListener;
import synevio.types.account.AccountPositionsPriceChangeEvent;
import synevio.types.account.Position;
import synevio.types.quotes.CanceledTrade;
import synevio.types.quotes.DepthUpdate;
import synevio.types.quotes.InvestigatedTrade;
import synevio.types.quotes.Quote;
import synevio.types.quotes.Trade;
import synevio.types.trading.OrderRequest;
import synevio.types.trading.SecurityDefinition;
import zenvolio.fast.ChartContext;

/**
 * The depth / price-ladder trading panel of one instrument (also called AccountController): the ladder of the
 * instrument's depth, its last price, change, trade size and volume, the account's position in it, and buy, sell,
 * flatten and reverse through the program's client. Its state is a {@link ParamsSettings}.
 */
public class QuotePanel extends ChartContext implements QuoteListener, DepthListener, TradeListener, AccountPositionsChangeListener {
	private static final long serialVersionUID = 1L;

	static final Logger logger = LogManager.getLogger(QuotePanel.class.getSimpleName());

	/** The ladder's number of price rows. */
	static final int LADDER_ROWS = 200;

	/**
	 * The window's saved settings: layoutId carries the order quantity, and rows carries the
	 * ladder's columns.
	 */
	ParamsSettings model;
	/**
	 * The instrument's security definition. It formats prices and gives the ladder's tick and the
	 * account's currency, and it is null when the lookup fails.
	 */
	SecurityDefinition priceFormatter;
	/**
	 * Holds the book as updates arrive; the ladder's cells read sizes and order counts from it.
	 */
	DepthTracker depthView;
	ScrollHolder ladder;
	LadderTable table;
	JViewport viewport;
	JScrollBar scrollBar;
	/** The ladder's scroll position (0 to 1), and whether its first or last visible row is a row of the ladder. */
	double scrollPosition;
	boolean hasVisibleData;
	/** The first visible row once the ladder is centred, and the clicked price that centring keeps selected. */
	int topRow;
	boolean scrollRestored;
	boolean restorePending;
	BigDecimal savedState;
	final Object lock = new Object();
	final StringBuilder textBuffer = new StringBuilder();
	Position position = new Position();
	/**
	 * Stays null when no security definition was found, because the constructor returns before
	 * creating it.
	 */
	AccountPositions accountPositions;
	/**
	 * Quantity of the next order, kept in step with the spinner and with model.layoutId.
	 */
	Integer orderQuantity;
	/**
	 * Last trade price and size, written by the quote and trade callbacks and read on the event
	 * thread by the ladder and for order prices.
	 */
	BigDecimal lastPrice;
	Integer lastSize;
	/** The price of the ladder row last clicked; orders are placed at it. */
	BigDecimal selectedPrice;
	JLabel upperLabel;
	JLabel lowerLabel;
	LastPriceLabel lastPriceLabel;
	PriceChangeLabel changeLabel;
	TradeSizeLabel tradeSizeLabel;
	VolumeLabel volumeLabel;

	QuotePanel(ParamsSettings settings, Component parent) {
		super(settings, parent);
		model = settings;
		orderQuantity = settings.layoutId;
		String exch = Utils.decodeExchange(settings.name);
		String sym = Utils.decodeSymbol(settings.name);
		priceFormatter = Lorritix.client.getSecurityDefinition(exch, sym);
		depthView = new DepthTracker(this, priceFormatter, LADDER_ROWS);
		// The window is built before the null check, so an unknown instrument still gets a window.
		// Its ladder stays empty, because ScrollHolder never centres without a definition.
		initComponents();
		if (priceFormatter == null) {
			logger.error(settings.name);
			return;
		}
		// The subscription runs on its own thread, so the constructor returns without waiting on
		// the client.
		new Thread(new QuoteSubscriptionTask(this)).start();
		accountPositions = new AccountPositions(getAccount(), priceFormatter.getCurrencyCode(), settings.name, Lorritix.client);
		// The listener is registered before the reinitializer thread starts, so any loaded event
		// that thread fires reaches accountPositionsLoaded.
		accountPositions.addListener(this);
		new Thread(new AccountReinitializer(this)).start();
	}

	void initComponents() {
		GradientPanel content = new GradientPanel(this);
		content.setLayout(new BorderLayout());

		JPanel prices = new JPanel(new GridLayout(1, 4));
		prices.setOpaque(false);
		prices.add(lastPriceLabel = new LastPriceLabel(this));
		prices.add(changeLabel = new PriceChangeLabel(this));
		prices.add(tradeSizeLabel = new TradeSizeLabel(this));
		prices.add(volumeLabel = new VolumeLabel(this));
		JPanel top = new JPanel(new BorderLayout());
		top.setOpaque(false);
		top.add(prices, BorderLayout.CENTER);
		top.add(new StatusPanel(this), BorderLayout.SOUTH);
		content.add(top, BorderLayout.NORTH);

		ladder = new ScrollHolder(this, LADDER_ROWS);
		table = new LadderTable(ladder);
		// Only these saved columns appear. Passing a column model to JTable turns off creating
		// columns from the table model.
		for (PersistentColumn column : model.rows)
			table.addColumn(column);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getTableHeader().addMouseListener(new TableHeaderMouseHandler(this, table));
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A click below the last row gives row -1. priceAt then returns null, and orders
				// fall back to the last trade price.
				selectedPrice = ladder.priceAt(table.rowAtPoint(e.getPoint()));
			}
		});
		JScrollPane scroll = new JScrollPane(table);
		viewport = scroll.getViewport();
		scrollBar = scroll.getVerticalScrollBar();
		scrollBar.addAdjustmentListener(new ScrollBarListener(this));
		content.add(scroll, BorderLayout.CENTER);

		BackgroundPanel buttons = new BackgroundPanel(this, false);
		// The spinner runs from 1 to Lorritix.maxQuantity, and a saved 0 starts it at 1;
		// SpinnerNumberModel rejects a start value outside that range.
		JSpinner quantity = new JSpinner(new SpinnerNumberModel(Math.max(1, orderQuantity), 1, Lorritix.maxQuantity, 1));
		// Writing model.layoutId as well keeps the chosen quantity in the saved settings.
		quantity.addChangeListener(e -> orderQuantity = model.layoutId = (Integer) quantity.getValue());
		// Reads the spinner back so orderQuantity holds the raised value, e.g. 1 instead of a
		// saved 0.
		orderQuantity = (Integer) quantity.getValue();
		buttons.add(quantity);
		buttons.add(button("Buy", new BuyOrderListener(this)));
		buttons.add(button("Sell", new SellOrderListener(this)));
		buttons.add(button("Flatten", new PlaceOrderAction(this)));
		buttons.add(button("Reverse", new PlaceOrderAction2(this)));
		buttons.add(button("Centre", new RefreshActionListener2(this)));
		buttons.add(button("Orders", new ExportAllListener(this)));
		content.add(buttons, BorderLayout.SOUTH);

		setContentPane(content);
		setPreferredSize(new Dimension(420, 520));
	}

	/** The ladder's table; scrolling while its view is being placed. */
	static class LadderTable extends JTable {
		private static final long serialVersionUID = 1L;
		boolean scrolling;

		LadderTable(ScrollHolder ladder) {
			super(ladder, new DefaultTableColumnModel());
		}
	}

	int getStartIndex() {
		// Row under the view's top-left corner, or -1 when no row is there, as before the ladder
		// is centred and its row count is 0.
		return table.rowAtPoint(viewport.getViewPosition());
	}

	int getEndIndex() {
		Rectangle view = viewport.getViewRect();
		// One pixel above the bottom edge, so the point falls inside the last visible row rather
		// than the row below it.
		return table.rowAtPoint(new Point(view.x, view.y + view.height - 1));
	}

	/** Selects the row of the price again, or none when the ladder has no such row. */
	void restore(BigDecimal price) {
		// rowOf gives -1 before centring or for a price beyond the ladder, and that clears the
		// selection.
		int row = ladder.rowOf(price);
		if (row < 0)
			table.clearSelection();
		else
			table.setRowSelectionInterval(row, row);
	}

	private static JButton button(String text, java.awt.event.ActionListener listener) {
		JButton button = new JButton(text);
		button.addActionListener(listener);
		return button;
	}

	/** Opens the depth panel of an instrument (exchange and symbol encoded as one code). */
	public static QuotePanel open(String exchSym, Component parent) {
		return create(new ParamsSettings(exchSym, exchSym, null, null), parent);
	}

	public static QuotePanel create(ParamsSettings settings, Component parent) {
		QuotePanel panel = new QuotePanel(settings, parent);
		// Construction builds the window and starts its background threads before display shows
		// it.
		panel.display();
		return panel;
	}

	String getAccount() {
		return Lorritix.account;
	}

	/** The price of an order: the clicked row's, else the last trade's. */
	BigDecimal getLimitPrice() {
		// E.g. with no row clicked and a last trade of 101.25, orders go at 101.25. With neither
		// price known, the result is null.
		return selectedPrice != null ? selectedPrice : lastPrice;
	}

	void submitRequest(OrderRequest request) {
		// Each order goes out on a new thread, so the event thread is not held while the client
		// sends it.
		new Thread(new OrderSubmitTask(this, request)).start();
	}

	/** Asks the user to confirm an order, then submits it. */
	void confirmRequest(OrderRequest request) {
		// The request is submitted only when the dialog ends without its cancelled flag set.
		if (!new MessageDialog(this, false, getTitle(), "", request.toString(), new Dimension(250, 150), true, true).cancelled)
			submitRequest(request);
	}

	/** Lists the orders of one price of the book in the log, one line an order. */
	void addRows(List<TradeOrder> orders) {
		for (TradeOrder order : orders)
			logger.info(order.getLabel() + " " + (order.flagged ? order.quantity : -order.quantity) + " @ " + order.price);
	}

	/** Shows the consolidated position. */
	void updatePosition() {
		// The shared buffer is cleared first so each call writes the text anew. E.g. a signed
		// quantity of -3 at 101.25 shows "-3 @ 101.25", or just "-3" when the price or formatter
		// is missing.
		textBuffer.setLength(0);
		textBuffer.append(position.getSignedQuantity());
		if (position.getPrice() != null && priceFormatter != null)
			textBuffer.append(" @ ").append(priceFormatter.formatPrice(position.getPrice()));
		upperLabel.setText(textBuffer.toString());
		lowerLabel.setText(getAccount());
	}

	@Override
	public void updateQuote(final Quote quote) {
		// A field is kept when the quote lacks it, so a quote without a last trade leaves
		// lastPrice as it was.
		if (quote.getLastTrade() != null)
			lastPrice = quote.getLastTrade();
		if (quote.getLastTradeSize() != null)
			lastSize = quote.getLastTradeSize();
		// Labels and ladder are Swing components, so they are changed only on the event thread,
		// using the captured quote.
		SwingUtilities.invokeLater(() -> {
			lastPriceLabel.updateLastPrice(quote);
			changeLabel.showQuote(quote);
			tradeSizeLabel.updateLastTradeSize(quote);
			volumeLabel.updateVolume(quote);
			ladder.update();
		});
	}

	@Override
	public void updateDepth(DepthUpdate update) {
		// The book changes on the calling thread, and only the repaint is queued for the event
		// thread.
		depthView.applyUpdate(update);
		SwingUtilities.invokeLater(new TaskRunnable(ladder));
	}

	@Override
	public void updateTrade(Trade trade) {
		// Unlike updateQuote, a trade always overwrites both last price and size.
		lastPrice = trade.getPrice();
		lastSize = trade.getSize();
		SwingUtilities.invokeLater(new TaskRunnable(ladder));
	}

	@Override
	public void updateInvestigatedTrade(InvestigatedTrade trade) {
	}

	@Override
	public void updateCanceledTrade(CanceledTrade trade) {
	}

	@Override
	public void accountPositionsLoaded(AccountPositions positions, boolean success) {
		// A failed load leaves the shown position as it was.
		if (success)
			new PositionConsolidator(this).execute();
	}

	@Override
	public void accountPositionsChanged(AccountPositionsChangeEvent event) {
		new PositionConsolidator(this).execute();
	}

	@Override
	public void accountPositionsPriceChanged(AccountPositionsPriceChangeEvent event) {
	}

	@Override
	public void onDispose() {
		String exch = Utils.decodeExchange(model.name);
		String sym = Utils.decodeSymbol(model.name);
		Lorritix.client.unsubscribeToQuotes(this, exch, sym);
		Lorritix.client.unsubscribeToAllTrades(this);
		// Depth is dropped through the exchange's own quote client, separately from quotes and
		// trades.
		Lorritix.client.getQuoteClient(exch).unsubscribeToDepth(this, exch, sym);
		// Null when the constructor stopped for a missing security definition, so there is nothing
		// to detach then.
		if (accountPositions != null) {
			accountPositions.removeListener(this);
			accountPositions.uninitializeAccount();
		}
	}
}
