/*
 * Represents one strategy event as a record with fixed header fields (ids, time, type string,
 * description, actor ids, order ids, an attached order event and an optional new status) plus a
 * generic grid of string, Long and Double columns whose meaning depends on the event type. Typed
 * accessors for position updates, order records and exceptions read and write fixed slots of that
 * grid. The setPositionUpdate and setExceptionEvent builders fill the grid, then render eventDesc
 * through toString. writeExternal and readExternal stream every field in one fixed order, and a
 * nested comparator orders events by time, then id.
 */
package synevio.types.trading.strategy;

import synevio.types.Utils;
import synevio.types.trading.OrderEvent;
import synevio.types.trading.OrderRequest;
import synevio.types.trading.OrderRequestType;
import synevio.types.trading.OrderUpdate;
import synevio.types.trading.OrderUpdateType;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Comparator;
import java.util.TimeZone;

public class StrategyEvent implements Externalizable
{
    private static final long serialVersionUID = 1;

    // Serialization format version
    public static final int version = 1;

    /**
     * Tie-breaker after eventTime in EventTimeComparator; the builders set it from their argument.
     */
    public long eventId;
    public long stratCtxId;
    /**
     * Formatted by Utils.formatTime2 in toString and compared first by EventTimeComparator.
     */
    public long eventTime;
    /**
     * Holds one of the decoded type constants; isEventType calls equals on it, so a null here
     * makes every typed accessor and toString throw NullPointerException.
     */
    public String eventType;
    /**
     * The builders fill this with the rendered toString text; for types that toString does not
     * match explicitly, it prints this value, so there it carries the caller's own description.
     */
    public String eventDesc;

    /**
     * Appended to the end of every toString line, including when null.
     */
    public Long actorIdPerformer;
    /**
     * Printed only in the actor start/stop branch and the fallback branch of toString.
     */
    public Long actorIdSubject;

    public String orderRecordId;
    public String orderEventId;

    /**
     * The copy constructor shares this object rather than copying it; it is streamed with
     * writeObject, so its own serialization defines that part of the format.
     */
    public OrderEvent orderEvent;

    /**
     * Both builders clear this to null; it is streamed through the Utils enum helpers.
     */
    public StrategyStatus newStatus;

    // Generic event data is 4 columns wide, each column holding a string, a long and a double
    public static int eventDataLen = 4;
    /**
     * Each of the three column arrays is allocated lazily, with eventDataLen entries, by its
     * setter on the first non-null value; a null array means every column is empty, and the
     * getters then return null for any column.
     */
    public String[] eventString;
    public Long[] eventLong;
    public Double[] eventDouble;

    // Text pieces used by toString
    private static final String[] TEXTS = {
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("")
    };

    // Event types
    public static String DEBUGTESTINGID;

    public static String STRATEGY_START;
    public static String STRATEGY_STOP;
    public static String STRATEGY_STOPPING;

    public static String STRATEGY_ACTOR_START;
    public static String STRATEGY_ACTOR_STOP;

    public static String STRATEGY_EXCEPTION;

    public static String STRATEGY_SUBMIT_ORDER;
    public static String STRATEGY_SUBMIT_POTENTIAL_ORDER;
    public static String STRATEGY_ORDER_RECORD_UPDATE;

    public static String STRATEGY_POSITION_UPDATE;

    public static String STRATEGY_CLIENT_EVENT_PREFIX;

    public static String[] AllEventTypes;

    /**
     * Decodes each type constant once at class load. AllEventTypes lists ten of them, leaving out
     * DEBUGTESTINGID and STRATEGY_CLIENT_EVENT_PREFIX, and createRandom draws types only from that
     * list.
     */
    static
    {
        DEBUGTESTINGID = decode("");

        STRATEGY_START = decode("");
        STRATEGY_STOP = decode("");
        STRATEGY_STOPPING = decode("");

        STRATEGY_ACTOR_START = decode("");
        STRATEGY_ACTOR_STOP = decode("");

        STRATEGY_EXCEPTION = decode("");

        STRATEGY_SUBMIT_ORDER = decode("");
        STRATEGY_SUBMIT_POTENTIAL_ORDER = decode("");
        STRATEGY_ORDER_RECORD_UPDATE = decode("");

        STRATEGY_POSITION_UPDATE = decode("");

        STRATEGY_CLIENT_EVENT_PREFIX = decode("");

        AllEventTypes = new String[]
        {
            STRATEGY_START, STRATEGY_STOP, STRATEGY_STOPPING,
            STRATEGY_ACTOR_START, STRATEGY_ACTOR_STOP,
            STRATEGY_EXCEPTION,
            STRATEGY_SUBMIT_ORDER, STRATEGY_SUBMIT_POTENTIAL_ORDER, STRATEGY_ORDER_RECORD_UPDATE,
            STRATEGY_POSITION_UPDATE
        };
    }

