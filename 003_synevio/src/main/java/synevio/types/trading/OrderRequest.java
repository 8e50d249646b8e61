/*
 * Holds one client order request and acts as the request side of OrderEvent: asRequest returns the
 * object itself and asUpdate throws. Every constructor path stamps or copies a nanosecond time,
 * and a time at or after Utils.FUTURE_TIME_NANOS marks a potential request. writeExternal and
 * readExternal stream all 21 fields in one fixed order behind a leading version int. initRandom,
 * writeExternal, readExternal and equalsAfterSerialization cover the same 21 fields, so a random
 * request can be written, read back and compared field by field.
 */
package synevio.types.trading;

import synevio.types.Utils;
import synevio.types.account.BusinessDate;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.math.BigDecimal;

/**
 * XAPI Order Request: a new order, a cancel or a replace that a client sends to the order server.
 * For a STOP_LIMIT order the price is the stop price and withLimitPrice the limit price.
 */
public class OrderRequest implements OrderEvent, Externalizable {
	private static final long serialVersionUID = 1L;
	/**
	 * Written first by writeExternal and checked by readExternal, which rejects any stream with a
	 * higher version; raising it makes readers that still hold the old value refuse the new
	 * streams.
	 */
	private static final int mVersion = 1;

	protected String account;
	protected String clientNote;
	/**
	 * This is also the event ID (getEventID, setEventID), and it is the only field that copy(true)
	 * replaces.
	 */
	protected String orderRequestID;
	protected String orderCancelReplaceID;
	protected String orderRecordID;
	protected OrderRequestType orderRequestType;
	protected String exchange;
	protected String symbol;
	protected OrderType orderType;
	protected Integer quantity;
	protected Integer minimumQuantity;
	protected Integer maxShowQuantity;
	protected BigDecimal price;
	protected BigDecimal withLimitPrice;
	protected OrderSide orderSide;
	protected OrderDuration orderDuration;
	protected BusinessDate expirationDate;
	/**
	 * A non-null value is what isStrategyOrder tests.
	 */
	protected Long strategyId;
	/**
	 * Nanosecond time of the event; isPotential compares it with Utils.FUTURE_TIME_NANOS.
	 */
	protected Long timeOrderEvent;
	/**
	 * Neither this field nor xapiClientOrderID has a constructor parameter or setter; within this
	 * class they are assigned only by the copy constructor, readExternal and initRandom.
	 */
	protected String trader;
	protected String xapiClientOrderID;

	/**
	 * Stamps the request with Utils.nowInNanosUnique, so a new request has a time before any other
	 * field is set.
	 */
	public OrderRequest() {
		timeOrderEvent = Utils.nowInNanosUnique();
	}

	public OrderRequest(String account, String clientNote, String orderRequestID, String orderCancelReplaceID,
			String orderRecordID, OrderRequestType orderRequestType, String exchange, String symbol,
			OrderType orderType, Integer quantity, Integer minimumQuantity, Integer maxShowQuantity,
			BigDecimal price, BigDecimal withLimitPrice, OrderSide orderSide, OrderDuration orderDuration,
			BusinessDate expirationDate, Long strategyId) {
		// Calling this() gives the full constructor the same time stamp; trader and
		// xapiClientOrderID stay null.
		this();
		this.account = account;
		this.clientNote = clientNote;
		this.orderRequestID = orderRequestID;
		this.orderCancelReplaceID = orderCancelReplaceID;
		this.orderRecordID = orderRecordID;
		this.orderRequestType = orderRequestType;
		this.exchange = exchange;
		this.symbol = symbol;
		this.orderType = orderType;
		this.quantity = quantity;
		this.minimumQuantity = minimumQuantity;
		this.maxShowQuantity = maxShowQuantity;
		this.price = price;
		this.withLimitPrice = withLimitPrice;
		this.orderSide = orderSide;
		this.orderDuration = orderDuration;
		this.expirationDate = expirationDate;
		this.strategyId = strategyId;
	}

