/*
 * Holds one order event: the order's terms, its fill figures, several identifiers and two
 * timestamps. An update is built empty, from an existing order record, from an order request, or
 * as a copy of another update. Constructors that draw an id take it from the shared static
 * generator idGen, so initIdGen must run before them. writeExternal and readExternal stream every
 * field in one fixed order behind a version number, and equalsAfterSerialization checks such a
 * round trip field by field, with initRandom and createRandom supplying filled instances.
 * Remaining quantity, limit and stop prices, the exchange-symbol key and the text form are
 * recomputed from the stored fields on each call.
 */
package synevio.types.trading;

import synevio.types.Defs;
import synevio.types.Utils;
import synevio.types.account.BusinessDate;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;

/**
 * XAPI Order Update.
 */
public class OrderUpdate implements OrderEvent, Externalizable, Order {
	/**
	 * Draws the id from idGen, which must already be installed through initIdGen; every other
	 * field starts null.
	 */
	public OrderUpdate() {
		orderUpdateID = idGen.nextTicket();
	}

	/**
	 * Create new order update
	 * @param newID generate a new id
	 */
	public OrderUpdate(boolean newID) {
		// With newID false the id stays null until initId, setOrderUpdateID or setEventID assigns
		// one.
		if ( newID )
			orderUpdateID = idGen.nextTicket();
	}

	/**
	 * Create new or copy an order update
	 * @param src update to copy
	 * @param newID new id (copy if not new)
	 */
	public OrderUpdate(final OrderUpdate src, boolean newID) {
		// The copy runs first so that, when newID is true, the fresh id overwrites the copied one
		// and every other field matches src.
		copyFrom(src);
		if ( newID )
			orderUpdateID = idGen.nextTicket();
	}

	/**
	 * Order update compatible with an existing OrderRecord
	 * @param ordRec Order record
	 */
	public OrderUpdate(final OrderRecord ordRec) {
        // Starts a new event for the record: a fresh id, with the exchange and reference ids
        // cleared rather than taken from the record.
        orderUpdateID = idGen.nextTicket();
        exchangeOrderUpdateID = null;
        orderRefUpdateID = null;
        
        account = ordRec.getAccount();
		exchange = ordRec.getExchange();
		symbol = ordRec.getOrderSymbol();
		
        orderStatus = ordRec.getOrderStatus();
        // A record with no status yet counts as PENDING_NEW, so the state derived from it on the
        // next line is never built from null.
        if (orderStatus == null)
            orderStatus = OrderStatus.PENDING_NEW;
        orderState = OrderState.valueOf(orderStatus);
		orderQuantity = ordRec.getOrderQuantity();

		orderMinimumQuantity = ordRec.getOrderMinimumQuantity();
		orderMaxShowQuantity = ordRec.getOrderMaxShowQuantity();

		orderPrice = ordRec.getOrderPrice();
        orderWithLimitPrice = ordRec.getOrderWithLimitPrice();
        orderSide = ordRec.getOrderSide();
        orderDuration = ordRec.getOrderDuration();
        orderType = ordRec.getOrderType();
        orderExpirationDate = ordRec.getExpirationDate();
        
		fillTotalQuantity = ordRec.getFillTotalQuantity();
		fillAveragePrice = ordRec.getFillAveragePrice();

		businessDate = ordRec.getBusinessDate();
		// The update type is left INVALID here; setOrderUpdateType is the way to give it a real
		// type.
		orderUpdateType = OrderUpdateType.INVALID;
		orderRecordID = ordRec.getOrderRecordID();
		timeOrderEvent = Utils.nowInNanosUnique();
		orderRequestID = ordRec.getCurrentOrderRequestID();
		orderCancelReplaceID = null;
		// A fresh empty reason is set here, while the request constructor leaves the reason null
		// for getOrderEventReason to create on first use.
		orderEventReason = new OrderEventReason();
		// The per-fill fields stay empty because this update carries the record's totals, copied
		// above, rather than a single execution.
		fillQuantity = null;
		fillPrice = null;
		// The transaction time is converted from the same nanosecond stamp just taken, so both
		// times refer to the same instant.
		transactionTime = Utils.convertNanosToMillis(timeOrderEvent);
        multilegReportType = null;
        trader = ordRec.getTrader();
        xapiClientOrderID = null;
	}

