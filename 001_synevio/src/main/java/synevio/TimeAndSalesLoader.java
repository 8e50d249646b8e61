/*
 * Loads a security frame's trades off the event thread. The loader subscribes the frame's trades
 * model to live trades and fetches the security's time-and-sales history. On the event thread it
 * then adds each fetched trade to the model and refreshes the table.
 */
package synevio;

import synevio.types.Utils;
import synevio.types.quotes.Trade;
import synevio.types.quotes.TradeArray;

import javax.swing.SwingWorker;

class TimeAndSalesLoader extends SwingWorker<TradeArray, Object> {

    final SecurityInternalFrame panel;

    TimeAndSalesLoader(SecurityInternalFrame panel) {
        this.panel = panel;
    }

    protected TradeArray doInBackground() throws Exception {
        Lorritix.client.subscribeToTrades(panel.tradesModel, panel.security.getExchange(), panel.security.getSymbol());
        return Lorritix.client.getTimeAndSales(panel.security.getExchange(), panel.security.getSymbol(), 0L, Utils.FUTURE_TIME, 250, false);
    }

    protected void done() {
        TradeArray trades;
        try {
            trades = get();
        } catch (Exception e) {
            // A failure in the background call is rethrown unchecked, so no trades are added and
            // the table is not refreshed.
            throw new RuntimeException(e);
        }
        if (trades != null) {
            for (Trade t : trades) {
                panel.tradesModel.addTrade(t);
            }
        }
        panel.tradesModel.fireTableDataChanged();
    }
}