	/**
	 * Copy of a request; with newID it gets a new request ID from the ticket generator.
	 */
	public OrderRequest(OrderRequest src, boolean newID) {
		// Does not call this(), so the copy keeps src's timeOrderEvent rather than taking a new
		// time; a potential request copied this way stays potential.
		account = src.account;
		clientNote = src.clientNote;
		orderRequestID = src.orderRequestID;
		orderCancelReplaceID = src.orderCancelReplaceID;
		orderRecordID = src.orderRecordID;
		orderRequestType = src.orderRequestType;
		exchange = src.exchange;
		symbol = src.symbol;
		orderType = src.orderType;
		quantity = src.quantity;
		minimumQuantity = src.minimumQuantity;
		maxShowQuantity = src.maxShowQuantity;
		price = src.price;
		withLimitPrice = src.withLimitPrice;
		orderSide = src.orderSide;
		orderDuration = src.orderDuration;
		expirationDate = src.expirationDate;
		strategyId = src.strategyId;
		timeOrderEvent = src.timeOrderEvent;
		trader = src.trader;
		xapiClientOrderID = src.xapiClientOrderID;
		// Only the request ID changes; orderRecordID and every other field keep src's values.
		if (newID)
			orderRequestID = OrderUpdate.idGen.nextTicket();
	}