	/**
	 * Order update compatible with an existing OrderRequest
	 * @param ordUpID Unique ID or null for a new one
	 * @param ordReq Order request
	 */
	public OrderUpdate(String ordUpID, final OrderRequest ordReq) {
	    // A request-based update starts SUBMITTED with fillTotalQuantity 0, so
	    // getQuantityRemaining returns the full request quantity; for example, 500 requested gives
	    // 500 remaining.
	    account = ordReq.account;
		orderStatus = OrderStatus.SUBMITTED;
		orderState = OrderState.SUBMITTED;
		// A caller-supplied id is kept as given; only null draws a new ticket from idGen.
		orderUpdateID = ordUpID == null ? idGen.nextTicket() : ordUpID;
		exchangeOrderUpdateID = null;
        orderRefUpdateID = null;
        orderQuantity = ordReq.getQuantity();
        orderMinimumQuantity = ordReq.getMinimumQuantity();
        orderMaxShowQuantity = ordReq.getMaxShowQuantity();
        orderPrice = ordReq.getPrice();
        orderWithLimitPrice = ordReq.getWithLimitPrice();
        orderSide = ordReq.getOrderSide();
        orderDuration = ordReq.getOrderDuration();
        orderType = ordReq.getOrderType();
        orderExpirationDate = ordReq.getExpirationDate();
		// The millisecond transaction time and the nanosecond event time come from two separate
		// clock calls here, unlike the record constructor, which derives one from the other.
		transactionTime = Utils.now();
		timeOrderEvent = Utils.nowInNanosUnique();
		orderRecordID = ordReq.getOrderRecordID();
		orderRequestID = ordReq.getOrderRequestID();
		orderCancelReplaceID = null;
		exchange = ordReq.getExchange();
		symbol = ordReq.getSymbol();
		fillPrice = null;
		fillQuantity = null;
		fillAveragePrice = null;
		fillTotalQuantity = 0;
        businessDate = null;
        multilegReportType = null;
		// The reason is left null; getOrderEventReason creates an empty one the first time it is
		// read.
		orderEventReason = null;
		orderUpdateType = OrderUpdateType.ORDER_STATUS;
        trader = ordReq.trader;
        xapiClientOrderID = ordReq.xapiClientOrderID;
	}

	/**
	 * Copies every field including the id; most are plain reference assignments, so the copy
	 * shares the BigDecimal and BusinessDate objects with src, while a non-null event reason goes
	 * through its copy() instead of being shared directly.
	 */
	public void copyFrom(final OrderUpdate src) {
		orderUpdateID = src.orderUpdateID;
		exchangeOrderUpdateID = src.exchangeOrderUpdateID;
		orderRefUpdateID = src.orderRefUpdateID;
		account = src.account;
        exchange = src.exchange;
        symbol = src.symbol;
        orderStatus = src.orderStatus;
        orderState = src.orderState;
        orderQuantity = src.orderQuantity;
        orderMinimumQuantity = src.orderMinimumQuantity;
        orderMaxShowQuantity = src.orderMaxShowQuantity;
        orderPrice = src.orderPrice;
        orderWithLimitPrice = src.orderWithLimitPrice;
        orderSide = src.orderSide;
        orderDuration = src.orderDuration;
        orderType = src.orderType;
        orderExpirationDate = src.orderExpirationDate;
        fillTotalQuantity = src.fillTotalQuantity;
        fillAveragePrice = src.fillAveragePrice;
        businessDate = src.businessDate;
        orderUpdateType = src.orderUpdateType;
        orderRecordID = src.orderRecordID;
        timeOrderEvent = src.timeOrderEvent;
        orderRequestID = src.orderRequestID;
        orderCancelReplaceID = src.orderCancelReplaceID;
        orderEventReason = src.orderEventReason == null ? null : src.orderEventReason.copy();
        fillQuantity = src.fillQuantity;
        fillPrice = src.fillPrice;
        transactionTime = src.transactionTime;
        multilegReportType = src.multilegReportType;
        trader = src.trader;
        xapiClientOrderID = src.xapiClientOrderID;
	}

	/**
	 * Same result as copyAsOrderUpdate; this one satisfies the interface and can be overridden,
	 * while copyAsOrderUpdate is final.
	 */
	@Override
    public OrderUpdate copy(boolean newID) {
		return new OrderUpdate(this, newID);
	}

	public final OrderUpdate copyAsOrderUpdate(boolean newID) {
		return new OrderUpdate(this, newID);
	}

	/**
	 * Generate new id
	 */
	public void initId() {
	    orderUpdateID = idGen.nextTicket();
	}

	public OrderUpdateType getOrderUpdateType() {
		return orderUpdateType;
	}

	public void setOrderUpdateType(OrderUpdateType orderUpdateType) {
		this.orderUpdateType = orderUpdateType;
	}

	@Override
    public String getOrderRecordID() {
		return orderRecordID;
	}

	@Override
    public void setOrderRecordID(String orderRecordID) {
		this.orderRecordID = orderRecordID;
	}

	@Override
    public String getAccount() {
		return account;
	}

	public void setAccount(String trader) {
		this.account = trader;
	}