    // Decodes an XOR-encoded string constant
    private static String decode(String s)
    {
        // XORs each character with a key chosen by its position modulo 5, so applying decode twice
        // returns the input; the result is interned, so equal decoded constants are one shared
        // instance.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 5; break;
                case 1: key = 1; break;
                case 2: key = 30; break;
                case 3: key = 107; break;
                default: key = 75; break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public StrategyEvent()
    {
    }

    /**
     * Copies every field; the three column arrays get new array objects through clone, so setting
     * a column on the copy leaves the source unchanged, but both events refer to the same
     * orderEvent.
     */
    public StrategyEvent(StrategyEvent src)
    {
        this.eventId = src.eventId;
        this.stratCtxId = src.stratCtxId;
        this.actorIdPerformer = src.actorIdPerformer;
        this.actorIdSubject = src.actorIdSubject;
        this.eventDesc = src.eventDesc;
        this.eventDouble = src.eventDouble != null ? src.eventDouble.clone() : null;
        this.eventLong = src.eventLong != null ? src.eventLong.clone() : null;
        this.eventString = src.eventString != null ? src.eventString.clone() : null;
        this.eventTime = src.eventTime;
        this.eventType = src.eventType;
        this.newStatus = src.newStatus;
        this.orderRecordId = src.orderRecordId;
        this.orderEventId = src.orderEventId;
        this.orderEvent = src.orderEvent;
    }

    public StrategyEvent copy() {
        return new StrategyEvent(this);
    }

    /**
     * Writing null into an unallocated array does nothing, so the arrays exist only once some
     * column has held a value. The assert bounds col only from above and only when assertions are
     * enabled; otherwise a bad col throws ArrayIndexOutOfBoundsException once the array exists.
     */
    public void setEventString(int col, String event) {
        assert(col < eventDataLen);
        if (eventString == null && event != null)
            eventString = new String[eventDataLen];
        if (eventString != null)
            eventString[col] = event;
    }

    /**
     * Compares with equals, so interning is not needed for a match; throws NullPointerException if
     * eventType is unset.
     */
    public boolean isEventType(String type) { return this.eventType.equals(type); }

    public String getEventString(int col) { assert(col < eventDataLen); return this.eventString == null ? null : this.eventString[col]; }
    public Long getEventLong(int col) { assert(col < eventDataLen); return this.eventLong == null ? null : this.eventLong[col]; }

    public void setEventLong(int col, Long event) {
        assert(col < eventDataLen);
        if (eventLong == null && event != null)
            eventLong = new Long[eventDataLen];
        if (eventLong != null)
            eventLong[col] = event;
    }

    public void setEventDouble(int col, Double event) {
        assert(col < eventDataLen);
        if (eventDouble == null && event != null)
            eventDouble = new Double[eventDataLen];
        if (eventDouble != null)
            eventDouble[col] = event;
    }

    /////////////////////
    // Position Update
    /////////////////////

    public double getFillAvgPrice() {
        // Position updates use the layout written by setPositionUpdate: string 0 is the exchange
        // and string 1 the symbol, long 0 the previous quantity and long 1 the quantity, double 0
        // the previous average price, double 1 the average price and double 2 the fill average
        // price. Unboxing means those slots must be set.
        assert(isEventType(STRATEGY_POSITION_UPDATE));
        return eventDouble[2];
    }

    public int getFillQuantity() {
        assert(isEventType(STRATEGY_POSITION_UPDATE));
        // Derived from the two quantity slots: previous 100 and current 150 give 50, previous 150
        // and current 100 give -50; the result is identical to getPositionChange.
        return getPositionQuantity() - getPositionPreviousQuantity();
    }

    public int getPositionChange() {
        assert(isEventType(STRATEGY_POSITION_UPDATE));
        return getPositionQuantity() - getPositionPreviousQuantity();
    }

    public int getPositionQuantity() {
        assert(isEventType(STRATEGY_POSITION_UPDATE));
        // Narrows the stored long to int, so values outside the int range wrap; setPositionUpdate
        // stores int arguments, so values it wrote come back unchanged.
        return (int)eventLong[1].longValue();
    }

    public int getPositionPreviousQuantity() {
        assert(isEventType(STRATEGY_POSITION_UPDATE));
        return (int)eventLong[0].longValue();
    }

    public double getPositionAvgPrice() {
        assert(isEventType(STRATEGY_POSITION_UPDATE));
        return eventDouble[1];
    }

    public double getPositionPreviousAvgPrice() {
        assert(isEventType(STRATEGY_POSITION_UPDATE));
        return eventDouble[0];
    }

    public String getPositionExchange() {
        assert(isEventType(STRATEGY_POSITION_UPDATE));
        return eventString[0];
    }

    public String getPositionSymbol() {
        assert(isEventType(STRATEGY_POSITION_UPDATE));
        return eventString[1];
    }

    public String getPositionExchSym() {
        assert(isEventType(STRATEGY_POSITION_UPDATE));
        // Joins exchange and symbol through the shared Utils encoding; this is the form toString
        // prints for position updates.
        return Utils.encodeExchangeAndSymbol(getPositionExchange(), getPositionSymbol());
    }

    /////////////////////
    // Order Record Update
    /////////////////////

    public boolean getOrderRecordUpdateIsRequest() {
        assert(isEventType(STRATEGY_ORDER_RECORD_UPDATE));
        // Long slot 0 marks the order-record kind: setOrderRequestType stores 0 for a request and
        // setOrderUpdateType stores 1 for an update. The slot must be set, because the null Long
        // would be unboxed for the comparison.
        return getEventLong(0) == 0;
    }

    public OrderRequestType getOrderRequestType() {
        assert(isEventType(STRATEGY_ORDER_RECORD_UPDATE) || isEventType(STRATEGY_SUBMIT_ORDER) || isEventType(STRATEGY_SUBMIT_POTENTIAL_ORDER));
        assert(getEventLong(0) == 0);
        // The type is stored as its string value in string slot 0 and read back from the first
        // character only, so that string must be non-empty.
        return OrderRequestType.valueOf(getEventString(0).charAt(0));
    }

    public void setOrderRequestType(OrderRequestType type) {
        assert(isEventType(STRATEGY_ORDER_RECORD_UPDATE) || isEventType(STRATEGY_SUBMIT_ORDER) || isEventType(STRATEGY_SUBMIT_POTENTIAL_ORDER));
        // Writes the type text and the request marker together; string slot 0 is shared with the
        // update type, so whichever setter runs last decides the slot.
        setEventString(0, type.stringValue());
        setEventLong(0, 0l);
    }

    public OrderUpdateType getOrderUpdateType() {
        assert(isEventType(STRATEGY_ORDER_RECORD_UPDATE));
        assert(getEventLong(0) == 1);
        return OrderUpdateType.valueOf(getEventString(0).charAt(0));
    }

    public void setOrderUpdateType(OrderUpdateType type) {
        assert(isEventType(STRATEGY_ORDER_RECORD_UPDATE));
        setEventString(0, type.stringValue());
        setEventLong(0, 1l);
    }

    public String getOrderAccount() {
        assert(isEventType(STRATEGY_ORDER_RECORD_UPDATE) || isEventType(STRATEGY_SUBMIT_ORDER) || isEventType(STRATEGY_SUBMIT_POTENTIAL_ORDER));
        // String slot 1 holds the account and string slot 2 the cancel-replace id for the three
        // order event types.
        return getEventString(1);
    }

    public void setOrderAccount(String Account) {
        assert(isEventType(STRATEGY_ORDER_RECORD_UPDATE) || isEventType(STRATEGY_SUBMIT_ORDER) || isEventType(STRATEGY_SUBMIT_POTENTIAL_ORDER));
        setEventString(1, Account);
    }

    public String getOrderCancelReplaceId() {
        assert(isEventType(STRATEGY_ORDER_RECORD_UPDATE) || isEventType(STRATEGY_SUBMIT_ORDER) || isEventType(STRATEGY_SUBMIT_POTENTIAL_ORDER));
        return getEventString(2);
    }

    public void setOrderCancelReplaceId(String CanceleReplacetId) {
        assert(isEventType(STRATEGY_ORDER_RECORD_UPDATE) || isEventType(STRATEGY_SUBMIT_ORDER) || isEventType(STRATEGY_SUBMIT_POTENTIAL_ORDER));
        setEventString(2, CanceleReplacetId);
    }

    public void setOrderSerialization(String orderSerialization) {
        // Uses string slot 3, the slot setDebugTesting also writes, so each call replaces the
        // other's value.
        setEventString(3, orderSerialization);
    }

    public String getOrderSerialization() {
        return getEventString(3);
    }

    /////////////////////
    // Strategy Exception
    /////////////////////

    public String getExceptionMessage() {
        // Exception messages and actor class names share string slot 0; toString reads it as one
        // or the other by eventType.
        return getEventString(0);
    }

    public String getActorClassName() {
        return getEventString(0);
    }

    /////////////////////
    // Create Event
    /////////////////////

    public void setExceptionEvent(long stratCtxId, long eventId, long eventTime, String message, TimeZone gmt) {
        // Leaves actor ids, order ids, orderEvent and other columns as they were, so values on a
        // reused instance flow into eventDesc. eventDesc is rendered last, after type and message
        // are set, in the caller's time zone.
        this.eventId = eventId;
        this.eventTime = eventTime;
        this.eventType = STRATEGY_EXCEPTION;
        this.newStatus = null;
        this.stratCtxId = stratCtxId;
        this.setEventString(0, message);
        this.eventDesc = this.toString(gmt);
    }

    public void setPositionUpdate(
            long strategyContextId, long eventId, long eventTime,
            String exchange, String symbol,
            Long actorIdPerformer,
            String orderRecordId, String eventUuid,
            double previousAvgPrice, double avgPrice, double fillAvgPrice,
            int previousQuantity, int quantity)
    {
        // Fills the position layout, widening the quantities to long for the long column, and then
        // renders eventDesc with the no-argument toString, which uses Utils.getGMT().
        // actorIdSubject and orderEvent keep their previous values.
        this.eventId = eventId;
        this.eventTime = eventTime;
        this.eventType = STRATEGY_POSITION_UPDATE;
        this.newStatus = null;
        this.stratCtxId = strategyContextId;

        this.setEventString(0, exchange);
        this.setEventString(1, symbol);
        this.actorIdPerformer = actorIdPerformer;

        this.orderRecordId = orderRecordId;
        this.orderEventId = eventUuid;

        this.setEventDouble(0, previousAvgPrice);
        this.setEventDouble(1, avgPrice);
        this.setEventDouble(2, fillAvgPrice);

        this.setEventLong(0, (long)previousQuantity);
        this.setEventLong(1, (long)quantity);

        this.eventDesc = this.toString();
    }

    public Double getEventDouble(int col) {
        assert(col < eventDataLen);
        return this.eventDouble == null ? null : this.eventDouble[col];
    }

    @Override
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException
    {
        // Reads and discards the version int that writeExternal writes first; every read after it
        // must follow writeExternal's order exactly.
        input.readInt();

        this.eventId = input.readLong();
        this.stratCtxId = input.readLong();
        this.eventTime = input.readLong();
        this.eventType = Utils.externalizeReadString(input);
        this.eventDesc = Utils.externalizeReadString(input);
        this.actorIdPerformer = Utils.externalizeReadLong(input);
        this.actorIdSubject = Utils.externalizeReadLong(input);

        this.orderRecordId = Utils.externalizeReadString(input);
        this.orderEventId = Utils.externalizeReadString(input);
        // readObject returns null when writeExternal wrote a null orderEvent.
        this.orderEvent = (OrderEvent)input.readObject();

        this.newStatus = (StrategyStatus)Utils.externalizeReadEnum(input, StrategyStatus.COMPLETE_SUCCESS);

        // Each column is read as string, long, then double, interleaved as written. Because the
        // setters skip null values on unallocated arrays, a column type whose entries were all
        // null comes back as a null array.
        for (int i=0;i<this.eventDataLen;i++)
        {
            this.setEventString(i, Utils.externalizeReadString(input));
            this.setEventLong(i, Utils.externalizeReadLong(input));
            this.setEventDouble(i, Utils.externalizeReadDouble(input));
        }
    }

    @Override
    public void writeExternal(ObjectOutput output) throws IOException
    {
        // The version goes first so readExternal can consume it before the fields.
        output.writeInt(version);

        output.writeLong(this.eventId);
        output.writeLong(this.stratCtxId);
        output.writeLong(this.eventTime);
        Utils.externalizeWriteString(output, this.eventType);
        Utils.externalizeWriteString(output, this.eventDesc);
        Utils.externalizeWriteLong(output, this.actorIdPerformer);
        Utils.externalizeWriteLong(output, this.actorIdSubject);

        Utils.externalizeWriteString(output, this.orderRecordId);
        Utils.externalizeWriteString(output, this.orderEventId);
        output.writeObject(this.orderEvent);

        Utils.externalizeWriteEnum(output, this.newStatus);

        for (int i=0;i<this.eventDataLen;i++)
        {
            // Writes through the getters, so a null array and an allocated all-null array produce
            // the same output.
            Utils.externalizeWriteString(output, this.getEventString(i));
            Utils.externalizeWriteLong(output, this.getEventLong(i));
            Utils.externalizeWriteDouble(output, this.getEventDouble(i));
        }
    }

    @Override
    public String toString()
    {
        // Renders in the time zone returned by Utils.getGMT().
        return toString(Utils.getGMT());
    }

    public String toString(TimeZone tz)
    {
        StrategyEvent evt = this;
        // Each line is a front part (context id and type), a type-specific middle part and an end
        // part (formatted time and performer id), joined with fixed pieces from TEXTS.
        String frontPart = TEXTS[5] + evt.stratCtxId + TEXTS[8] + evt.eventType;

        String time = Utils.formatTime2(evt.eventTime, tz);
        String endPart = TEXTS[4] + time + TEXTS[6] + evt.actorIdPerformer;
        String midPart;

        if (evt.isEventType(STRATEGY_ACTOR_START) || evt.isEventType(STRATEGY_ACTOR_STOP)) {

            // Actor start and stop events show the actor class name from string slot 0 and the
            // subject actor id.
            midPart = evt.getActorClassName() + "" + evt.actorIdSubject + "";
            return frontPart + "" + midPart + endPart;

        } if (evt.isEventType(STRATEGY_EXCEPTION)) {

            midPart = evt.getExceptionMessage();
            return frontPart + "" + midPart + "" + endPart;
        } else if (evt.isEventType(STRATEGY_SUBMIT_ORDER)) {
            midPart = evt.getOrderRequestType().name() + TEXTS[3] + evt.orderRecordId + TEXTS[7] + evt.orderEventId;
            return frontPart + "" + midPart + "" + endPart;
        } else if (evt.isEventType(STRATEGY_SUBMIT_POTENTIAL_ORDER)) {
            // A potential new order shows the order event id; any other request type shows the
            // cancel-replace id from string slot 2.
            if (evt.getOrderRequestType() == OrderRequestType.NEW_ORDER) {
                midPart = evt.getOrderRequestType().name() + TEXTS[3] + evt.orderRecordId + TEXTS[7] + evt.orderEventId;
                return frontPart + "" + midPart + "" + endPart;
            } else {
                midPart = evt.getOrderRequestType().name() + TEXTS[3] + evt.orderRecordId + TEXTS[0] + evt.getOrderCancelReplaceId();
                return frontPart + "" + midPart + "" + endPart;
            }

        } else if (evt.isEventType(STRATEGY_ORDER_RECORD_UPDATE) && evt.getOrderRecordUpdateIsRequest()) {
            // Order record updates split on the long slot 0 marker: requests print the request
            // type, and updates print the update type with a different label before the event id.
            midPart = evt.getOrderRequestType().name() + TEXTS[2] + evt.orderRecordId + TEXTS[7] + evt.orderEventId;
            return frontPart + "" + midPart + "" + endPart;
        } else if (evt.isEventType(STRATEGY_ORDER_RECORD_UPDATE) && !evt.getOrderRecordUpdateIsRequest()) {
            midPart = evt.getOrderUpdateType().name() + TEXTS[2] + evt.orderRecordId + TEXTS[11] + evt.orderEventId;
            return frontPart + "" + midPart + "" + endPart;
        } else if (evt.isEventType(STRATEGY_POSITION_UPDATE)) {
            // Shows the encoded exchange and symbol, the current quantity and the current average
            // price.
            midPart = evt.getPositionExchSym() + "" + TEXTS[10] + evt.getPositionQuantity() + TEXTS[9] + evt.getPositionAvgPrice();
            return frontPart + "" + midPart + endPart;
        } else if (evt.isEventType(STRATEGY_START) || evt.isEventType(STRATEGY_STOP) || evt.isEventType(STRATEGY_STOPPING)) {
            // Start, stop and stopping events have an empty middle part.
            midPart = "";
            return frontPart + "" + midPart + endPart;
        }

        // Default behavior
        midPart = "";
        // Any type not matched above falls back to eventDesc, followed by the subject actor id
        // when one is present.
        if (evt.eventDesc != null)
            midPart = evt.eventDesc;
        if (evt.actorIdSubject != null) {
            if (midPart.length() > 0)
                midPart += "";
            midPart += TEXTS[1] + evt.actorIdSubject;
        }

        return frontPart + "" + midPart + "" + endPart;
    }

    public void setDebugTesting()
    {
        // Marks the event with the DEBUGTESTINGID constant in string slot 3, allocating the string
        // array if needed.
        this.setEventString(3, StrategyEvent.DEBUGTESTINGID);
    }

    public boolean isDebugTesting()
    {
        // True only when string slot 3 equals the marker; an order serialization stored there
        // makes it false.
        String st = this.getEventString(3);
        if (st != null && st.equals(StrategyEvent.DEBUGTESTINGID))
            return true;
        return false;
    }

    public boolean equalsAfterSerialization(StrategyEvent evt)
    {
        // Either both events have an orderEvent or neither has; when present, the order events
        // compare through their own equalsAfterSerialization, and the remaining fields go to
        // Utils.equalPrimitiveFields.
        if ((evt.orderEvent == null) != (this.orderEvent == null))
            return false;
        if (this.orderEvent != null)
        {
            if (!this.orderEvent.equalsAfterSerialization(evt.orderEvent))
                return false;
        }
        return Utils.equalPrimitiveFields(StrategyEvent.class, this, evt);
    }

    public static StrategyEvent createRandom(double probToReturnANull)
    {
        // Returns null with probability probToReturnANull; for example, 0.25 gives null for about
        // one call in four.
        if (Utils.mRand.nextDouble() < probToReturnANull)
            return null;
        StrategyEvent evt = new StrategyEvent();

        Utils.makeRandomPrimitiveFields(evt, 1, 10, 0.1);
        evt.eventTime = Utils.makeRandomTimeInMillis(0.0);
        evt.eventType = StrategyEvent.AllEventTypes[Utils.mRand.nextInt(AllEventTypes.length)];
        // Clears the column arrays after the random field fill, so only the loop below and the
        // order setters fill them.
        evt.eventLong = null;
        evt.eventString = null;
        evt.eventDouble = null;
        if (evt.eventDesc == null)
            evt.eventDesc = Utils.makeRandomString(55, 0);

        // ns is 0 to 3, so the loop fills at most columns 0 to 2 and never reaches column 3, which
        // setDebugTesting then takes for its marker.
        int ns = Utils.mRand.nextInt(eventDataLen);
        for (int i=0;i<ns;i++) {
            evt.setEventString(i, Utils.makeRandomString(10, 0.1));
            evt.setEventLong(i, Utils.makeRandomLong(100000000, 0.1));
            evt.setEventDouble(i, Utils.makeRandomDouble(0.1));
        }
        evt.setDebugTesting();
        // When the random fill produced an order record id, attaches a random request or update,
        // writes its type into string slot 0 with the matching long marker, and replaces both
        // order ids with the attached event's ids so they agree.
        if (evt.orderRecordId != null) {
            if (Utils.mRand.nextBoolean()) {
                evt.orderEvent = (OrderEvent)OrderRequest.createRandom(0);
                evt.setOrderRequestType(evt.orderEvent.asRequest().getOrderRequestType());

                if (evt.getOrderRequestType() != OrderRequestType.NEW_ORDER){
                    // Only non-new requests get a cancel-replace id, matching the branch toString
                    // uses for potential orders.
                    evt.setOrderCancelReplaceId(Utils.makeRandomString(10, 0.0));
                }
            } else {
                evt.orderEvent = (OrderEvent)OrderUpdate.createRandom(0);
                evt.setOrderUpdateType(evt.orderEvent.asUpdate().getOrderUpdateType());
            }

            evt.orderRecordId = evt.orderEvent.getOrderRecordID();
            evt.orderEventId = evt.orderEvent.getEventID();
        }
        return evt;
    }

    public static class EventTimeComparator implements Comparator<StrategyEvent>
    {
        @Override
        public int compare(StrategyEvent evt1, StrategyEvent evt2)
        {
            // Orders ascending by eventTime, then by eventId: equal times 1000 with ids 7 and 9
            // give -1. It returns 0 only when both match, so sorted collections treat such events
            // as duplicates.
            if (evt1.eventTime < evt2.eventTime)
                return -1;
            else if (evt1.eventTime > evt2.eventTime)
                return 1;
            else if (evt1.eventId < evt2.eventId)
                return -1;
            else if (evt1.eventId > evt2.eventId)
                return 1;
            return 0;
        }
    }
}
