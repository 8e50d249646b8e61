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
		OrderRequest orderRequest = OrderRequestFactory.newLimitOrder(OrderSide.BUY, owner.orderSettings,
				Utils.decodeExchange(owner.instrument.exchangeSymbol), Utils.decodeSymbol(owner.instrument.exchangeSymbol), owner.getOrderPrice());
		
		orderRequest.setAccount(owner.getAccount());
		
		owner.submitOrder(orderRequest);
	}
	
}
