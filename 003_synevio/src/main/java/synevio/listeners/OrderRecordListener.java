package synevio.listeners;

import synevio.types.trading.OrderRecord;
import synevio.types.trading.OrderRequest;
import synevio.types.trading.OrderRequestType;
import synevio.types.trading.OrderUpdate;
import synevio.types.trading.OrderUpdateType;

/**
 * Receives the order records of an account as requests and updates change them; the records that exist at subscription come first, between sendPriorsBegin and sendPriorsComplete.
 */
public interface OrderRecordListener
{
	void updateOrderRecord(OrderRecord record, OrderRequest newOrder, OrderRequestType newOrderType);
	void updateOrderRecord(OrderRecord record, OrderUpdate orderUpdate, OrderUpdateType orderUpdateType);
	void sendPriorsBegin(String account);
	void sendPriorsComplete(String account, boolean success);
}