    public String getTrader() {
        return trader;
    }

    public void setTrader(String trader) {
        this.trader = trader;
    }
    
	/**
	 * Event time in nanoseconds, as set by the constructors from Utils.nowInNanosUnique.
	 */
	@Override
    public Long getTimeOrderEvent() {
		return timeOrderEvent;
	}

	@Override
    public void setTimeOrderEvent(Long timeRequest) {
		this.timeOrderEvent = timeRequest;
	}

	public String getExchangeOrderUpdateID() {
		return exchangeOrderUpdateID;
	}

	public void setExchangeOrderUpdateID(String exchangeOrderUpdateID) {
		this.exchangeOrderUpdateID = exchangeOrderUpdateID;
	}

	public String getOrderUpdateID() {
		return orderUpdateID;
	}

	public void setOrderUpdateID(String orderUpdateID) {
		this.orderUpdateID = orderUpdateID;
	}

	public String getOrderRefUpdateID() {
		return orderRefUpdateID;
	}

	public void setOrderRefUpdateID(String orderUpdateIDRef) {
		this.orderRefUpdateID = orderUpdateIDRef;
	}

	public String getOrderRequestID() {
		return orderRequestID;
	}

	public void setOrderRequestID(String orderRequestID) {
		this.orderRequestID = orderRequestID;
	}

	public String getOrderCancelReplaceID() {
		return orderCancelReplaceID;
	}

	public void setOrderCancelReplaceID(String orderCancelReplaceID) {
		this.orderCancelReplaceID = orderCancelReplaceID;
	}

	/**
	 * Transaction time in milliseconds, distinct from the nanosecond event time.
	 */
	public Long getTransactionTime() {
		return transactionTime;
	}

	public void setTransactionTime(Long transactionTime) {
		this.transactionTime = transactionTime;
	}

	public BusinessDate getBusinessDate() {
		return businessDate;
	}

	public void setBusinessDate(BusinessDate businessDate) {
		this.businessDate = businessDate;
	}

	public OrderState getOrderState() {
		return orderState;
	}

	public void setOrderState(OrderState orderState) {
		this.orderState = orderState;
	}

	public Integer getFillQuantity() {
		return fillQuantity;
	}

	/**
	 * Remaining quantity is derived rather than stored: COMPLETED and INVALID states give 0, an
	 * unknown fill total gives the whole order quantity, and otherwise the fill total is
	 * subtracted from the order quantity.
	 */
	public Integer getQuantityRemaining() {
	    final OrderState ordState = getOrderState();
	    //  Completed means zero remaining
	    //  Note INVALID counts as completed.
	    if ( ordState == OrderState.INVALID || ordState == OrderState.COMPLETED )
	        return 0;
	    //  no fill total known:
	    //  assume nothing filled
	    if ( fillTotalQuantity == null )
	        return orderQuantity;
	        
        // With a known fill total but no order quantity there is nothing to subtract from, so the
        // result is null rather than a number.
        if (orderQuantity == null)
            return null;
        
        // For example, 100 ordered with 30 filled in any state other than COMPLETED or INVALID
        // gives 70 remaining.
        return orderQuantity.intValue() - fillTotalQuantity.intValue(); 
    }

	public void setFillQuantity(Integer fillQuantity) {
		this.fillQuantity = fillQuantity;
	}

	public BigDecimal getFillPrice() {
		return fillPrice;
	}
	public void setFillPrice(BigDecimal fillPrice) {
		this.fillPrice = fillPrice;
	}

	public Integer getQuantity() {
		return orderQuantity;
	}

	public void setOrderQuantity(Integer orderQuantity) {
		this.orderQuantity = orderQuantity;
	}

    public Integer getMinimumQuantity() {
        return orderMinimumQuantity;
    }
    
    public void setOrderMinimumQuantity(Integer orderMinimumQuantity) {
        this.orderMinimumQuantity = orderMinimumQuantity;
    }

    public Integer getMaxShowQuantity() {
        return orderMaxShowQuantity;
    }
    
    public void setOrderMaxShowQuantity(Integer orderMaxShowQuantity) {
        this.orderMaxShowQuantity = orderMaxShowQuantity;
    }

	public BigDecimal getPrice() {
		return orderPrice;
	}

	public void setOrderPrice(BigDecimal orderPrice) {
		this.orderPrice = orderPrice;
	}

	public BigDecimal getWithLimitPrice() {
		return orderWithLimitPrice;
	}

	public void setOrderWithLimitPrice(BigDecimal orderWithLimitPrice) {
		this.orderWithLimitPrice = orderWithLimitPrice;
	}

	@Override
    public OrderSide getOrderSide() {
		return orderSide;
	}

	public void setOrderSide(OrderSide orderSide) {
		this.orderSide = orderSide;
	}

