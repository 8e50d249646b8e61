package synevio.types.trading;

import synevio.types.Utils;
import synevio.types.account.BusinessDate;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Contains all requests and updates for one "order", where an order is defined
 * as everything from the time an order is first created with an initial
 * request, through replaces until it reaches a terminal fill or cancel state
 */
public class OrderRecord implements Externalizable, Iterable<OrderEvent>, Order
{
	private static final long serialVersionUID = 1L;
	private static final int mVersion = 1;
	static 
	{ 
		Utils.initLogging(decode(""));
		logger = LogManager.getLogger(OrderRecord.class.getName()); 
	}	
	public static Logger logger;

	//the events are assumed to be added in-order and are never otherwise re-ordered
	protected ArrayList<OrderEvent> orderEvents = new ArrayList<OrderEvent>();

	protected int indexLastUpdate = -1; //index of last update
	protected int indexLastBaseUpdate = -1; //index of last update which is not for an individual leg.
	protected int indexLastRequest = -1; //index of last request
	/*
	 * NOTE: ORDER RECORD ID IS NEVER STORED
	 * 
	 * The ID of this record is the ID of the first event.
	 */
	
	
	//
	// INIT AND CONSTRUCTION
	//
	
	/**
	 * Create an empty order record for population outside of constructor 
	 */
	public OrderRecord() {}
	
	/**
	 * Create an initialize an order record with a request 
	 * 
	 * @param request
	 * @param initEvent if true the record ID and event time of the request are set before adding
	 */
	public OrderRecord(OrderRequest request, boolean initEvent)
	{
		this();
		addOrderRequest(request,initEvent);
	}
	
	/**
	 * A constructor for the copy method
	 * @param orderRecord
	 */
	public OrderRecord(OrderRecord orderRecord)
	{
		this();
		
		synchronized(orderRecord)
		{			
			initOrderEvents();
			for (OrderEvent orderEvent : orderRecord.orderEvents)
			{		
				addOrderEvent(orderEvent.copy(false), false);
			}
		}
	}
	    
	/**
	 * Creates a deep copy of this order record
	 */
	public synchronized OrderRecord copy()
	{
		return new OrderRecord(this);
	}
	    
	//
	// EVENT MANAGEMENT
	// 
	
	/**
	 * Add an event to this order record.  If the first event is being added, 
	 * the record ID is set from the event ID, so all the events/updates in this
	 * order will have the same order record
	 * 
	 * @param event
	 * @param initEvent if true the record ID and event time of the event are set before adding
	 */
	public synchronized void addOrderEvent(OrderEvent orderEvent, boolean initEvent)
	{		
        if (orderEvent == null)
        	return;
		
		if (orderEvent.isRequest())
		{
			addOrderRequest(orderEvent.asRequest(),initEvent);
		}
		else if (orderEvent.isUpdate())
		{
			addOrderUpdate(orderEvent.asUpdate(),initEvent);
		}
	}
	
	/**
	 * Adds a request record
	 * @param orderRequest
	 * @param initEvent
	 */
	public synchronized void addOrderRequest(OrderRequest orderRequest,boolean initEvent)
	{		
		if (initEvent)
			initAddedEvent(orderRequest);
		
		orderEvents.add(orderRequest);

		indexLastRequest = orderEvents.size()-1;
	}
	/**
	 * adds an update record
	 * @param orderUpdate
	 * @param initEvent
	 */
	public synchronized void addOrderUpdate(OrderUpdate orderUpdate,boolean initEvent)
	{		
		if (initEvent)
			initAddedEvent(orderUpdate);
		if (orderEvents.size()==0)
			logger.error(strings[22]);
		orderEvents.add(orderUpdate);

		indexLastUpdate = orderEvents.size()-1;
		
		if (orderUpdate.getMultilegReportType() != MultilegReportType.INDIVIDUAL_LEG)
			indexLastBaseUpdate = orderEvents.size()-1;
	}

	
	/**
	 * find the last order event with the same event ID and replace it
	 * @param replacement
	 * @return the replaced event, null if none matched
	 */
	public synchronized OrderEvent replaceOrderEvent(OrderEvent replacement)
	{
		for (int i = orderEvents.size()-1; i >= 0; i--)
		{
			OrderEvent toReplace = orderEvents.get(i);
			if (toReplace.getEventID().equals(replacement.getEventID()) )
			{
				orderEvents.set(i, replacement);
				return toReplace;
			}
		}			
		return null;
	}

	/**
	 * Initialize new event
	 * 
	 * @param orderEvent
	 */
	protected void initAddedEvent(OrderEvent orderEvent)
	{
		if (orderEvents.size()==0)
		{
			assert (orderEvent.isRequest());
			if (orderEvent.asRequest().getOrderRequestType() != OrderRequestType.NEW_ORDER)
				logger.error(strings[21]+orderEvent.getEventID()+strings[20]+orderEvent.getOrderRecordID()+strings[19]);
			orderEvent.setOrderRecordID(orderEvent.getEventID());	
			orderEvent.setTimeOrderEvent(Utils.nowInNanosUnique());
		}
		else
		{
			orderEvent.setOrderRecordID(getOrderRecordID());
			orderEvent.setTimeOrderEvent(Utils.nowInNanosUnique());
		}
	}
	
	
	/**
	 * Get most recent request 
	 * 
	 * @return null if no request exists
	 */
	public synchronized OrderRequest getLastOrderRequest()
	{
		if (indexLastRequest==-1)
			return null;
		else
		{
			OrderEvent orderEvent = orderEvents.get(indexLastRequest);
			return orderEvent.asRequest();
		}		
	}

