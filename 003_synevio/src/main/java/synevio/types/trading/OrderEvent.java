package synevio.types.trading;

/**
 * An event in the life of an order: a request sent by a client (OrderRequest) or an
 * update sent by the order server (OrderUpdate).
 */
public interface OrderEvent {
	OrderEvent copy(boolean newID);

	String getOrderRecordID();

	void setOrderRecordID(String orderRecordID);

	Long getTimeOrderEvent();

	void setTimeOrderEvent(Long time);

	String getSymbol();

	OrderRequest asRequest();

	OrderUpdate asUpdate();

	boolean isRequest();

	boolean isUpdate();

	String getEventID();

	void setEventID(String id);

	String toStringSmall();

	boolean equalsAfterSerialization(OrderEvent ev);
}