	@Override
	public OrderRequest copy(boolean newID) {
		// Returns the covariant type OrderRequest, so callers of this class need no cast.
		return new OrderRequest(this, newID);
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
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

	public String getOrderRecordID() {
		return orderRecordID;
	}

	public void setOrderRecordID(String orderRecordID) {
		this.orderRecordID = orderRecordID;
	}

	public OrderRequestType getOrderRequestType() {
		return orderRequestType;
	}

	public void setOrderRequestType(OrderRequestType orderRequestType) {
		this.orderRequestType = orderRequestType;
	}

	public String getExchange() {
		return exchange;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public OrderType getOrderType() {
		return orderType;
	}

	public void setOrderType(OrderType orderType) {
		this.orderType = orderType;
	}

	public Integer getQuantity() {
		return quantity;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

	public Integer getMinimumQuantity() {
		return minimumQuantity;
	}

	public Integer getMaxShowQuantity() {
		return maxShowQuantity;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public BigDecimal getWithLimitPrice() {
		return withLimitPrice;
	}

	public void setWithLimitPrice(BigDecimal withLimitPrice) {
		this.withLimitPrice = withLimitPrice;
	}

	public OrderSide getOrderSide() {
		return orderSide;
	}

	public void setOrderSide(OrderSide orderSide) {
		this.orderSide = orderSide;
	}

	public OrderDuration getOrderDuration() {
		return orderDuration;
	}

	public void setOrderDuration(OrderDuration orderDuration) {
		this.orderDuration = orderDuration;
	}

	public BusinessDate getExpirationDate() {
		return expirationDate;
	}

	public Long getStrategyId() {
		return strategyId;
	}

	public void setStrategyId(Long strategyId) {
		this.strategyId = strategyId;
	}

	@Override
	public Long getTimeOrderEvent() {
		return timeOrderEvent;
	}

	@Override
	public void setTimeOrderEvent(Long time) {
		timeOrderEvent = time;
	}

	public String getTrader() {
		return trader;
	}

	/**
	 * Combines exchange and symbol through Utils.encodeExchangeAndSymbol; toStringSmall prints
	 * this form.
	 */
	public String getExchSym() {
		return Utils.encodeExchangeAndSymbol(exchange, symbol);
	}

	/**
	 * A request made by a strategy carries the strategy's id.
	 */
	public boolean isStrategyOrder() {
		return strategyId != null;
	}

	/**
	 * A potential request is one not yet sent: it is timed at or after Utils.FUTURE_TIME_NANOS
	 * (see OrderRecordWithSubmits).
	 */
	public boolean isPotential() {
		// A null time is not potential, and the bound is inclusive: a time equal to
		// Utils.FUTURE_TIME_NANOS counts as potential.
		return timeOrderEvent != null && timeOrderEvent >= Utils.FUTURE_TIME_NANOS;
	}

	/**
	 * Changes the fields in place and leaves null ones null; setSymbolUppercase below works the
	 * same way on exchange and symbol.
	 */
	public void setUsernameUppercase() {
		if (account != null)
			account = account.toUpperCase();
		if (trader != null)
			trader = trader.toUpperCase();
	}

	public void setSymbolUppercase() {
		if (exchange != null)
			exchange = exchange.toUpperCase();
		if (symbol != null)
			symbol = symbol.toUpperCase();
	}

	@Override
	public OrderRequest asRequest() {
		return this;
	}

	@Override
	public OrderUpdate asUpdate() {
		// A request never converts to an update, so callers check isUpdate or isRequest before
		// calling this.
		throw new ClassCastException();
	}

	@Override
	public boolean isRequest() {
		return true;
	}

	@Override
	public boolean isUpdate() {
		return false;
	}

	@Override
	public String getEventID() {
		// The event ID of a request is its orderRequestID, so setEventID and setOrderRequestID
		// write the same field.
		return orderRequestID;
	}

	@Override
	public void setEventID(String id) {
		orderRequestID = id;
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// The exception message is the unexpected version number; a version equal to or below
		// mVersion is read with the current layout.
		int version = in.readInt();
		if (version > mVersion)
			throw new IOException(String.valueOf(version));

		// Each read here must stay in step with the write of the same field in writeExternal,
		// since the stream carries no field names.
		account = Utils.externalizeReadString(in);
		clientNote = Utils.externalizeReadString(in);
		orderRequestID = Utils.externalizeReadString(in);
		orderCancelReplaceID = Utils.externalizeReadString(in);
		orderRecordID = Utils.externalizeReadString(in);
		// Each enum read passes that enum's INVALID constant as its default.
		orderRequestType = Utils.externalizeReadEnum(in, OrderRequestType.INVALID);
		exchange = Utils.externalizeReadString(in);
		symbol = Utils.externalizeReadString(in);
		orderType = Utils.externalizeReadEnum(in, OrderType.INVALID);
		quantity = Utils.externalizeReadInt(in);
		minimumQuantity = Utils.externalizeReadInt(in);
		maxShowQuantity = Utils.externalizeReadInt(in);
		// Price, withLimitPrice and expirationDate go through writeObject and readObject, so they
		// use standard Java serialization and are cast back here.
		price = (BigDecimal) in.readObject();
		withLimitPrice = (BigDecimal) in.readObject();
		orderSide = Utils.externalizeReadEnum(in, OrderSide.INVALID);
		orderDuration = Utils.externalizeReadEnum(in, OrderDuration.INVALID);
		expirationDate = (BusinessDate) in.readObject();
		strategyId = Utils.externalizeReadLong(in);
		timeOrderEvent = Utils.externalizeReadLong(in);
		trader = Utils.externalizeReadString(in);
		xapiClientOrderID = Utils.externalizeReadString(in);
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// The version goes first so that readExternal can check it before reading any field.
		out.writeInt(mVersion);
		Utils.externalizeWriteString(out, account);
		Utils.externalizeWriteString(out, clientNote);
		Utils.externalizeWriteString(out, orderRequestID);
		Utils.externalizeWriteString(out, orderCancelReplaceID);
		Utils.externalizeWriteString(out, orderRecordID);
		Utils.externalizeWriteEnum(out, orderRequestType);
		Utils.externalizeWriteString(out, exchange);
		Utils.externalizeWriteString(out, symbol);
		Utils.externalizeWriteEnum(out, orderType);
		Utils.externalizeWriteInt(out, quantity);
		Utils.externalizeWriteInt(out, minimumQuantity);
		Utils.externalizeWriteInt(out, maxShowQuantity);
		out.writeObject(price);
		out.writeObject(withLimitPrice);
		Utils.externalizeWriteEnum(out, orderSide);
		Utils.externalizeWriteEnum(out, orderDuration);
		out.writeObject(expirationDate);
		Utils.externalizeWriteLong(out, strategyId);
		Utils.externalizeWriteLong(out, timeOrderEvent);
		Utils.externalizeWriteString(out, trader);
		Utils.externalizeWriteString(out, xapiClientOrderID);
	}

	@Override
	public boolean equalsAfterSerialization(OrderEvent ev) {
		// A null argument or an update fails the instanceof test and yields false.
		if (!(ev instanceof OrderRequest))
			return false;
		final OrderRequest o = (OrderRequest) ev;
		// All 21 fields take part, timeOrderEvent included, so two requests alike in every other
		// field still differ when their times differ.
		return
				Utils.equalString(account, o.account) &&
				Utils.equalString(clientNote, o.clientNote) &&
				Utils.equalString(orderRequestID, o.orderRequestID) &&
				Utils.equalString(orderCancelReplaceID, o.orderCancelReplaceID) &&
				Utils.equalString(orderRecordID, o.orderRecordID) &&
				Utils.equalEnum(orderRequestType, o.orderRequestType) &&
				Utils.equalString(exchange, o.exchange) &&
				Utils.equalString(symbol, o.symbol) &&
				Utils.equalEnum(orderType, o.orderType) &&
				Utils.equalInteger(quantity, o.quantity) &&
				Utils.equalInteger(minimumQuantity, o.minimumQuantity) &&
				Utils.equalInteger(maxShowQuantity, o.maxShowQuantity) &&
				Utils.equalBigDecimal(price, o.price) &&
				Utils.equalBigDecimal(withLimitPrice, o.withLimitPrice) &&
				Utils.equalEnum(orderSide, o.orderSide) &&
				Utils.equalEnum(orderDuration, o.orderDuration) &&
				Utils.equalBusinessDate(expirationDate, o.expirationDate) &&
				Utils.equalLong(strategyId, o.strategyId) &&
				Utils.equalLong(timeOrderEvent, o.timeOrderEvent) &&
				Utils.equalString(trader, o.trader) &&
				Utils.equalString(xapiClientOrderID, o.xapiClientOrderID);
	}

	public void initRandom() {
		// Fills all 21 fields that writeExternal writes, each with the same 0.1 argument.
		account = Utils.makeRandomString(17, 0.1);
		clientNote = Utils.makeRandomString(17, 0.1);
		orderRequestID = Utils.makeRandomString(17, 0.1);
		orderCancelReplaceID = Utils.makeRandomString(17, 0.1);
		orderRecordID = Utils.makeRandomString(17, 0.1);
		orderRequestType = Utils.makeRandomEnum(OrderRequestType.class, 0.1);
		exchange = Utils.makeRandomString(17, 0.1);
		symbol = Utils.makeRandomString(17, 0.1);
		orderType = Utils.makeRandomEnum(OrderType.class, 0.1);
		quantity = Utils.makeRandomInteger(10000, 0.1);
		minimumQuantity = Utils.makeRandomInteger(10000, 0.1);
		maxShowQuantity = Utils.makeRandomInteger(10000, 0.1);
		price = Utils.makeRandomBD(10, 0.1);
		withLimitPrice = Utils.makeRandomBD(10, 0.1);
		orderSide = Utils.makeRandomEnum(OrderSide.class, 0.1);
		orderDuration = Utils.makeRandomEnum(OrderDuration.class, 0.1);
		expirationDate = Utils.makeRandomBusinessDate(0.1);
		// strategyId is drawn with the time generator and so takes a nanosecond-sized Long value.
		strategyId = Utils.makeRandomTimeInNanos(0.1);
		timeOrderEvent = Utils.makeRandomTimeInNanos(0.1);
		trader = Utils.makeRandomString(17, 0.1);
		xapiClientOrderID = Utils.makeRandomString(17, 0.1);
	}

	public static OrderRequest createRandom(double mustBeNullChance) {
		// With mustBeNullChance 0.25, a draw of 0.2 returns null and a draw of 0.6 builds a
		// request.
		if (Utils.mRand.nextDouble() < mustBeNullChance)
			return null;
		// The constructor's time stamp is overwritten when initRandom sets timeOrderEvent.
		final OrderRequest o = new OrderRequest();
		o.initRandom();
		return o;
	}

	@Override
	public String toString() {
		return toStringSmall();
	}

	@Override
	public String toStringSmall() {
		// A null price prints as an empty field, and stripTrailingZeros with toPlainString turns
		// 101.2500 into "101.25"; other null fields print as "null" through string concatenation.
		return orderRequestType + " " + orderSide + " " + quantity + " " + getExchSym() + " "
				+ (price == null ? "" : price.stripTrailingZeros().toPlainString()) + " " + orderType + " "
				+ orderRequestID + " " + orderRecordID + " " + account;
	}
}