	/**
	 * Get first request in order record
	 * 
	 * @return null if no request exists
	 */
	public synchronized OrderRequest getFirstOrderRequest()
	{
		if (indexLastRequest==-1)
			return null;
		else
		{
			OrderEvent orderEvent = orderEvents.get(0);
			return orderEvent.asRequest();
		}
	}
	
	/**
	 * Get all order requests for order
	 *  (This is an expensive operation!  the method getRequestIterator() should be used when possible
	 */
	public synchronized ArrayList<OrderRequest> getAllOrderRequests()
	{
		ArrayList<OrderRequest> result = new ArrayList<OrderRequest>();
		for (Iterator<OrderRequest> requestIter = getRequestIterator(false); requestIter.hasNext();)
		{
			OrderRequest request = requestIter.next();
			result.add(request);			
		}
		return result;
	}
	
	/**
	 * Get all order updates for order
	 *  (This is an expensive operation!  the method getUpdateIterator() should be used when possible
	 */
	public synchronized ArrayList<OrderUpdate> getAllOrderUpdates()
	{
		ArrayList<OrderUpdate> result = new ArrayList<OrderUpdate>();
		for (OrderEvent orderEvent : orderEvents)
		{
			if (orderEvent.isUpdate())
			{
				OrderUpdate update = orderEvent.asUpdate();
				result.add(update);
			}
		}
		return result;
	}
	
	/**
	 * Get all order updates for order for a given reqId
	 * 
	 * NOTE this scans all events
	 */
	public synchronized ArrayList<OrderUpdate> getUpdatesForRequest(String reqId)
	{
		ArrayList<OrderUpdate> result = new ArrayList<OrderUpdate>();
		for (OrderEvent orderEvent : orderEvents)
		{
			if (orderEvent.isUpdate() && orderEvent.asUpdate().getOrderRequestID().equals(reqId))
			{
				OrderUpdate update = orderEvent.asUpdate();
				result.add(update);
			}
		}
		return result;
	}
	
	/**
	 * The total count of updates and requests for this order record
	 * @return
	 */
	public synchronized int getEventsSize()
	{
		return orderEvents.size();
	}
	
	/**
	 * Get all order events for order
	 */
	public synchronized ArrayList<OrderEvent> getAllOrderEvents()
	{
		ArrayList<OrderEvent> result = new ArrayList<OrderEvent>();
		for (OrderEvent orderEvent : orderEvents)
		{
			result.add(orderEvent);
		}
		return result;
	}
	
	
	
	/**
	 * Get second last order request for order
	 * 
	 * @return the previous request, null if there is none
	 */
	public synchronized OrderRequest getPreviousOrderRequest()
	{
		for (Iterator<OrderRequest> requestIter = getRequestIterator(true); requestIter.hasNext();)
		{
			requestIter.next();
			if (requestIter.hasNext())
				return requestIter.next(); //return second last
		}
		return null;
	}
	
	/**
	 * Get order request by ID
	 * @return the most recent matching request, null if there is none
	 */
	public synchronized OrderRequest getOrderRequest(String ordReqId)
	{
		for (Iterator<OrderRequest> requestIter = getRequestIterator(true); requestIter.hasNext();)
		{
			OrderRequest request = requestIter.next();
			if (request.getOrderRequestID().equals(ordReqId))
				return request;
		}
		return null;
	}
	

	/**
	 * Get order update by ID
	 * @return the most recent matching update, null if there is none
	 */
	public synchronized OrderUpdate getOrderUpdate(String orderUpdateID)
	{
		OrderUpdate last = getLastOrderUpdate();
		
		//optimize: avoid scanning if last is the desired	
		if (last!=null && last.getOrderUpdateID().equals(orderUpdateID))
			return last;
		
		for (Iterator<OrderUpdate> orderUpdateIter = getUpdateIterator(true); orderUpdateIter.hasNext();)
		{
			OrderUpdate orderUpdate = orderUpdateIter.next();
			if (orderUpdate.orderUpdateID.equals(orderUpdateID))
				return orderUpdate;
		}
		return null;
	}
	
	/**
	 * Get order event by ID
	 * @return the most recent matching event, null if there is none
	 */
	public synchronized OrderEvent getOrderEvent(String orderEventID)
	{
		OrderEvent last = getLastEvent();
		
		//optimize: avoid scanning if last is the desired	
		if (last!=null && last.getEventID().equals(orderEventID))
			return last;
		
		for (Iterator<OrderEvent> orderEventIter = getEventIterator(true); orderEventIter.hasNext();)
		{
			OrderEvent orderEvent = orderEventIter.next();
			if (orderEvent.getEventID().equals(orderEventID))
				return orderEvent;
		}
		return null;
	}
	
	
	/**
	 * Get last event, request or update
	 * @return last event, request or update, null if there is none
	 */
	public synchronized OrderEvent getLastEvent()
	{
		if (orderEvents.size()>0)
			return orderEvents.get(orderEvents.size()-1);
		else
			return null;
	}
	
	
	//
	// ITERATORS
	//
	
	/**
	 * Request iterator over order requests
	 */
	public Iterator<OrderRequest> getRequestIterator(boolean lastFirst)
	{
		return new RequestIterator(lastFirst);
	}
	
	/**
	 * Update iterator
	 */
	public Iterator<OrderUpdate> getUpdateIterator(boolean lastFirst)
	{
		return new UpdateIterator(lastFirst);
	}
	
	/**
	 * Update and request iterator
	 */
	public Iterator<OrderEvent> getEventIterator(boolean lastFirst)
	{
		return new EventIterator(lastFirst);
	}

	
	/**
	 * Iterate over all order events
	 */
	@Override
	public Iterator<OrderEvent> iterator()
	{
		return new EventIterator(false); 
	}
	
	
	//
	// GETTERS
	//
	
