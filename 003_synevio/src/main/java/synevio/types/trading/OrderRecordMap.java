package synevio.types.trading;

import synevio.types.account.OrderRecordSearch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps order record IDs and order event IDs to OrderRecord.
 */
public class OrderRecordMap extends HashMap<String, OrderRecord> 
{
	private static final long serialVersionUID = 1L;
	
	public static OrderRecord ARCHIVED_ORDER_RECORD = new OrderRecord();
	
	/**
	 * statusMap maps an account to the OrderRecordSearch setting
	 * with which its priors were loaded.
	 */
	public ConcurrentHashMap<String, OrderRecordSearch> statusMap;
	
	/**
	 *  Map that is accessed when getting order records for an account.  
	 *  Used to make the process faster.
	 */
	public HashMap<String, List<String>> accountToOrid;	//Map< account, List< orid > >

	/**
	 * archivedMap maps archived event and order record IDs to their order record ID.
	 */
	public HashMap<String, String> archivedMap = new HashMap<String, String>();
	 
	/**
	 * Instantiates a new order record map.
	 */
	public OrderRecordMap()
	{
		statusMap = new ConcurrentHashMap<String, OrderRecordSearch>();
		accountToOrid = new HashMap<String, List<String>>();
	}
	
	/**
	 * Find order records for account.
	 *
	 * @param account the account
	 * @return the list
	 */
	public synchronized List<OrderRecord> 
		findOrderRecordsForAccount(final String account)
	{
		List<OrderRecord> orderRecList = null;
		
		if (isUnloadedPriors(account)) {
			//if not loaded at all, return null
			return null;
		}
		
		List<String> orIdList = accountToOrid.get(account);
		
		if (orIdList == null) {
			return new ArrayList<OrderRecord>(1);
		}
		
		orderRecList = new ArrayList<OrderRecord>(orIdList.size());
		for (String orid : orIdList) {
			OrderRecord or = get(orid);
			if (or == null) {
				continue;
			}
			orderRecList.add(or);
		}
		return orderRecList;
	}
	
	/**
	 * Gets the order record containing the event.
	 *
	 * @param orderEventID the order event id
	 * @return the order record containing event
	 */
	public synchronized OrderRecord findOrderRecordContainingEvent(
			final String orderEventID)
	{
		if (orderEventID == null) {
			return null;
		}
		
		OrderRecord 	or = get(orderEventID);

		//Check to see if it might have been archived.
		if (or == null) {
			if (archivedMap.containsKey(orderEventID)) {
				//Object was archived.
				or = ARCHIVED_ORDER_RECORD; 
			}
		}
		
		return or;
	}
	
	/**
	 * Find order record id containing event.
	 *
	 * @param orderEventID the order event id
	 * @return order record Id if found, else null
	 */
	public synchronized String findOrderRecordIDContainingEvent(final String orderEventID)
	{
		if (orderEventID == null) {
			return null;
		}
		OrderRecord	or = get(orderEventID);

		if (or != null) {
			return or.getOrderRecordID();
		}
		else {
			return archivedMap.get(orderEventID);
		}
	}
	
	/**
	 * Adds the order request.
	 *
	 * @param orderRequest the order request
	 * @return the order record
	 */
	public synchronized OrderRecord addOrderRequest(OrderRequest orderRequest, boolean initAdded)
	{
		OrderRecord orderUpdate = null;
		
		String orderRequestId = getRequestID(orderRequest);
		orderUpdate = findOrderRecordContainingEvent(orderRequestId);

		if (orderUpdate == ARCHIVED_ORDER_RECORD) {
			//If archive, resets it.
			replaceOrderEventArchived(orderRequest);
			return ARCHIVED_ORDER_RECORD;
		} else if (orderUpdate != null) {
			orderUpdate.replaceOrderEvent(orderRequest);
			return orderUpdate;
		}

		//Look to see if the order record exists.
		OrderRecord orderRec = findOrderRecordForEvent(orderRequest);

		if (orderRec == ARCHIVED_ORDER_RECORD) {
			addOrderRequestArchived(orderRequest);
			return orderRec; //Was archived.
		}
		
		if (orderRec == null) {
			//Create it ONLY if NEW_ORDER.
			if (orderRequest.getOrderRequestType() != OrderRequestType.NEW_ORDER) {
				return null;
			}
			
			//Add new one.
			orderRec = createOrderRecord();
			orderRec.addOrderRequest(orderRequest, initAdded);

			//If new, add the account to order record id map.
			addOridForAcct(orderRec.getAccount(), orderRec.getOrderRecordID());
		} else {
			//Add to existing order record.
			orderRec.addOrderRequest(orderRequest, initAdded);
		}
		
		put(getRequestID(orderRequest), orderRec);
		
		return orderRec;
	}

