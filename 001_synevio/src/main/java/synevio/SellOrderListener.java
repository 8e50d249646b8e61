/*
 * Creates a sell limit order from the panel's quantity, limit price and account, with the exchange
 * and symbol both decoded from the model's name. When the app context requires confirmation or
 * preview, the order goes to confirmRequest; otherwise it is submitted directly.
 */
package synevio;

import synevio.types.Utils;
import synevio.types.trading.OrderRequest;
import synevio.types.trading.OrderSide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Builds a sell order from the quote panel and hands it on.
class SellOrderListener implements ActionListener {
    // Instance data
    final QuotePanel owner;

    // Constructor
    SellOrderListener(QuotePanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        OrderRequest req = OrderRequestFactory.newLimitOrder(OrderSide.SELL, owner.orderQuantity, Utils.decodeExchange(owner.model.name), Utils.decodeSymbol(owner.model.name), owner.getLimitPrice());
        req.setAccount(owner.getAccount());

        if (zenvolio.fast.AppContext2.getInstance().isConfirmationRequired() || zenvolio.fast.AppContext2.getInstance().isPreviewRequired())
            owner.confirmRequest(req);
        else
            owner.submitRequest(req);
    }
}