	/**
	 * Get last request id
	 */
	public String getLastRequestID()
	{
		OrderRequest lastRequest = getLastOrderRequest();
		if (lastRequest==null)
			return null;
		else
			return lastRequest.getOrderRequestID();
	}
	
	/**
	 * Get first request id
	 */
	public String getFirstRequestID()
	{
		OrderRequest firstRequest = getFirstOrderRequest();
		if (firstRequest==null)
			return null;
		else
			return firstRequest.getOrderRequestID();
	}
	
	
	/**
	 * Get order record id (the event ID of the first event)
	 */
	public synchronized String getOrderRecordID()
	{
		if (orderEvents.size()==0)
			return null;
		else
			return orderEvents.get(0).getEventID();
	}
	
	
	
	 /** If doing a cancel replace, an order request is created
	  * first.  This getter returns the ID of that request so that
	  * a cancel replace reject can reference it.
	  * @return order request ID of the cancel replace request
	  */
	public String getCancelReplaceRequestID()
	{
		OrderRequest lastReq = this.getLastOrderRequest();
		if (lastReq!=null)
			return lastReq.getOrderCancelReplaceID();
		else
			return null;
	}
	
	
	/**
	 * Get the last "successful request" id. Pending rejections are filtered out.  So if the last request is cancel replace,
	 * but the replace is rejected, then the request ID of the previous request is returned.
	 */
	public String getCurrentOrderRequestID()
	{
		OrderRequest ordRequest = getCurrentOrderRequest();
		if (ordRequest==null)
			return null;
		else
			return ordRequest.getOrderRequestID();
	}
	
	
	/**
	 * pending cancel could be either live or a stuck order.  determine if there is a pending cancel
	 * @return
	 */
	public OrderRequest getPendingCancelRequest()
	{
		//get the last request of the order record
		String currentRequestID = getCurrentOrderRequestID();
		OrderRequest lastRequest = (OrderRequest)orderEvents.get(indexLastRequest);
		if (lastRequest.getOrderRequestID().equals(currentRequestID))
			return null;
		if (lastRequest.getOrderRequestType()!=OrderRequestType.CANCEL_REQUEST)
			return null;

				
		//check for subsequent cancel rejects
		for (int i = indexLastRequest+1; i < orderEvents.size(); i++)
		{
			OrderEvent orderEvent = orderEvents.get(i);
			if (orderEvent instanceof OrderUpdate)
			{
				OrderUpdate orderUpdate = (OrderUpdate)orderEvent;
				if (orderUpdate.getOrderUpdateType()==OrderUpdateType.CANCEL_REJECT)
				{
					if (orderUpdate.getOrderRequestID().equals(lastRequest.getOrderRequestID()))
						return null;
				}
			}
		}
		return lastRequest;
	}

	/**
     * Get the last "successful request" for the order. Pending rejections are filtered out.  So if the last request is cancel replace,
     * but the replace is rejected, then the request ID of the previous request is returned.
     */
    public OrderRequest getCurrentOrderRequest()
    {
    	//no events, no request
    	if (orderEvents.size()==0)
    		return null;

    	Iterator<OrderEvent> eventIter = getEventIterator(true);
    	
    	String reqId = null;
    	
    	while (eventIter.hasNext())
    	{
    		OrderEvent orderEvent = eventIter.next();
    		if (orderEvent.isRequest())
    			continue;
    		
    		OrderUpdate orderUpdate = orderEvent.asUpdate();
            OrderUpdateType updateType = orderUpdate.getOrderUpdateType();
            if (!(updateType == OrderUpdateType.CANCEL_REJECT || 
                  updateType == OrderUpdateType.INVALID ||
                  updateType == OrderUpdateType.PENDING_CANCEL ||
                  updateType == OrderUpdateType.PENDING_NEW ||
                  updateType == OrderUpdateType.PENDING_REPLACE ||
                  updateType == OrderUpdateType.REJECTED))
            {
            	reqId = orderUpdate.getOrderRequestID();
            	break;
            }
        }
    	
        //the order request ID associated with the update should correspond to an earlier order request
    	while (eventIter.hasNext())
    	{
    		OrderEvent orderEvent = eventIter.next();
    		if (orderEvent.isUpdate())
    			continue;
    		
    		OrderRequest orderRequest = orderEvent.asRequest();
    		if (orderRequest.getOrderRequestID().equals(reqId))
    			return orderRequest;
    	}
    	return getFirstOrderRequest();
    }

    /**
     * Get the current update ID (ignores pending status)
     * @return
     */
    public String getCurrentOrderUpdateID()
    {
    	OrderUpdate update = getCurrentOrderUpdate();
    	if (update==null)
    		return null;
    	else
    		return update.getOrderUpdateID();
    }
    
    /**
     * Get the current update (ignores pending status)
     * @return
     */
    public OrderUpdate getCurrentOrderUpdate()
    {
    	for (Iterator<OrderUpdate> orderUpdateIter = getUpdateIterator(true); orderUpdateIter.hasNext();)
    	{
    		OrderUpdate orderUpdate = orderUpdateIter.next();
            OrderUpdateType updateType = orderUpdate.getOrderUpdateType();
            if (!(updateType == OrderUpdateType.CANCEL_REJECT ||
            	  updateType == OrderUpdateType.INVALID ||
                  updateType == OrderUpdateType.PENDING_CANCEL ||
                  updateType == OrderUpdateType.PENDING_NEW ||
                  updateType == OrderUpdateType.PENDING_REPLACE))
            	 return orderUpdate;
    	}
    	return null;
    }
    
	
	/**
	 * Convenience method
	 * @return order cancel replace ID of the last request, null if there is no request
	 */
	public String getOrderCancelReplaceID()
	{
		OrderRequest lastRequest = getLastOrderRequest();
		if (lastRequest!=null)
			return lastRequest.getOrderCancelReplaceID();
		else
			return null;
	}
	