	@Override
    public OrderDuration getOrderDuration() {
		return orderDuration;
	}

	public void setOrderDuration(OrderDuration orderDuration) {
		this.orderDuration = orderDuration;
	}

	@Override
    public OrderType getOrderType() {
		return orderType;
	}

	public void setOrderType(OrderType orderType) {
		this.orderType = orderType;
	}

	public BusinessDate getExpirationDate() {
		return orderExpirationDate;
	}

	public Integer getFillTotalQuantity() {
		return fillTotalQuantity;
	}
    
    public void setFillTotalQuantity(Integer fillTotalQuantity) {
        this.fillTotalQuantity = fillTotalQuantity;
    }

    /**
     * getTotalFillQuantity and setTotalFillQuantity read and write the same field as
     * getFillTotalQuantity and setFillTotalQuantity.
     */
    public Integer getTotalFillQuantity() {
        return fillTotalQuantity;
    }
    
    public void setTotalFillQuantity(Integer fillTotalQuantity) {
        this.fillTotalQuantity = fillTotalQuantity;
    }

    /**
     * getAverageFillPrice and setAverageFillPrice share their field with getFillAveragePrice and
     * setFillAveragePrice.
     */
    public BigDecimal getAverageFillPrice() {
        return fillAveragePrice;
    }

    public void setAverageFillPrice(BigDecimal averageFillPrice) {
        this.fillAveragePrice = averageFillPrice;
    }

    public BigDecimal getFillAveragePrice() {
		return fillAveragePrice;
	}

	public void setFillAveragePrice(BigDecimal fillAveragePrice) {
		this.fillAveragePrice = fillAveragePrice;
	}

    public MultilegReportType getMultilegReportType() {
        return multilegReportType;
    }

    public void setMultilegReportType(MultilegReportType multilegReportType) {
        this.multilegReportType = multilegReportType;
    }

	public OrderStatus getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(OrderStatus orderStatus) {
		this.orderStatus = orderStatus;
	}

	/**
	 * The getter has a side effect: a null reason is replaced by a new empty OrderEventReason and
	 * kept, which lets toStringSmall and equalsAfterSerialization read the error code and text
	 * without null checks.
	 */
	public OrderEventReason getOrderEventReason() {
		if(orderEventReason == null)
			orderEventReason = new OrderEventReason(); 
		return orderEventReason;
	}

	public void setOrderEventReason(OrderEventReason orderEventReason) {
		this.orderEventReason = orderEventReason;
	}

