package synevio.types.trading;

import synevio.types.Utils;

import java.util.ArrayList;

/**
 * Order record that also keeps submit events (order events timed at or after
 * Utils.FUTURE_TIME_NANOS) after the regular order events.
 */
public class OrderRecordWithSubmits extends OrderRecord {

	// Temporarily stores submit events while regular events are added,
	// keeping them in order.
	private static ArrayList<OrderEvent> temps = new ArrayList<OrderEvent>();
	public OrderRecordWithSubmits() {
		super();
	}
	public OrderRecordWithSubmits(OrderRequest req, boolean isSerializing) {
		super(req, isSerializing);
	}
	public OrderRecordWithSubmits(OrderRecord rec) {
		super(rec);
	}
	@Override
	public synchronized OrderRecordWithSubmits copy() {
		return new OrderRecordWithSubmits(this);
	}
	/**
	 * Adds a regular order request, keeping submit events at the end of the event list.
	 * @param ordReq
	 * @param isDB
	 */
	@Override
	public synchronized void addOrderRequest(OrderRequest ordReq, boolean isDB) {
		assert isDB || ordReq.timeOrderEvent < Utils.FUTURE_TIME_NANOS;
		// temps is static and shared by every record, so its lock is held from moving submits out
		// until they are all back.
		synchronized (temps) {
			// Submits are taken off the tail first so the new request lands before them.
			submitsToTemps();
			super.addOrderRequest(ordReq, isDB);
			// A temp whose event ID equals this request's ID is dropped, so the request is not
			// stored twice.
			submitsFromTemps(ordReq.getOrderRequestID());
			indexLastRequest = orderEvents.size() - 1;
		}
	}
	/**
	 * Adds a submit request; when isFirst is set its time is moved to at least
	 * Utils.FUTURE_TIME_NANOS and its order record ID is assigned.
	 * @param ordReq
	 * @param isFirst
	 */
	public synchronized void addOrderRequestSubmit(OrderRequest ordReq,
				                                                   boolean isFirst) {
		// With no events yet, the submit is timed at the threshold and its own request ID becomes
		// the record ID. Otherwise it goes one past the last event but never below the threshold,
		// so a last event at FUTURE_TIME_NANOS + 5 gives FUTURE_TIME_NANOS + 6.
		if (isFirst) {
			if (orderEvents.size() == 0) {
				ordReq.timeOrderEvent = Utils.FUTURE_TIME_NANOS;
				ordReq.setOrderRecordID(ordReq.getOrderRequestID());	
				if (SecurityDefinition.z) {
					ordReq.timeOrderEvent = Math.max(Utils.FUTURE_TIME_NANOS, getLastOrderEventTime()+1);
					ordReq.setOrderRecordID(getOrderRecordID());
				}
			} else {
				ordReq.timeOrderEvent = Math.max(Utils.FUTURE_TIME_NANOS, getLastOrderEventTime() + 1);
				ordReq.setOrderRecordID(getOrderRecordID());
			}	
		}
		// This calls the parent method directly, not this class's override, so the submit is
		// appended at the tail without moving other submits.
		super.addOrderRequest(ordReq, false);
	}
	
	@Override
	public synchronized void addOrderUpdate(OrderUpdate ordUpd, boolean isDB) {
		synchronized (temps) {
			int idxLastRequest = indexLastRequest;
			submitsToTemps();
			// Taken before the update is inserted, this is the index the update will occupy.
			int tempsSize = orderEvents.size(); //must record this here
			// With no regular event and exactly one submit, that submit becomes a regular request
			// timed 1000 before the update, so the update follows a request.
			if (tempsSize == 0 && temps.size() == 1) {
				OrderRequest req = temps.remove(0).asRequest();
				req.timeOrderEvent = ordUpd.timeOrderEvent - 1000L;
				orderEvents.add(req);
				tempsSize = 1;
			}
			super.addOrderUpdate(ordUpd, isDB);
			submitsFromTemps(null);
			// If the last request sat at or after the update's slot, it moved up by one. For
			// example, with three regular events and the last request at index 3, the update takes
			// index 3 and the request moves to 4.
			if (idxLastRequest >= tempsSize) {
				indexLastRequest++;
			}
		}
	}
	/**
	 * Moves the trailing order events with time >= Utils.FUTURE_TIME_NANOS
	 * to temps, newest first.  This removes order submits from the order event list.
	 */
	private void submitsToTemps() {
		boolean z = SecurityDefinition.z;
		int i = orderEvents.size() - 1;
		// when z is set, the first element is read without a bounds check
		boolean skipCheck = z;
		while (skipCheck || i >= 0) {
			skipCheck = false;
			OrderEvent ev = orderEvents.get(i);
			if (ev.getTimeOrderEvent() >= Utils.FUTURE_TIME_NANOS) {
				orderEvents.remove(i);
				temps.add(ev);
				i--;
			} else {
				break;
			}
		}
	}
	/**
	 * temps holds the newest first, so it is read from its end to restore the original order.
	 */
	private void submitsFromTemps(String orderRequestID) {
		boolean z = SecurityDefinition.z;
		// put submits back into order events, taking them from the end of temps (oldest first)
		int i = temps.size() - 1;
		boolean skipCheck = z;
		while (skipCheck || i >= 0) {
			skipCheck = false;
			OrderEvent ev = temps.remove(i);
			if (orderRequestID != null && orderRequestID.equals(ev.getEventID())) {
				// discard this request as it's been added to the order events list
			} else {
				orderEvents.add(ev);
			}
			i--;
		}
	}

	public static OrderRecordWithSubmits createRandom(double nullPct) {
		if (Utils.mRand.nextDouble() < nullPct) {
			return null;
		}
		OrderRecordWithSubmits x = new OrderRecordWithSubmits();
		x.initRandom();
		return x;
	}
	/**
	 * Tests whether an order request is a submit request, i.e. timed at or after
	 * Utils.FUTURE_TIME_NANOS.
	 * @param ordReq
	 * @return true for a submit request
	 */
	public static boolean isSubmit(OrderRequest ordReq) {
		return ordReq.timeOrderEvent >= Utils.FUTURE_TIME_NANOS;
	}

}