	/**
	 * Get order updates for order request
	 * 
	 * @param reqId
	 * @return array list of OrderUpdate objects corresponding to request ID
	 */
	public ArrayList<OrderEvent> getOrderUpdatesForRequest(String reqId)
	{
		ArrayList<OrderEvent> result = new ArrayList<OrderEvent>(orderEvents.size());
		for (Iterator<OrderUpdate> updateIter = getUpdateIterator(false); updateIter.hasNext();)
		{
			OrderUpdate update = updateIter.next();
			if (update.orderRequestID.equals(reqId) || 
				update.getOrderCancelReplaceID().equals(reqId))
				result.add(update);
		}
		return result;
	}
	
	public ArrayList<OrderEvent> getOrderUpdatesForRequest(OrderRequest ordReq)
	{
		return getOrderUpdatesForRequest(ordReq.getOrderRequestID());
	}
	
	
	
	/**
	 * Get last order update contained in the order record
	 * 
	 * @return Will return null if no update exists
	 */
	public OrderUpdate getLastOrderUpdate()
	{
		if (indexLastUpdate==-1) //return null for no updates in order record
			return null;
		OrderEvent orderEvent = orderEvents.get(indexLastUpdate);
		return orderEvent.asUpdate();
	}

	
	/**
	 * Get last base order update contained in the order record (an update that reflects the whole message (not for
	 * individual leg))
	 * 
	 * @return Will return null if no update exists
	 */
	public OrderUpdate getLastBaseOrderUpdate()
	{
		if (indexLastBaseUpdate==-1) //return null for no updates in order record
			return null;
		
	    OrderEvent orderEvent = orderEvents.get(indexLastBaseUpdate);
		return orderEvent.asUpdate();
	}
	
	//
	//  The getters below are a convenient way to delegate
	//	to encapsulated order updates and order requests
	
	public String getAccount()
	{
		OrderUpdate orderUpdate = getLastOrderUpdate();		
		if (orderUpdate!=null)
			return orderUpdate.getAccount();
		OrderRequest r = getFirstOrderRequest();
		if (r!=null)
    		return r.getAccount();
    	return null;
	}	
	
	
	public String getTrader()
	{
		OrderUpdate orderUpdate = getLastOrderUpdate();		
		if (orderUpdate!=null)
			return orderUpdate.getTrader();
		OrderRequest r = getFirstOrderRequest();
		if (r!=null)
    		return r.getTrader();
    	return null;
	}
	
	public String getExchange()
	{
		OrderUpdate orderUpdate = getLastOrderUpdate();		
		if (orderUpdate!=null)
			return orderUpdate.getExchange();
		OrderRequest r = getFirstOrderRequest();
		if (r!=null)
    		return r.getExchange();
    	return null;
    }	
	
    public String getOrderSymbol()
    {
        OrderRequest request = getFirstOrderRequest();
        if (request !=null)
            return request.getSymbol();
        else
            return null;
    }

    public String getUpdateSymbol()
    {
        OrderUpdate update = getLastOrderUpdate();
        if (update !=null)
            return update.getSymbol();
        else
            return null;
    }

    public OrderRequestType getOrderRequestType()
    {
        OrderRequest r = getLastOrderRequest();
        if (r!=null)
        	return r.getOrderRequestType();
        return null;
    }

    /**
     * Get order type
     * 
     * @return order type from the last update, else the first request, null if neither exists
     */
    public OrderType getOrderType()
    {
    	OrderUpdate u = getLastOrderUpdate();
    	if (u!=null)
    		return u.getOrderType();
    	OrderRequest r = getFirstOrderRequest();
    	if (r!=null)
    		return r.getOrderType();
    	return null;
    }

    public Integer getOrderQuantity()
    {
    	OrderUpdate u = getLastOrderUpdate();
    	if (u!=null)
    		return u.getQuantity();
    	OrderRequest r = getFirstOrderRequest();
    	if (r!=null)
    		return r.getQuantity();
    	return null;
    } 
    
    /**
     * returns order quantity signed based on side
     * @return
     */
    public Integer getOrderQuantitySigned()
    {
    	//use the last update if there is one, else the first request
    	OrderUpdate u = getLastOrderUpdate(); 
    	if (u!=null)
    	{
    		if (u.getOrderSide()==null || u.getQuantity()==null)			
    			return null;
    		return u.getOrderSide()==OrderSide.BUY ? u.getQuantity() : -u.getQuantity();
    	}
    	
    	OrderRequest r = getFirstOrderRequest();
    	if (r!=null)
    	{
    		if (r.getOrderSide()==null || r.getQuantity()==null)			
    			return null;
    		return r.getOrderSide()==OrderSide.BUY ? r.getQuantity() : -r.getQuantity();
    	}
    	return null;	
    }

    /**
     * Get minimum quantity
     * 
     * @return minimum quantity, null if neither an update nor a request exists
     */
    public Integer getOrderMinimumQuantity()
    {
    	OrderUpdate u = getLastOrderUpdate();
    	if (u!=null)
    		return u.getMinimumQuantity();
    	OrderRequest r = getFirstOrderRequest();
    	if (r!=null)
    		return r.getMinimumQuantity();
    	return null;
    }

