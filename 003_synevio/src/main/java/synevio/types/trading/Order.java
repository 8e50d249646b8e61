package synevio.types.trading;

import java.math.BigDecimal;

/**
 * What an order record and an order update tell alike about an order.
 */
public interface Order {
	String getAccount();

	String getExchange();

	String getExchSym();

	OrderType getOrderType();

	OrderSide getOrderSide();

	OrderDuration getOrderDuration();

	Integer getOrderQuantity();

	BigDecimal getLimitPrice();

	BigDecimal getStopPrice();
}
