/*
 * Action handler for the buy control. It builds a BUY limit order from the QuotePanel's quantity,
 * its limit price, and the exchange and symbol decoded from its model name, attaches the panel's
 * account and hands the order to the panel for submission.
 */
package synevio;

import synevio.types.Utils;
import synevio.types.trading.OrderRequest;
import synevio.types.trading.OrderSide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BuyActionListener implements ActionListener {
	
	final QuotePanel owner;
	
	BuyActionListener(QuotePanel quotePanel) {
		this.owner = quotePanel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		OrderRequest orderRequest = OrderRequestFactory.newLimitOrder(OrderSide.BUY, owner.orderQuantity,
				Utils.decodeExchange(owner.model.name), Utils.decodeSymbol(owner.model.name), owner.getLimitPrice());
		
		// The account is set after construction because the factory takes no account argument.
		orderRequest.setAccount(owner.getAccount());
		
		owner.submitRequest(orderRequest);
	}
	
}