    /**
     * Get max show quantity
     * 
     * @return max show quantity, null if neither an update nor a request exists
     */
    public Integer getOrderMaxShowQuantity()
    {
    	OrderUpdate u = getLastOrderUpdate();
    	if (u!=null)
    		return u.getMaxShowQuantity();
    	OrderRequest r = getFirstOrderRequest();
    	if (r!=null)
    		return r.getMaxShowQuantity();
    	return null;
    }

    /**
     * Get secondary (limit) price for stop limit orders
     * @return null if not applicable
     */
    public BigDecimal getOrderWithLimitPrice()
    {
    	OrderUpdate u = getLastOrderUpdate();
    	if (u!=null)
    		return u.getWithLimitPrice();
    	OrderRequest r = getFirstOrderRequest();
    	if (r!=null)
    		return r.getWithLimitPrice();
    	return null;
    }
    
    /**
     * Get order side
     * 
     * @return order side from first request
     */
    public OrderSide getOrderSide()
    {
        OrderRequest r = getFirstOrderRequest();
        if (r!=null)
        	return r.getOrderSide();
        return null;
    }

    /**
     * Get order duration from the last order request
     * 
     * @return order duration
     */
    public OrderDuration getOrderDuration()
    {
    	OrderRequest r = getLastOrderRequest();
    	if (r!=null)
    		return r.getOrderDuration();
        return null;
    }

    public BusinessDate getExpirationDate()
    {        
        OrderRequest request = getFirstOrderRequest();
        if (request != null)
        	return request.getExpirationDate();
        return null;
    }

    /**
     * Get current state
     * 
     * @return order state
     */
    public OrderState getOrderState()
    {
        if (orderEvents.size()>0)
        {
        	OrderUpdate u = getLastOrderUpdate();
        	if (u==null)
        	{
        		return OrderState.SUBMITTED;	
        	}
        	else
        	{
        		return u.getOrderState();
        	}
        }
        else
        {
        	return OrderState.INVALID;
        }
        
        
    }

    public OrderStatus getOrderStatus()
    {
        if (orderEvents.size()>0)
        {
        	OrderUpdate u = getLastOrderUpdate();
        	if (u==null)
        	{
        		return OrderStatus.SUBMITTED;	
        	}
        	else
        	{
        		return u.getOrderStatus();
        	}
        }
        else
        {
        	return OrderStatus.INVALID;
        }
    }
    
    public boolean isStuck()
    {
    	if (getOrderState()==OrderState.SUBMITTED)
    	{
    		if (getOrderStatus()==OrderStatus.QUEUED_CANCEL)
    			return false;
    		if (getOrderStatus()==OrderStatus.QUEUED_NEW)
    			return false;
    		
    		
    		
    		OrderRequest currentRequest = getCurrentOrderRequest();
    		if (currentRequest==null)
    		{
    			logger.error(strings[6]+getAccount()+strings[7]+getEventsSize()+" "+getOrderRecordID());
    			return true;
    		}
    		
    		long sentTime = Utils.convertNanosToMillis(currentRequest.timeOrderEvent);
    		long currentTime = Utils.now();

    		
    		//10 minutes as stuck time for orders
    		long maxStuckTime = 10*60*1000; 
    		if (sentTime + maxStuckTime < currentTime)
    			return true;
    		else
    			return false;
    	}
    	return false;
    }

    
    /**
     * Get order event reason
     * 
     * @return order event reason of the last update
     */
    public OrderEventReason getOrderEventReason()
    {
    	OrderUpdate u = getLastOrderUpdate();
    	if (u!=null)
    		return u.getOrderEventReason();
    	return null;
    }
    
    /**
     * Get total fill quantity reported by order update
     * 
     * @return 0 if no base update exists
     */
    public Integer getFillTotalQuantity()
    {
        OrderUpdate u = getLastBaseOrderUpdate();
        if (u!=null)
        	return u.getFillTotalQuantity();
        return 0;
    }

    public Integer getTotalFillQuantity() { return getFillTotalQuantity(); }

    /**
     * Get business date for the current order.  This can be used to see which 
     * order day this order belongs to.
     *    
     * @return business date, null if no update with business date exists.
     */
    public BusinessDate getBusinessDate()
    {    
    	for (int i = orderEvents.size()-1; i >= 0; i--)
    	{
    		OrderEvent orderEvent = orderEvents.get(i);
    		if (orderEvent.isUpdate())
    		{
    			OrderUpdate orderUpdate = orderEvent.asUpdate();
    			if (orderUpdate.getBusinessDate()!=null)
    				return orderUpdate.getBusinessDate();
    		}
    	}
    	return null;
    }

    /**
     * Get quantity remaining that could possibly be filled, closed terminal orders always return 0 
     * 
     * @return remaining quantity of the last base update for live orders (order quantity if there is none), 0 for closed orders
     */
    public Integer getQuantityRemaining()
    {
    	OrderState state = getOrderState();
    	if (state==OrderState.INVALID || state==OrderState.COMPLETED)
    		return 0;
    	
        OrderUpdate u = getLastBaseOrderUpdate();
        if (u!=null)
        {
        	return u.getQuantityRemaining();
        }
        else
        {
        	return getOrderQuantity();
        }
    }

    /**
     * Get the weighted aggregate average price
     * @return average price
     */
    public BigDecimal getFillAveragePrice()
    {
        OrderUpdate u = getLastBaseOrderUpdate();
        if (u!=null) 
        	return u.getAverageFillPrice();
        
        //null if no base update yet
        return null;
    }

    public BigDecimal getAverageFillPrice() { return getFillAveragePrice();}
      
