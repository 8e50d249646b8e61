package synevio.types.jms;

import synevio.types.trading.OrderRequest;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

/**
 * Use for sending orders to a Trading Adapter.
 * 
 */
public class OrderRequestMessage extends RequestMessage
{
	private final static long	serialVersionUID	= 1L;
	protected final static int version = 1;

	/**
	 * This is the list of OrderRequests.
	 */
	private ArrayList<OrderRequest> orders;
	
	/**
	 * Used to associate an action taken on an OrderRequest with the trader that initiated the action
	 */
	private String				trader;

	private static final String[] ERROR_TEXT = { decode(""), decode("") };

	// Strings are stored XOR-scrambled with a five-value rolling key.
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 101;
					break;
				case 1:
					key = 71;
					break;
				case 2:
					key = 17;
					break;
				case 3:
					key = 124;
					break;
				default:
					key = 6;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

    public String tiedToAccount() {
    	if (orders.size() > 0)
    	{
    		return orders.get(0).getAccount();
    	}
    	return null;
    }
	
	public OrderRequestMessage()
	{
		super();
		expectsReply = false;
        objectMessage = false;
	}
	
	/**
	 * This convenience constructor batches up a single OrderRequest
	 * 
	 * @param orderRequest The OrderRequest
	 * @param trader Identifies the trader initiating the OrderRequest
	 */
	public OrderRequestMessage(OrderRequest orderRequest, String trader)
	{
		super();
		ensureOrdersInited(10);
		orders.add(orderRequest);
		this.trader = trader;
	}

	/**
	 * This convenience constructor batches up a list of OrderRequests.
	 * 
	 * @param orders The list of orders to batch
	 * @param trader Identifies the trader initiating the OrderRequests
	 */
	public OrderRequestMessage(List<OrderRequest> orders, String trader)
	{
		super();
		ensureOrdersInited(orders.size());
		this.orders.addAll(orders);
		this.trader = trader;
	}
	
	/**
	 * This convenience method check to see if an array has been inited.
	 * If the array has not been inited, it creates it to the given size.
	 * 
	 * @param startSize The size to initialize the array to, if init is necessary.
	 */
	private void ensureOrdersInited(int startSize)
	{
		if (orders == null)
		{
			orders = new ArrayList<OrderRequest>(startSize);
		}
	}

	/**
	 * If this OrderRequestMessage was instantiated with the default constructor, then
	 * the orders array will be null. This convenience method initializes it.
	 */
	public void initOrders()
	{
		ensureOrdersInited(12);
	}
	
	public OrderRequest getFirstOrder()
	{
		if (orders.size() == 0)
		{
			return null;
		}
		return orders.get(0);
	}

	public ArrayList<OrderRequest> getOrders()
	{
		return orders;
	}

	public void addOrder(OrderRequest newOrder)
	{
		ensureOrdersInited(10);
		orders.add(newOrder);
	}
	/**
	 * Convenience method, same as above
	 * 
	 * @param newOrder
	 */
	public void addToOrders(OrderRequest newOrder)
	{
		addOrder(newOrder);
	}

	public String getTrader()
	{
		return trader;
	}

	public void setTrader(String trader)
	{
		this.trader = trader;
	}

	//================================================================

	public void setOrders(ArrayList<OrderRequest> orders)
	{
		this.orders = orders;
	}

	//================================================================

	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		out.writeInt(version);
		out.writeObject(orders);
		out.writeUTF(trader);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		super.readExternal(in);
		int v = in.readInt();
		if (v > version) throw new IOException(new StringBuilder(ERROR_TEXT[1]).append(v).append(ERROR_TEXT[0]).toString());
		orders = (ArrayList<OrderRequest>) in.readObject();
		trader = in.readUTF();
	}

}
