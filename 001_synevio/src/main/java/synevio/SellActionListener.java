/*
 * Turns a sell button press into a market sell order for the quote panel's current quantity. The
 * exchange and symbol are decoded from the panel model's name, and the order is tagged with the
 * panel's account.
 */
package synevio;

import synevio.types.Utils;
import synevio.types.trading.OrderRequest;
import synevio.types.trading.OrderSide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import zenvolio.fast.AppContext2;

/**
 * Action listener for the sell button.
 */
class SellActionListener implements ActionListener
{
    final QuotePanel owner;

    SellActionListener(QuotePanel this$0)
    {
        owner = this$0;
    }

    // Builds a sell order and hands it to the panel
    @Override
    public void actionPerformed(ActionEvent evt)
    {
        OrderRequest recordMetrics;

        recordMetrics = OrderRequestFactory.newMarketOrder(OrderSide.SELL, owner.orderQuantity, Utils.decodeExchange(owner.model.name), Utils
                .decodeSymbol(owner.model.name));
        recordMetrics.setAccount(owner.getAccount());
        // If either AppContext2 mode is on, the order goes through the panel's confirmRequest;
        // otherwise it is submitted directly.
        if(AppContext2.getInstance().isModeEnabled() || AppContext2.getInstance().isAlternateModeEnabled())
            owner.confirmRequest(recordMetrics);
        else
            owner.submitRequest(recordMetrics);
    }
}