    public MultilegReportType getMultilegReportType()
    {
        MultilegReportType result = null;
        OrderUpdate u = getLastOrderUpdate();
        if (u!=null)
        	result = u.getMultilegReportType();

        return result;   
    }
    
    public BigDecimal getOrderPrice()
    {
    	OrderRequest r = getCurrentOrderRequest();
    	if (r!=null)
    		return r.getPrice();
    	return null;
    }

    public Long getLastOrderEventTime()
    {
        if (orderEvents.size()>0)
            return orderEvents.get(orderEvents.size()-1).getTimeOrderEvent();
        else
            return null;
    }
    
    public Long getLastOrderUpdateTime()
    {
    	OrderUpdate u = getLastOrderUpdate();
    	if (u!=null)
    		return u.getTimeOrderEvent();
        return null;
    }
    
    public Long getTransactionTime()
    {
        OrderUpdate u = getLastOrderUpdate();
        if (u!=null)
        	return u.getTransactionTime();
        return null;
    }

    public String getOrderUpdateID()
    {
        OrderUpdate u = getLastOrderUpdate();
        if (u!=null)
            return u.getOrderUpdateID();
        return null;
    }
    
    @Override
    public String getExchSym()
    {
    	return Utils.encodeExchangeAndSymbol(getExchange(), getOrderSymbol());
    }
    
	public boolean isWorking() {
		return !isClosed();
	}
	
	public boolean isWorkingRecent() {
		if (isClosed())
		{
			//closed orders still count as recent for 30 seconds after the last event
			if (Utils.now() - Utils.millisFromNanos(getLastOrderEventTime())<=30*1000)
				return true;
		}
		else
		{
			return true;
		}
		return false;
	}
	
	
	public boolean isClosed() {
		OrderState s = getOrderState();
		
		if (s==OrderState.COMPLETED)
			return true;
		else if (s==OrderState.INVALID)
			return true;
		else
			return false;
	}
	
	/**
	 * Determine whether this is a strategy order based on the first request
	 */
	 public boolean isStrategyOrder() {
         OrderRequest request = getFirstOrderRequest();
         if (request == null) {
             return false;
         }
         return request.isStrategyOrder();
     }
	
	 /**
	  * Convenience request getter for strategy input strategy id
	  */
    public Long getStrategyId() {
        OrderRequest request = getFirstOrderRequest();
        if (request == null) {
        	return null;
        }
        return request.getStrategyId();
    }
	
	@Override
	public String toString()
	{	
		String withLimit = "";

		if (getOrderPrice()!=null)
			withLimit = getOrderPrice().toString();


		if (getOrderType() == OrderType.STOP_LIMIT)
		{
			//consider circumstance when there is no last update
			if (getOrderWithLimitPrice()!=null)
			{
				withLimit += strings[13]+ getOrderWithLimitPrice().toPlainString();
			}
			else
				logger.error(strings[10]);
		}
		String side = getOrderSide()==null? strings[12] : getOrderSide().name();
		String reqtype = getFirstOrderRequest().getOrderRequestType()==null? strings[14] : getFirstOrderRequest().getOrderRequestType().toFriendlyString();
		
		String result = ""+ 
				strings[17]+side+ " " + getOrderQuantity() + " " + getExchange() + "" + getOrderSymbol() + strings[1] + getOrderType() + " " + withLimit + "\n" +
				strings[8] + getTrader()+ "" + getAccount() + strings[15]+ reqtype +strings[16]   + getOrderDuration() +
				((getExpirationDate() != null) ? strings[11] + getExpirationDate() : "") + "\n" +
				strings[18]+getOrderRecordID()+strings[9]+getOrderStatus()+""; 

		return result;
	}
	