	/**
	 * Adds the orid for acct.
	 *
	 * @param account the account
	 * @param orderRecordID the order record id
	 */
	private void addOridForAcct(final String account, final String orderRecordID)
	{
		List<String> list = accountToOrid.get(account);
		if (list == null) {
			list = new ArrayList<String>();
			accountToOrid.put(account, list);
		}

		list.add(orderRecordID);
	}
	
	/**
	 * Adds the order update.
	 *
	 * @param orderUpdate the order update
	 * @return the order record
	 */
	public synchronized OrderRecord addOrderUpdate(OrderUpdate orderUpdate, boolean initAdded)
	{
		//Returns the orderRecord that it was placed on.
		OrderRecord orderRec = null;
		
		//Look to see if the order update exists already.
		orderRec = findOrderRecordContainingEvent(getUpdateID(orderUpdate));

		if (orderRec == ARCHIVED_ORDER_RECORD) {
			//If archive, resets it.
			replaceOrderEventArchived(orderUpdate);
			return orderRec; 
		} else if (orderRec != null) {
			if (initAdded) {//Forces initial added.
				orderRec.initAddedEvent(orderUpdate);
			}
			//Place it again to replace it.
			orderRec.replaceOrderEvent(orderUpdate);
			return orderRec; 
		}

		//Look to see if the order record exists.
		orderRec = findOrderRecordForEvent(orderUpdate);

		if (orderRec == ARCHIVED_ORDER_RECORD) {
			addOrderUpdateArchived(orderUpdate);
			return orderRec; //Was archived.
		} else if (orderRec == null) {
			return null;
		}
		
		orderRec.addOrderUpdate(orderUpdate, initAdded);

		put(getUpdateID(orderUpdate), orderRec);
		
		return orderRec;
	}

	/**
	 * Adds order request to archive map.
	 * 
	 * @param orderRequest OrderRequest
	 */
	public void addOrderRequestArchived(OrderRequest orderRequest) { 
		archivedMap.put(orderRequest.getOrderRequestID(), orderRequest.getOrderRecordID());
	}

	/**
	 * Adds order update to archive map.
	 * 
	 * @param orderUpdate OrderUpdate
	 */
	public void addOrderUpdateArchived(OrderUpdate orderUpdate) { 
		archivedMap.put(orderUpdate.getOrderUpdateID(), orderUpdate.getOrderRecordID());
	}

	/**
	 * Adds order event to archive map on eventID.
	 * 
	 * @param orderEvent OrderEvent
	 */
	public void replaceOrderEventArchived(OrderEvent orderEvent) { 
		archivedMap.put(orderEvent.getEventID(), orderEvent.getOrderRecordID());
	}

	/**
	 * Adds order event id to a the archive map entry.
	 * 
	 * @param orderEventID
	 * @param orRecordID
	 */
	public void addOrderEventArchived(String orderEventID, String orRecordID) { 
		archivedMap.put(orderEventID, orRecordID);
	}
	
	/**
	 * Add the order request or order update based on event type.
	 * 
	 * @param orderEvent OrderEvent
	 * @return OrderRecord found
	 */
	public OrderRecord addOrderEvent(OrderEvent orderEvent, boolean initAdded) {
		if (orderEvent.isRequest()) {
			return addOrderRequest(orderEvent.asRequest(), initAdded);
		}
		if (orderEvent.isUpdate()) {
			return addOrderUpdate(orderEvent.asUpdate(), initAdded);
		}
		return null;
	}
	
