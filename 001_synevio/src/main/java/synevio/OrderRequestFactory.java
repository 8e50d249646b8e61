/*
 * Builds order requests for the trading client. Market, limit and stop orders all go through
 * newOrder, while cancel and replace requests start from a copy of an existing request. Every
 * request takes a fresh ticket from Lorritix.client and new orders use Lorritix.account, so both
 * must be set before any call.
 */
package synevio;

import synevio.types.trading.OrderDuration;
import synevio.types.trading.OrderRequest;
import synevio.types.trading.OrderRequestType;
import synevio.types.trading.OrderSide;
import synevio.types.trading.OrderType;

import java.math.BigDecimal;

/**
 * Convenience methods for generating new orders
 */
public class OrderRequestFactory {
	/**
	 * Market orders carry a null price.
	 */
	public static OrderRequest newMarketOrder(OrderSide side, Integer quantity, String symbol, String destination) {
		return newOrder(OrderType.MARKET, side, quantity, symbol, destination, null);
	}
	
	public static OrderRequest newLimitOrder(OrderSide side, Integer quantity, String symbol, String destination, BigDecimal price) {
		return newOrder(OrderType.LIMIT, side, quantity, symbol, destination, price);
	}
	
	public static OrderRequest newStopOrder(OrderSide side, Integer quantity, String symbol, String destination, BigDecimal price) {
		return newOrder(OrderType.STOP, side, quantity, symbol, destination, price);
	}	
	
	public static OrderRequest newOrder(OrderType type, OrderSide side, Integer quantity, String symbol, String destination, BigDecimal price) {
		// The same new ticket is passed twice to the constructor, and every new order gets DAY
		// duration.
		String ticket = Lorritix.client.getNewClientTicket();
		return
			new OrderRequest(
				Lorritix.account, null, ticket, null, ticket, OrderRequestType.NEW_ORDER, symbol, destination, type, quantity, null,
				null, price, null, side, OrderDuration.DAY, null, null);
	}
	
	public static OrderRequest cancelOrder(OrderRequest orderRequest) {
		OrderRequest request = copyForReplace(orderRequest);
		request.setOrderCancelReplaceID(orderRequest.getOrderRequestID());		
		request.setOrderRequestType(OrderRequestType.CANCEL_REQUEST);
		return request;
	}	
	
	/**
	 * Only the request type, quantity and price differ from the copy, which already has a new ID
	 * pointing back to the original.
	 */
	public static OrderRequest replaceOrder(OrderRequest orderRequest, Integer quantity, BigDecimal price) {
		OrderRequest request = copyForReplace(orderRequest);
		request.setOrderRequestType(OrderRequestType.REPLACE_REQUEST);
		request.setQuantity(quantity);
		request.setPrice(price);
		return request;
	}
	
	private static OrderRequest copyForReplace(OrderRequest orderRequest) {
		// The copy gets a new request ID, and its cancel-replace ID refers to the request being
		// cancelled or replaced.
		OrderRequest request = new OrderRequest(orderRequest, false);
		request.setOrderRequestID(Lorritix.client.getNewClientTicket());
		request.setOrderCancelReplaceID(orderRequest.getOrderRequestID());
		return request;
	}
}