	/**
	 * Used for quick identification of order in a debugger
	 */
	public String toStringSmall()
	{
		return 
				(getOrderSide()==OrderSide.BUY ? "" : "") +
				getOrderQuantity() + " " + getExchSym() + strings[1] +
				(getOrderPrice()==null ? strings[4] : getOrderPrice().toPlainString()) + " " + getOrderType() + strings[2] +
				getOrderRecordID()+""+strings[0] +getFillTotalQuantity() + 
				(getAverageFillPrice() == null ? strings[3] : 
					((getFillTotalQuantity()>0 ? strings[1]+ getAverageFillPrice().toPlainString() : "")+" "+getOrderStatus()));
	}
	
	
	@Override
    public int hashCode() 
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((getFirstRequestID()== null) ? 0 : getFirstRequestID().hashCode());
        return result;
    }
	
	
	/**
	 * The order record ID drives equality amongst OrderRecords
	 */
	@Override
	public boolean equals(Object obj) 
	{
	    if (this == obj)
	        return true;
	    if (obj == null)
	        return false;
	    if (getClass() != obj.getClass())
	        return false;
	    
	    String otherID = ((OrderRecord)obj).getOrderRecordID();
	    if (otherID==null)
	    	return false;
	    
	    String myID = getOrderRecordID();
	    if (myID==null)
	    	return false;

	    return myID.equals(otherID);
	}

	
	/**
     * For serialization
     */
    @Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
		int ver = (int)in.readInt(); //VERSION
		try
		{
	        if (ver>1)
	        	throw new IOException(strings[5]);
		}
		catch (IOException ex)
		{
			throw ex;
		}
        
        if (ver<1)
        	return;
        
        orderEvents = new ArrayList<OrderEvent>();
        
        //read array of order events
        int orderEventsSize = (int)in.readInt(); 
        for (int i = 0; i < orderEventsSize; i++)
        {
            OrderEvent is = (OrderEvent)in.readObject();  
            orderEvents.add(is);
        }
        indexLastUpdate = (int)in.readInt();
        indexLastBaseUpdate = (int)in.readInt();
        indexLastRequest = (int)in.readInt();
    }

	/**
     * For serialization
     */
    @Override
	public void writeExternal(ObjectOutput out) throws IOException
    {
		try
		{
			out.writeInt(mVersion); //VERSION
			

			//write array of order events
			int orderEventsSize = (int)orderEvents.size();
			out.writeInt(orderEventsSize); 
			for (int i = 0; i < orderEventsSize; i++)
			{
				OrderEvent orderEvent = (OrderEvent)orderEvents.get(i);  
            	out.writeObject(orderEvent);
			}
			out.writeInt(indexLastUpdate); 
			out.writeInt(indexLastBaseUpdate); 
			out.writeInt(indexLastRequest); 
		}
		catch (IOException ex)
		{
			throw ex;
		}
    }
	
	//
    // GETTERS/SETTERS
    //

	public ArrayList<OrderEvent> getOrderEvents() {
		return orderEvents;
	}
	
	public OrderEvent getOrderEvent(int index) {
		return orderEvents.get(index);
	}
	
	//NOTE: indexLastRequest, indexLastUpdate, and indexLastBaseUpdate also need to be set
	public void setOrderEvents(ArrayList<OrderEvent> orderEvents) {
		this.orderEvents = orderEvents;
		
		//find indexes
		indexLastRequest = -1;
		for (int i = orderEvents.size()-1; i >=0; i--)
		{
			if (orderEvents.get(i).isRequest())
			{
				indexLastRequest = i;
				break;
			}
		}
		
		indexLastUpdate = -1;
		for (int i = orderEvents.size()-1; i >=0; i--)
		{
			if (orderEvents.get(i).isUpdate())
			{
				indexLastUpdate = i;
				break;
			}
		}
		
		indexLastBaseUpdate = -1;
		for (int i = orderEvents.size()-1; i >=0; i--)
		{
			if (orderEvents.get(i).isUpdate() && ((OrderUpdate)orderEvents.get(i)).getMultilegReportType()!=MultilegReportType.INDIVIDUAL_LEG)
			{
				indexLastBaseUpdate = i;
				break;
			}
		}
	}
	
	public int getIndexLastUpdate() {
		return indexLastUpdate;
	}

	public void setIndexLastUpdate(int indexLastUpdate) {
		this.indexLastUpdate = indexLastUpdate;
	}

	public int getIndexLastBaseUpdate() {
		return indexLastBaseUpdate;
	}

	public void setIndexLastBaseUpdate(int indexLastBaseUpdate) {
		this.indexLastBaseUpdate = indexLastBaseUpdate;
	}

	public int getIndexLastRequest() {
		return indexLastRequest;
	}

	public void setIndexLastRequest(int indexLastRequest) {
		this.indexLastRequest = indexLastRequest;
	}

	public void initOrderEvents() {
		orderEvents.clear();
		indexLastUpdate = -1; //index of last update
		indexLastBaseUpdate = -1; //index of last base (non-multileg) update
		indexLastRequest = -1; //index of last request
	}
	
	
	public void addToOrderEvents(OrderEvent event)
	{
		addOrderEvent(event, false);		
	}
	
	
	//
	// RANDOMIZE
	//
	
	public static OrderRecord createRandom(double probabilityNull) {
		if (Utils.mRand.nextDouble()<probabilityNull)
			return null;
		OrderRecord result = new OrderRecord();
		result.initRandom();
		return result;
	}

	public void initRandom() {
		OrderRequest request = new OrderRequest();
		request.initRandom();
		addOrderEvent(request, true);
		OrderUpdate update = new OrderUpdate();
		update.initRandom();
		addOrderUpdate(update, true);
	}

	//
	// EQUALS
	//
	
	public boolean equalsAfterSerialization(OrderRecord other)
	{
		if (indexLastBaseUpdate != other.indexLastBaseUpdate)
			return false;
		
		if (indexLastRequest != other.indexLastRequest)
			return false;
		
		if (indexLastUpdate != other.indexLastUpdate)
			return false;
		
		if (orderEvents.size() != other.orderEvents.size())
			return false;

		for (int i = 0; i < orderEvents.size(); i++)
		{
			if (!orderEvents.get(i).equalsAfterSerialization(other.orderEvents.get(i)))
				return false;
		}
		return true;
	}
	
	// METHODS WHICH DONT INVOLVE ITERATORS
	
	/**
	 * Get the last replace request that was not rejected, or the first event if there is none.
	 * @return
	 */
	public OrderRequest getLastNonRejectedRequest()
	{
		for (int i = orderEvents.size()-1; i >=0; i--)
		{
			OrderEvent orderEvent = orderEvents.get(i);
			if (i==0) //first request always considered filled
				return orderEvent.asRequest();
			
			if (orderEvent.isRequest() && orderEvent.asRequest().getOrderRequestType() == OrderRequestType.REPLACE_REQUEST)
			{
				//find reject for this request
				for (int j = orderEvents.size()-1; j >=i; j--)
				{
					OrderEvent laterEvent = orderEvents.get(j);
					if (laterEvent == orderEvent) //got to this request without finding reject
						return orderEvent.asRequest();
					if (laterEvent.isUpdate() && 
						     (laterEvent.asUpdate().getOrderUpdateType() == OrderUpdateType.CANCEL_REJECT ||
						      laterEvent.asUpdate().getOrderUpdateType() == OrderUpdateType.REJECTED ) &&
						      laterEvent.asUpdate().getOrderRequestID().equals(orderEvent.asRequest().getOrderRequestID()))
						break;
				}
			}
		}
		return null;
	}
	
	
	public BigDecimal getLimitPrice()
	{
        switch (getOrderType())
        {
            case MARKET:
                return null;
            case LIMIT:
                return getOrderPrice();
            case STOP_LIMIT:
                return getOrderWithLimitPrice();
            case STOP:
                return null;
        }
        return null;
	}
	
	public BigDecimal getStopPrice()
	{
        switch (getOrderType())
        {
            case MARKET:
                return null;
            case LIMIT:
                return null;
            case STOP_LIMIT:
            case STOP:
                return getOrderPrice();
        }
        return null;
	}


	public OrderRecord copyThru(String eventID)
	{
		OrderRecord result = new OrderRecord(); 
        for (Iterator<OrderEvent> orderEventIter = iterator(); orderEventIter.hasNext();)
        {
            OrderEvent orderEvent = orderEventIter.next();
            result.addOrderEvent(orderEvent, false);
            if (orderEvent.getEventID().equals(eventID))
            	return result;
        }
        return result;
	}
	

    /**
     * Ignores pending message statuses and thus is only useful if checking if live
     * @return
     */
    public boolean getSkinnyNeedsFirst(){
        //closed orders don't need the first request
        if (isClosed())
            return false;
        else 
        //open orders need it while the current request is still the first one
        {
            if (getFirstOrderRequest() == getCurrentOrderRequest()) 
                return true;
            else
                return false;
        }
    }

	//
	// SUBCLASSES
	//
	
    
	/**
	 * Iterate over order requests
	 */
	protected class RequestIterator implements Iterator<OrderRequest>
	{
		boolean lastFirst = false;
		int index;

		public RequestIterator(boolean lastFirst)
		{
			this.lastFirst = lastFirst;
			this.index = lastFirst ? indexLastRequest : 0;
		}

		private void advance()
		{
			if (!lastFirst)
			{
				while (true)
				{
					index++;
					if (index>=orderEvents.size())
						break;
					if (orderEvents.get(index).isRequest())				
						return; 
				}			
			}
			else
			{
				while (true)
				{
					index--;
					if (index<0)
						break;
					if (orderEvents.get(index).isRequest())				
						return; //advanced
				}			
			}
		}

		public boolean hasNext()
		{
			if (index < 0)
				return false;
			if (index>=orderEvents.size())
				return false;
			return true;
		}

		public OrderRequest next()
		{
			if (!hasNext())
				throw new NoSuchElementException();
			OrderRequest result = orderEvents.get(index).asRequest();
			advance();
			return result;
		}

		public void remove()
		{
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Iterate over order updates
	 */
	protected class UpdateIterator implements Iterator<OrderUpdate>
	{
		boolean lastFirst = false;
		int index;

		public UpdateIterator(boolean lastFirst)
		{
			this.lastFirst = lastFirst;
			this.index = lastFirst ? orderEvents.size() : -1;
			advance();
		}

		private void advance()
		{
			//note the advance methods is similar to the one for the request iterator
			if (!lastFirst)
			{
				while (true)
				{
					index++;
					if (index>=orderEvents.size())
						break;
					if (orderEvents.get(index).isUpdate())				
						return;
				}			
			}
			else
			{
				while (true)
				{
					index--;
					if (index<0)
						break;
					if (orderEvents.get(index).isUpdate())				
						return;
				}			
			}
		}

		public boolean hasNext()
		{
			if (index < 0)
				return false;
			if (index>=orderEvents.size())
				return false;
			return true;
		}

		public OrderUpdate next()
		{
			if (!hasNext())
				throw new NoSuchElementException();
			OrderUpdate result = orderEvents.get(index).asUpdate();
			advance();
			return result;
		}

		public void remove()
		{
			throw new UnsupportedOperationException();
		}
	}

	
	/**
	 * Iterate over both update and request
	 */
	protected class EventIterator implements Iterator<OrderEvent>
	{
		boolean lastFirst = false;
		int index;

		public EventIterator(boolean lastFirst)
		{
			this.lastFirst = lastFirst;
			this.index = lastFirst ? orderEvents.size()-1 : 0;
		}

		private void advance()
		{
			if (!lastFirst)
			{
				index++;
			}
			else
			{
				index--;
			}
		}

		public boolean hasNext()
		{
			if (index < 0)
				return false;
			if (index>=orderEvents.size())
				return false;
			return true;
		}

		public OrderEvent next()
		{
			if (!hasNext())
				throw new NoSuchElementException();
			OrderEvent result = orderEvents.get(index);
			advance();
			return result;
		}

		public void remove()
		{
			throw new UnsupportedOperationException();
		}
	}
	
	public static class EventTimeComparator implements Comparator<OrderEvent> {

		@Override
		public int compare(OrderEvent first, OrderEvent second) 
		{
			Long firstTime = first.getTimeOrderEvent();
			Long secondTime = second.getTimeOrderEvent();
			
			if (firstTime==null && secondTime!=null) {
				return -1;
			} else if (firstTime!=null && secondTime==null) {
				return 1;
			} else if (firstTime==null && secondTime==null) {
				return 0;
			}
			
			if (firstTime < secondTime) {
				return -1;
			} else if (firstTime.equals(secondTime)) {
				if (first.getEventID()!=null && second.getEventID()!=null) {
					return first.getEventID().compareTo(second.getEventID());
				} else {
					return 0;
				}
			}
			return 1;
		}
	}
	
	//message strings, stored XOR-encoded
	private static final String[] strings = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * Decodes a string by XOR-ing each character with a repeating five value key
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 43;
					break;
				case 1:
					key = 115;
					break;
				case 2:
					key = 46;
					break;
				case 3:
					key = 38;
					break;
				default:
					key = 96;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