	@Override
    public String getExchange() {
		return exchange;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	@Override
    public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	/**
	 * The key is rebuilt on every call from the current exchange and symbol through
	 * Utils.encodeExchangeAndSymbol, so a later setExchange or setSymbol is reflected at once.
	 */
	@Override
    public String getExchSym() {
		return Utils.encodeExchangeAndSymbol(this.getExchange(), this.getSymbol());
	}

    public void setOrderExpirationDate(BusinessDate orderExpirationDate) {
        this.orderExpirationDate = orderExpirationDate;
    }

	/**
	 * An update is never a request, so this always throws ClassCastException; callers are expected
	 * to test isRequest or isUpdate first.
	 */
	@Override
    public OrderRequest asRequest() {
		throw( new ClassCastException());
	}

	@Override
    public OrderUpdate asUpdate() {
		return this;
	}

	@Override
    public boolean isRequest() {
		return false;
	}

	@Override
    public boolean isUpdate() {
		return true;
	}

	/**
	 * The event id is the order update id itself, so setEventID and setOrderUpdateID change the
	 * same field.
	 */
	@Override
    public String getEventID() {
		return getOrderUpdateID();
	}

	@Override
    public void setEventID(String ID) {
		setOrderUpdateID(ID);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// The version is the first int in the stream, matching the first write in writeExternal.
		int version = in.readInt();

		// A stream written with a higher version than mVersion is refused with an IOException
		// whose message is strings[0]; equal or lower versions go on to read the same field list.
		if ( version > mVersion )
			throw( new java.io.IOException( strings[0]));

		// Fields must be read in exactly the order writeExternal writes them; adding or moving a
		// field means changing both methods together and raising mVersion.
		orderUpdateID = Utils.externalizeReadString(in);
		exchangeOrderUpdateID = Utils.externalizeReadString(in);
		orderRefUpdateID = Utils.externalizeReadString(in);
        account = Utils.externalizeReadString(in);
		exchange = Utils.externalizeReadString(in);
		symbol = Utils.externalizeReadString(in);
        // Each enum read passes its type's INVALID constant to Utils.externalizeReadEnum alongside
        // the stream.
        orderStatus = Utils.externalizeReadEnum(in, OrderStatus.INVALID);
		orderState = Utils.externalizeReadEnum(in, OrderState.INVALID);
		orderQuantity = Utils.externalizeReadInt(in);
        orderMinimumQuantity = Utils.externalizeReadInt(in);
        orderMaxShowQuantity = Utils.externalizeReadInt(in);
        // BigDecimal and BusinessDate values travel through standard object serialization and are
        // cast back here.
        orderPrice = (BigDecimal) in.readObject();
		orderWithLimitPrice = (BigDecimal) in.readObject();
        orderSide = Utils.externalizeReadEnum(in, OrderSide.INVALID);
        orderDuration = Utils.externalizeReadEnum(in, OrderDuration.INVALID);
        orderType = Utils.externalizeReadEnum(in, OrderType.INVALID);
		orderExpirationDate = (BusinessDate) in.readObject();
		fillTotalQuantity = Utils.externalizeReadInt(in);
		fillAveragePrice = (BigDecimal) in.readObject();
		businessDate = (BusinessDate) in.readObject();
		orderUpdateType = Utils.externalizeReadEnum(in, OrderUpdateType.INVALID);
		orderRecordID = Utils.externalizeReadString(in);
        timeOrderEvent = Utils.externalizeReadLong(in);
		orderRequestID = Utils.externalizeReadString(in);
		orderCancelReplaceID = Utils.externalizeReadString(in);
		// The reason is read as a whole object; a null written by writeExternal comes back as
		// null.
		orderEventReason = (OrderEventReason) in.readObject();
		fillQuantity = Utils.externalizeReadInt(in);
		fillPrice = (BigDecimal) in.readObject();
		transactionTime = Utils.externalizeReadLong(in);
        multilegReportType = Utils.externalizeReadEnum(in, MultilegReportType.INVALID);
        trader = Utils.externalizeReadString(in);
        xapiClientOrderID = Utils.externalizeReadString(in);
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// The current mVersion is written first so that readExternal can refuse streams newer than
		// itself.
		out.writeInt(mVersion);
		Utils.externalizeWriteString(out, orderUpdateID);
		Utils.externalizeWriteString(out, exchangeOrderUpdateID);
		Utils.externalizeWriteString(out, orderRefUpdateID);
        Utils.externalizeWriteString(out, account);
		Utils.externalizeWriteString(out, exchange);
		Utils.externalizeWriteString(out, symbol);
        Utils.externalizeWriteEnum(out, orderStatus);
		Utils.externalizeWriteEnum(out, orderState);
		Utils.externalizeWriteInt(out, orderQuantity);
        Utils.externalizeWriteInt(out, orderMinimumQuantity);
        Utils.externalizeWriteInt(out, orderMaxShowQuantity);
        out.writeObject(orderPrice);
		out.writeObject(orderWithLimitPrice);
        Utils.externalizeWriteEnum(out, orderSide);
        Utils.externalizeWriteEnum(out, orderDuration);
        Utils.externalizeWriteEnum(out, orderType);
		out.writeObject(orderExpirationDate);
		Utils.externalizeWriteInt(out, fillTotalQuantity);
		out.writeObject(fillAveragePrice);
		out.writeObject(businessDate);
		Utils.externalizeWriteEnum(out, orderUpdateType);
		Utils.externalizeWriteString(out, orderRecordID);
        Utils.externalizeWriteLong(out, timeOrderEvent);
		Utils.externalizeWriteString(out, orderRequestID);
		Utils.externalizeWriteString(out, orderCancelReplaceID);
		// The field is written directly rather than through getOrderEventReason, so a null reason
		// stays null in the stream instead of becoming an empty one.
		out.writeObject(orderEventReason);
		Utils.externalizeWriteInt(out, fillQuantity);
		out.writeObject(fillPrice);
		Utils.externalizeWriteLong(out, transactionTime);
        Utils.externalizeWriteEnum(out, multilegReportType);
        Utils.externalizeWriteString(out, trader);
        Utils.externalizeWriteString(out, xapiClientOrderID);
	}

	@Override
    public String toString() {
		return toStringSmall();
	}

	@Override
	public String toStringSmall() {
	    // A rejected update prints only its status, the error code and text, the record id and the
	    // account; the layout below is skipped.
	    if (getOrderStatus() == OrderStatus.REJECTED)
	        return getOrderStatus() + strings[1] + getOrderEventReason().getErrorCode() + strings[11] +
	            getOrderEventReason().getErrorText() + strings[2] + strings[9] +
	            getOrderRecordID() + strings[7] + getAccount() + "";
	    // A cancel-reject update prefixes the normal text with its error code and text; other
	    // types get no prefix.
	    final String errMsg = getOrderUpdateType() == OrderUpdateType.CANCEL_REJECT
	        ? strings[3] + getOrderEventReason().getErrorCode() + strings[11] +
	            getOrderEventReason().getErrorText() + strings[2]
	        : "";
	    // TRADE updates add this fill's quantity and price; a null price or the
	    // Defs.INVALID_BIG_DECIMAL sentinel is shown as strings[10], and a real price is trimmed,
	    // so 101.500 prints as 101.5 and 1E+2 as 100.
	    final String state = getOrderStatus() + " " +
	        (getOrderUpdateType() == OrderUpdateType.TRADE
	        ? ((getOrderSide() == OrderSide.BUY ? "" : "") +
	            getFillQuantity() + strings[4] + (getFillPrice() != null && getFillPrice().compareTo(
	                Defs.INVALID_BIG_DECIMAL) != 0 ? getFillPrice().stripTrailingZeros().toPlainString() : strings[10]) + strings[2])
            : "");
          // The main line shows remaining quantity, exchange-symbol key, price, type and ids; the
          // average fill price is printed only when the fill total is above zero, and a null
          // average is replaced by strings[6].
          return errMsg + state +
            (getOrderSide() == OrderSide.BUY ? "" : "") +
              getQuantityRemaining() + " " + getExchSym() + strings[4] +
            (getPrice() == null ? "" : getPrice().stripTrailingZeros().toPlainString()) + " " +
                getOrderType() + strings[11] + getOrderRecordID() + "" +
                strings[5] + getFillTotalQuantity() +
            (getAverageFillPrice() == null ? strings[6] : (getFillTotalQuantity().intValue() > 0 ?
                strings[4] + getAverageFillPrice().stripTrailingZeros().toPlainString() : "")) +
                strings[9] + getOrderRecordID() + strings[8] + getOrderRequestID() +
                strings[7] + getAccount() + "";
	}

	@Override
    public boolean equalsAfterSerialization(OrderEvent ev) {
		// Any event that is not an OrderUpdate, a request for example, compares unequal.
		if ( !( ev instanceof OrderUpdate) )
			return false;

		final OrderUpdate o = (OrderUpdate)ev;

		// Compares every streamed field with the Utils helper for its type; the reason is compared
		// by error code and text through getOrderEventReason, which first installs an empty reason
		// on either object whose reason is null.
		return Utils.equalString(orderUpdateID, o.orderUpdateID) &&
				Utils.equalString(exchangeOrderUpdateID, o.exchangeOrderUpdateID) &&
				Utils.equalString(orderRefUpdateID, o.orderRefUpdateID) &&
				Utils.equalString(account, o.account) &&
	            Utils.equalString(exchange, o.exchange) &&
	            Utils.equalString(symbol, o.symbol) &&
                Utils.equalEnum(orderStatus, o.orderStatus) &&
				Utils.equalEnum(orderState, o.orderState) &&
				Utils.equalInteger(orderQuantity, o.orderQuantity) &&
                Utils.equalInteger(orderMinimumQuantity, o.orderMinimumQuantity) &&
                Utils.equalInteger(orderMaxShowQuantity, o.orderMaxShowQuantity) &&
				Utils.equalBigDecimal(orderPrice, o.orderPrice) &&
				Utils.equalBigDecimal(orderWithLimitPrice, o.orderWithLimitPrice) &&
                Utils.equalEnum(orderSide, o.orderSide) &&
                Utils.equalEnum(orderDuration, o.orderDuration) &&
                Utils.equalEnum(orderType, o.orderType) &&
				Utils.equalBusinessDate(orderExpirationDate, o.orderExpirationDate) &&
				Utils.equalInteger(fillTotalQuantity, o.fillTotalQuantity) &&
				Utils.equalBigDecimal(fillAveragePrice, o.fillAveragePrice) &&
				Utils.equalBusinessDate(businessDate, o.businessDate) &&
				Utils.equalEnum(orderUpdateType, o.orderUpdateType) &&
				Utils.equalString(orderRecordID, o.orderRecordID) &&
                Utils.equalLong(timeOrderEvent, o.timeOrderEvent) &&
                Utils.equalString(orderRequestID, o.orderRequestID) &&
				Utils.equalString(orderCancelReplaceID, o.orderCancelReplaceID) &&
				Utils.equalInteger(getOrderEventReason().getErrorCode(), o.getOrderEventReason().getErrorCode()) &&
				Utils.equalString(getOrderEventReason().errorText, o.getOrderEventReason().errorText) &&
				Utils.equalInteger(fillQuantity, o.fillQuantity) &&
				Utils.equalBigDecimal(fillPrice, o.fillPrice) &&
				Utils.equalLong(transactionTime, o.transactionTime) &&
                Utils.equalEnum(multilegReportType, o.multilegReportType) &&
                Utils.equalString(trader, o.trader) &&
                Utils.equalString(xapiClientOrderID, o.xapiClientOrderID);
	}
	
    /**
     * Fills all the fields that writeExternal streams with random values; the three ids
     * orderUpdateID, exchangeOrderUpdateID and xapiClientOrderID pass 0.0 as the second argument,
     * while most other fields pass 0.1.
     */
    public void initRandom() {
        orderUpdateID = Utils.makeRandomString(17,0.0);
        exchangeOrderUpdateID = Utils.makeRandomString(17,0.0);
        orderRefUpdateID = Utils.makeRandomString(17,0.1);
        account = Utils.makeRandomString(17,0.1);
        exchange = Utils.makeRandomString(17,0.1);
        symbol = Utils.makeRandomString(17,0.1);
        orderStatus = Utils.makeRandomEnum(OrderStatus.class,0.1);
        orderState = Utils.makeRandomEnum(OrderState.class,0.1);
        orderQuantity = Utils.makeRandomInteger(10000,0.1);
        orderMinimumQuantity = Utils.makeRandomInteger(10000,0.1);
        orderMaxShowQuantity = Utils.makeRandomInteger(10000,0.1);
	    orderPrice = Utils.makeRandomBD(10,0.1);
        orderWithLimitPrice = Utils.makeRandomBD(10,0.1);
        orderSide = Utils.makeRandomEnum(OrderSide.class,0.1);
        orderDuration = Utils.makeRandomEnum(OrderDuration.class,0.1);
        orderType = Utils.makeRandomEnum(OrderType.class,0.1);
	    orderExpirationDate = Utils.makeRandomBusinessDate(0.1);
        fillTotalQuantity = Utils.makeRandomInteger(10000,0.1);
	    fillAveragePrice = Utils.makeRandomBD(10,0.1);
	    businessDate = Utils.makeRandomBusinessDate(0.1);
        orderUpdateType = Utils.makeRandomEnum(OrderUpdateType.class,0.1);
        orderRecordID = Utils.makeRandomString(17,0.1);
        timeOrderEvent = Utils.makeRandomTimeInNanos(0.1);
        orderRequestID = Utils.makeRandomString(17,0.1);
        orderCancelReplaceID = Utils.makeRandomString(17,0.1);
        // When makeRandomInteger returns null the reason is empty; otherwise it gets a random
        // reject reason and random text.
        orderEventReason = Utils.makeRandomInteger(10,0.3) == null ? new OrderEventReason() :
            new OrderEventReason(Utils.makeRandomEnum(SynevioRejectReason.class,0.0), Utils.makeRandomString(80, 0.5));
        fillQuantity = Utils.makeRandomInteger(10000,0.1);
        fillPrice = Utils.makeRandomBD(10,0.1);
        transactionTime = Utils.makeRandomTimeInMillis(0.1);
        multilegReportType = Utils.makeRandomEnum(MultilegReportType.class,0.1);
        trader = Utils.makeRandomString(17,0.1);
        xapiClientOrderID = Utils.makeRandomString(17, 0.);
    }

	/**
	 * Returns null when the random draw falls below mustBeNullChance, so with 0.2 roughly one call
	 * in five yields null; otherwise it returns a randomly filled update with a ticket id, which
	 * requires idGen.
	 */
	public static OrderUpdate createRandom(double mustBeNullChance) {
		if ( Utils.mRand.nextDouble() < mustBeNullChance )
			return null;
		final OrderUpdate o = new OrderUpdate();
		o.initRandom();
		return o;
	}

	@Override
	public Integer getOrderQuantity() {
		return orderQuantity;
	}

	public Integer getOrderMinimumQuantity() {
		return orderMinimumQuantity;
	}

	public Integer getOrderMaxShowQuantity() {
		return orderMaxShowQuantity;
	}

	public BigDecimal getOrderPrice() {
		return orderPrice;
	}

	public BigDecimal getOrderWithLimitPrice() {
		return orderWithLimitPrice;
	}

	public BusinessDate getOrderExpirationDate() {
		return orderExpirationDate;
	}
	
	/**
	 * Has idGen been initialized.
	 * @return true if it has been
	 */
    public static boolean initedIdGen() {
	    return idGen != null;
	}
    
    /**
     * Initialize id generator; note: it only sets it if has not been set before.
     * @param gen new generator
     */
    public static void initIdGen(ClientTicketGenerator gen) {
        // Only the first generator is kept; later calls leave the installed one in place, so this
        // cannot swap generators once set.
        if ( idGen == null )
            idGen = gen;
    }

    /**
     * Do generator need initialization
     * @return true if it does
     */
	static public boolean initIdGenNeeded() {
		// Always the opposite of initedIdGen.
		return idGen == null;
	}

	/**
	 * Get the currently set id generator
	 */
	public static ClientTicketGenerator getIdGen() {
		return idGen;
	}

    /**
     * Uses String.toUpperCase(), which follows the default locale; a null trader is left as is.
     */
    public void setTraderToUpperCase() {
        if (trader != null)
            trader = trader.toUpperCase();
    }

	@Override
	public BigDecimal getLimitPrice() {
		// For LIMIT orders the order price is the limit; for STOP_LIMIT the order price is the
		// stop trigger (see getStopPrice) and the limit sits in orderWithLimitPrice; other types
		// have no limit and return null.
		switch (getOrderType()) {
		case LIMIT:
			return getOrderPrice();
		case STOP_LIMIT:
			return getOrderWithLimitPrice();
		default:
			return null;
		}
	}

	@Override
	public BigDecimal getStopPrice() {
		// STOP and STOP_LIMIT both keep the stop trigger in the order price; every other type
		// returns null.
		switch (getOrderType()) {
		case STOP:
		case STOP_LIMIT:
			return getOrderPrice();
		default:
			return null;
		}
	}

	/**
	 * An update counts as a fill exactly when its type is TRADE, the same test toStringSmall uses
	 * to print fill details.
	 */
	public boolean isFill() {
		return this.orderUpdateType == OrderUpdateType.TRADE;
	}

	public String getXapiClientOrderID() {
		return xapiClientOrderID;
	}

	public void setXapiClientOrderID(String xapiClientOrderID) {
		this.xapiClientOrderID = xapiClientOrderID;
	}

	private static final long serialVersionUID = 1L;
	/**
	 * Shared by all instances and every constructor that draws an id; volatile so a generator
	 * installed on one thread is visible to others.
	 */
	public static volatile ClientTicketGenerator idGen = null;
	/**
	 * Written first by writeExternal; readExternal refuses any stream carrying a higher number.
	 */
	private static final int mVersion = 2;

	/**
	 * The declaration order of these fields does not define the stream layout; that order is fixed
	 * by writeExternal and readExternal.
	 */
	protected String orderUpdateID;
	protected String exchangeOrderUpdateID;
	protected String orderRefUpdateID;
    protected String account;
	protected String exchange;
	protected String symbol;
   	protected OrderStatus orderStatus;
	protected OrderState orderState;
	protected Integer orderQuantity;
	protected Integer orderMinimumQuantity;
	protected Integer orderMaxShowQuantity;
	protected BigDecimal orderPrice;
	protected BigDecimal orderWithLimitPrice;
    protected OrderSide orderSide;
    protected OrderDuration orderDuration;
    protected OrderType orderType;
	protected BusinessDate orderExpirationDate;
	/**
	 * fillTotalQuantity and fillAveragePrice hold the order's totals, which getQuantityRemaining
	 * and the summary text use.
	 */
	protected Integer fillTotalQuantity;
	protected BigDecimal fillAveragePrice;
	protected BusinessDate businessDate;
	protected OrderUpdateType orderUpdateType;
	protected String orderRecordID;
	/**
	 * Nanoseconds, unlike transactionTime below, which is in milliseconds.
	 */
	protected Long timeOrderEvent;
	protected String orderRequestID;
	protected String orderCancelReplaceID;
	protected OrderEventReason orderEventReason;
	/**
	 * fillQuantity and fillPrice describe the single execution a TRADE update reports; the
	 * record-based constructor leaves them null.
	 */
	protected Integer fillQuantity;
	protected BigDecimal fillPrice;
	protected Long transactionTime;
    protected MultilegReportType multilegReportType;
    protected String trader;
    protected String xapiClientOrderID;
    
    static {
        // Runs once at class load: each entry is passed through decode, and the results fill
        // strings, which readExternal and toStringSmall use for message and label text.
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
        final String[] str = new String[encoded.length];
        for (int idx = 0; idx < encoded.length; idx++)
            str[idx] = decode(encoded[idx]);
        strings = str;
    }

    /**
     * Reverses the XOR obfuscation applied to the string constants.
     */
    private static String decode(String encoded) {
        // Each character is XORed with a mask picked by its position modulo 5, so the masks repeat
        // every five characters; position 7 gives 7 % 5 = 2 and mask 89, and position 5 reuses
        // mask 118. The result is interned, so equal texts share one instance.
        final char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 5) {
            case 0:
                mask = 118;
                break;
            case 1:
                mask = 47;
                break;
            case 2:
                mask = 89;
                break;
            case 3:
                mask = 35;
                break;
            default:
                mask = 34;
                break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Set once by the static block and read by index in readExternal and toStringSmall; the
     * indices used there range from 0 to 11.
     */
    private static final String[] strings;
}