	/**
	 * Checks if loadPriors has been called.
	 *
	 * @param account the account
	 * @return true, if is loaded all priors
	 */
	public synchronized boolean isLoadedAllPriors(String account) {
		
		final OrderRecordSearch value = statusMap.get(account);
				
		if (value != null && value.equals(OrderRecordSearch.ALL)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Checks for loadPriors has been called, either to get all priors or 
	 * just working priors.
	 *
	 * @param account the account
	 * @return true, if is loaded working priors only or all loaded
	 */
	public synchronized boolean isLoadedWorkingPriors(String account) {
		
		final OrderRecordSearch value = statusMap.get(account);
		
		if (value != null && (value.equals(OrderRecordSearch.WORKING) || value.equals(OrderRecordSearch.WORKING_RECENT) || value.equals(OrderRecordSearch.ALL))) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Checks if loadPriors has been called.
	 *
	 * @param account the account
	 * @return true, if is unloaded priors
	 */
	public synchronized boolean isUnloadedPriors(String account) 
	{
		final OrderRecordSearch value = (OrderRecordSearch)statusMap.get(account);
		
		if (value == null) { 
			return true; 
		}
		else {
			return false;
		}
	}
	
	/**
	 * Sets the loaded priors setting for an account.  
	 *
	 * @param account the account
	 * @param setting the setting or OrderRecordSearch enum
	 * @return returns true if account did not exist, else false
	 */
	public synchronized boolean setLoadedPriors(String account, OrderRecordSearch setting) 
	{
		if (setting == null) {
			statusMap.remove(account);
			//remove the cached account to ORID list
			accountToOrid.remove(account);
			return false;
		}
		
		statusMap.put(account, setting);  
		if (accountToOrid.get(account) == null) {
			accountToOrid.put(account, new ArrayList<String>()); //Create blank array list with nothing in it.
			return true;
		}
		return false;
	}
	
	public synchronized OrderRecordSearch getLoadedPriors(final String account) {
		return statusMap.get(account);
	}

	/**
	 * loops through and removes the order records associated with an account
	 *
	 * @param account the account
	 */
	public synchronized void removeForAccount(String account)
	{	
		//Each event of an order record has its own key in the map,
		//so each one needs to be removed.
		statusMap.remove(account);
		
		List<String> orIdList = accountToOrid.get(account);
		if (orIdList == null) {
			return;
		}
		
		for (final String orId : orIdList) {
			//Look for a match of orderRecordID
			OrderRecord orderRecToRemove = get(orId);
			if(orderRecToRemove == null) { 
				continue;
			}

			//Remove the key in HashMap (order record id)
			remove(orId);
			
			//loop through order events and remove there key entries well.
			final Iterator<OrderEvent> eventIter = orderRecToRemove.getEventIterator(false);
			while(eventIter.hasNext()) {
				final OrderEvent event = eventIter.next();
				remove(event.getEventID());
			}
		}

		accountToOrid.remove(account);
	}

	public synchronized void removeForAccountsAll()
	{	
		statusMap.clear();
		clear();
		accountToOrid.clear();
	}

	/**
	 * Replace the entire OrderRecord if found.
	 * 
	 * @param orderRecord: The orderRecord to be replaced
	 */
	public synchronized void addOrderRecord(OrderRecord orderRecord)
	{
		//If an OR exists with the same ORID as orderRecord, it should be replaced.
		OrderRecord 	serverOR = null;
		
		//Get the order record id and orderRecordId can't be null.
		final String orderRecordID = orderRecord.getOrderRecordID();
		if (orderRecordID == null) {
			return;
		}

		//If order record exists, then remove those keys
 		if (orderRecordID != null) {
			serverOR = get(orderRecordID);
		}
		if (serverOR != null) {  //Then remove the existing pointers.
			final Iterator<OrderEvent> eventIter = serverOR.getEventIterator(false);
			while(eventIter.hasNext()) {
				final OrderEvent event = eventIter.next();
				if (event.isUpdate()) {
					//update
					remove(getUpdateID(event.asUpdate()));
				} else {
					//get request
					remove(getRequestID(event.asRequest()));
				}
			}
			
			//Now remove the mapping of the orid
			remove(orderRecordID);
		}

		//Otherwise check the archived map.
		else if (orderRecordID != null && archivedMap.containsKey(orderRecordID)) {
			
			//If order record exists, then remove those archived keys
 			final Iterator<OrderEvent> eventIter = orderRecord.getEventIterator(false);
			while(eventIter.hasNext()) {
				final OrderEvent event = eventIter.next();
				if (event.isUpdate()) {
					//update
					archivedMap.remove(getUpdateID(event.asUpdate()));
				} else {
					//get request
					archivedMap.remove(getRequestID(event.asRequest()));
				}
			}
			
			//Now remove the mapping of the orid
			archivedMap.remove(orderRecordID);
		}

		final Iterator<OrderEvent> eventIter = orderRecord.getEventIterator(false);
		while(eventIter.hasNext()) {
			final OrderEvent event = eventIter.next();
			if (event.isUpdate()) {
				//update
				put(getUpdateID(event.asUpdate()), orderRecord);
			} else {
				//get request
				put(getRequestID(event.asRequest()), orderRecord);
			}
		}
		
		//Map by ORID even if there are no updates.
		if (orderRecordID != null) {
			put(orderRecordID, orderRecord);
			//If did not exist, then add.
			if (serverOR == null) {
				addOridForAcct(orderRecord.getAccount(), orderRecordID);
			}
		}
	}
	
	/**
	 * Archives an order record.	
	 *
	 * @param orderRecordId the order record id
	 * @return the order record
	 */
	public OrderRecord archive(String orderRecordId) 
	{			
		OrderRecord	orderRecord = null;
		
		//Get the order record id.
		final String orderRecordID = orderRecordId;

		if (orderRecordID == null) {
			return null;
		}

		//If order record exists, then remove those keys
 		if (orderRecordID != null) {
 			orderRecord = get(orderRecordID);
		}
		if (orderRecord != null) {  //Then remove the existing pointers.
			final Iterator<OrderEvent> eventIter = orderRecord.getEventIterator(false);
			while(eventIter.hasNext()) {
				final OrderEvent event = eventIter.next();
				if (event.isUpdate()) {
					//update
					final String updateID = getUpdateID(event.asUpdate());
					remove(updateID);
					//insert it into the archived map with the value as a reference to the order record id.
					//This gets around not allowing a null value for the map and can be used to determine
					//if this is an archived object
					archivedMap.put(updateID, orderRecordID);
				} else {
					//get request
					final String requestID = getRequestID(event.asRequest());
					remove(requestID);
					//insert it into the archived map with the value as a reference to the order record id.
					archivedMap.put(requestID, orderRecordID);
				}
			}
			
			remove(orderRecordID);
			//insert it into the archived map with the value as a reference to the order record id.
			archivedMap.put(orderRecordID, orderRecordID);
		}
		
		return orderRecord;
	}
	
	/**
	 * Sets the archived order record. 
	 *
	 * @param archivedOrderRecord the new static archived order record
	 */
	static public void setArchivedOrderRecord(OrderRecord archivedOrderRecord)
	{
		ARCHIVED_ORDER_RECORD = archivedOrderRecord;
	}

	/**
	 * Gets the order record that an event belongs to based on ID in event.
	 *
	 * @param orderEvent the order event
	 * @return the order record for event
	 */
	public OrderRecord findOrderRecordForEvent(final OrderEvent orderEvent)
	{
		OrderRecord orderUpdate = findOrderRecordContainingEvent(orderEvent.getOrderRecordID());

		if (orderUpdate != null) {
			return orderUpdate; 
		}

		if (orderUpdate == null && orderEvent.isRequest()) {
			//Look for cancel/replace, request ID.
			final OrderRequestType orType = orderEvent.asRequest().getOrderRequestType();
			//check on cancel replaces.
			if(orType == OrderRequestType.CANCEL_REQUEST ||
			   orType == OrderRequestType.REPLACE_REQUEST) {
				//see if cancel replace request id is in map.
				orderUpdate = findOrderRecordContainingEvent(
					getCancelReplaceRequestID(orderEvent.asRequest()));
			}
			
			if (orderUpdate != null) {
				return orderUpdate;
			}

			orderUpdate = findOrderRecordContainingEvent(getRequestID(orderEvent.asRequest()));
			
			return orderUpdate;
		} 
		
		if (orderUpdate == null && orderEvent.isUpdate()) {
			//Order Update Process
			//1) Look for Original request id
			//2) Look for order update id
			//3) then look for referenced update id
			orderUpdate = findOrderRecordContainingEvent(getRequestID(orderEvent.asUpdate()));
			
			if (orderUpdate == null) {
				orderUpdate = findOrderRecordContainingEvent(getUpdateID(orderEvent.asUpdate()));
			}
			
			if (orderUpdate == null) {
				orderUpdate = findOrderRecordContainingEvent(getRefUpdateID(orderEvent.asUpdate()));
			}
			
		}
		
		return orderUpdate;
	}

	/**
	 * Find order record for record id.
	 *
	 * @param orderRecordID the order record id
	 * @return the order record for id
	 */
	public OrderRecord findOrderRecordForRecordID(final String orderRecordID)
	{
		return findOrderRecordContainingEvent(orderRecordID);
	}
	
	/**
	 * Gets the order record for the key while synchronized on the map.
	 *
	 * @param key the key
	 * @return the order record
	 */
	public synchronized OrderRecord syncGet(String key)
	{
		return get(key);
	}

	/**
	 * Finds order record ID for the given orderEvent, null if not found.
	 *
	 * @param orderEvent the order event
	 * @return the string
	 */
	public String findOrderRecordIDForEvent(final OrderEvent orderEvent)
	{
		String orderUpdate = findOrderRecordIDContainingEvent(orderEvent.getOrderRecordID());

		if (orderUpdate == null && orderEvent.isRequest()) {
			//look for ord cancel/replace id
			orderUpdate = findOrderRecordIDContainingEvent(getCancelReplaceRequestID(orderEvent.asRequest()));
			
			if (orderUpdate != null) {
				return orderUpdate;
			}

			orderUpdate = findOrderRecordIDContainingEvent(getRequestID(orderEvent.asRequest()));
			
			return orderUpdate;
		} 
		
		if (orderUpdate == null && orderEvent.isUpdate()) {
			//Order Update Process
			//1) Look for Original request id
			//2) Look for order update id
			//3) then look for referenced update id
			orderUpdate = findOrderRecordIDContainingEvent(getRequestID(orderEvent.asUpdate()));
			
			if (orderUpdate == null) {
				orderUpdate = findOrderRecordIDContainingEvent(getUpdateID(orderEvent.asUpdate()));
			}
			
			if (orderUpdate == null) {
				orderUpdate = findOrderRecordIDContainingEvent(getRefUpdateID(orderEvent.asUpdate()));
			}
			
		}
		
		return orderUpdate;
	}
	
	/**
	 * Returns a list of OrderRecord from the map based on the given account and exchanges.  
	 *
	 * @param account the account
	 * @param exchanges the exchanges
	 * @return the order records for account
	 */
	public synchronized List<OrderRecord> getOrderRecordsForAccount(String account, Collection<String> exchanges)
	{
		final List<OrderRecord> oRecList = new ArrayList<>();
		
		List<String> orIdList = accountToOrid.get(account);
		
		if (orIdList == null) { 
			return oRecList;
		}
		
		OrderRecord oRec = null;
		for (final String orId : orIdList) {	

			oRec = get(orId); 
			if (oRec == null) {
				continue;
			}

			//Only bring back order records from the matching exchanges.
			if (exchanges.contains(oRec.getExchange())) {
				oRecList.add(oRec.copy());
			}
		}
		return oRecList;
	}
	
	/**
	 * Return iterator 
	 *
	 * @return the iterator on order record
	 */
	public Iterator<OrderRecord> getIteratorOnOrderRecord()
	{
		return values().iterator();
	}
	
	/**
	 * Factory method for creating a new instance.
	 * 
	 * @return order record instance
	 */
	protected OrderRecord createOrderRecord()
	{
		return new OrderRecord();
	}
	
	/**
	 * Gets the request id.
	 *
	 * @param orderRequest the order request
	 * @return the request id
	 */
	protected String getRequestID(final OrderRequest orderRequest)
	{
		return orderRequest.orderRequestID;
	}
	
	/**
	 * Gets the request id.
	 *
	 * @param orderUpdate the order update
	 * @return the request id
	 */
	protected String getRequestID(final OrderUpdate orderUpdate)
	{
		return orderUpdate.getOrderRequestID();
	}
	
	/**
	 * Gets the update id.
	 *
	 * @param orderUpdate the order update
	 * @return the update id
	 */
	protected String getUpdateID(final OrderUpdate orderUpdate)
	{
		return orderUpdate.getOrderUpdateID();
	}
	
	/**
	 * Gets the ref update id.
	 *
	 * @param orderUpdate the order update
	 * @return the ref update id
	 */
	protected String getRefUpdateID(final OrderUpdate orderUpdate)
	{
		return orderUpdate.getOrderRefUpdateID();
	}

	/**
	 * Gets the cancel replace request id.
	 *
	 * @param orderRequest the order request
	 * @return the cancel replace request id
	 */
	protected String getCancelReplaceRequestID(final OrderRequest orderRequest)
	{
		return orderRequest.getOrderCancelReplaceID();
	}
}
