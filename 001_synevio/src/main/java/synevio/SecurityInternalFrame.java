/*
 * Shows one instrument's trades in a table; its state's title, an encoded exchange and symbol,
 * names the instrument. The constructor looks up the security, builds the trades model and table,
 * and starts a daemon FlagResetThread. Only when the security is found does it run a
 * TimeAndSalesLoader to fill the table. Disposing unsubscribes the trades model from all trades.
 */
package synevio;

import synevio.types.trading.SecurityDefinition;

import java.awt.Component;
import java.util.concurrent.DelayQueue;

import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

import zenvolio.fast.ChartContext;

/**
 * Time and sales of one instrument: the last 250 trades and every new one, newest first.
 * Its state (title = the encoded exchange and symbol, columns) is a {@link SupportParamsWindow}.
 */
public class SecurityInternalFrame extends ChartContext {
	private static final long serialVersionUID = 1L;

	SupportParamsWindow state;
	SecurityDefinition security;
	TradeSummary listener;
	DelayQueue<DelayedItem> pending;
	TradesTableModel tradesModel;

	public static SecurityInternalFrame open(String encodedSymbol, Component owner) {
		return open(new SupportParamsWindow(encodedSymbol), owner);
	}

	public static SecurityInternalFrame open(SupportParamsWindow state, Component owner) {
		SecurityInternalFrame frame = new SecurityInternalFrame(state, owner);
		frame.display();
		return frame;
	}

	SecurityInternalFrame(SupportParamsWindow state, Component owner) {
		super(state, owner);
		this.state = state;
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		security = Lorritix.client.getSecurityDefinition(state.title);
		listener = new TradeSummary(this, null);
		pending = new DelayQueue<DelayedItem>();
		tradesModel = new TradesTableModel(this);
		ModelTable table = new ModelTable(this, tradesModel);
		// Fired once the model is attached to the table, so the table builds its columns from the
		// model.
		tradesModel.fireTableStructureChanged();
		getContentPane().add(new JScrollPane(table));
		FlagResetThread reset = new FlagResetThread(this, null);
		// Daemon, so this thread alone never keeps the program running.
		reset.setDaemon(true);
		reset.start();
		if (security != null) {
			new TimeAndSalesLoader(this).execute();
		}
	}

	@Override
	public void onDispose() {
		Lorritix.client.unsubscribeToAllTrades(tradesModel);
	}
}
