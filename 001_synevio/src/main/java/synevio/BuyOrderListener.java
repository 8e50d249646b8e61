/*
 * Turns a buy-button press into a BUY limit order, built from the QuotePanel's quantity, the
 * exchange and symbol decoded from the model name, and the limit price, with the panel's account
 * attached. With guard at zero, the request goes straight to submitRequest when AppContext2 is
 * neither connected nor offline. In every other case it goes to confirmRequest.
 */
package synevio;

import synevio.types.Utils;
import synevio.types.trading.OrderRequest;
import synevio.types.trading.OrderSide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import zenvolio.fast.AppContext2;

class BuyOrderListener implements ActionListener {
    final QuotePanel window;

  BuyOrderListener(QuotePanel accountController) {
  
    this.window = accountController;
  }

  public void actionPerformed(ActionEvent event) {
  
    OrderRequest request = OrderRequestFactory.newLimitOrder(OrderSide.BUY,
      window.orderQuantity,
      Utils.decodeExchange(window.model.name), Utils.decodeSymbol(window.model.name),
      window.getLimitPrice());
  
    request.setAccount(window.getAccount());
    if(ParamsInternalFrame.guard == 0) {
      if (!AppContext2.getInstance().isConnected() &&
          !AppContext2.getInstance().isOffline()) {
        window.submitRequest(request);
        return;
      }
      window.confirmRequest(request);
    }
    // With guard at zero every path above has already returned or confirmed, so only a nonzero
    // guard reaches the direct submit below.
    if (ParamsInternalFrame.guard == 0)
      return;
  
    window.submitRequest(request);
  }
}
