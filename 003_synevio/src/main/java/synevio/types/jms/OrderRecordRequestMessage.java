package synevio.types.jms;

import synevio.types.account.OrderRecordSearch;
import synevio.types.trading.OrderRecord;

import java.io.Externalizable;
import java.util.List;

public class OrderRecordRequestMessage extends RequestMessage implements Externalizable
{
	private static final long	serialVersionUID	= 2L;
	// When making a request, use this to specify the account ID for which orders should be found
	public String 				account;
	// When making a request, use this to give a search object that will be 
	// used to filter the result set.
	public OrderRecordSearch 	search;
	// When making a request, you can also give a specific id of an order 
	// that you want to retrieve.
	public String				orderRecordId;

	// Additional information about the source of the returned orders.
	// Because the value may be null, make sure that you check for null when using it.
	public String 				source;
	
	// When a reply comes back from a get orders request, the orderRecords field will be set to
	// point to a list of orders that match the request. Be sure to check for null.
	public List<OrderRecord>	orderRecords = null;

	
	
	public OrderRecordRequestMessage()
	{
		search = OrderRecordSearch.ALL;
		account = "";
	}
	
	public OrderRecordRequestMessage(String accountId, String source, OrderRecordSearch search) 
	{
		this();
		account = accountId;
		this.search = search;
		this.source = source;
	}
	
	public OrderRecordRequestMessage(String accountId, String source, String orderId) 
	{
		this();
		account = accountId;
		search = null;
		this.orderRecordId = orderId;
		this.source = source;
	}

	public List<OrderRecord> getOrderRecords() {
		return orderRecords;
	}

	public void setOrderRecords(List<OrderRecord> orderRecords) {
		this.orderRecords = orderRecords;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public OrderRecordSearch getSearch() {
		return search;
	}

	public void setSearch(OrderRecordSearch search) {
		this.search = search;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getOrderRecordId() {
		return orderRecordId;
	}

	public void setOrderRecordId(String orderRecordId) {
		this.orderRecordId = orderRecordId;
	}
	
    public String tiedToAccount() {
    	return account;
    }
}
