/*
 * Turns input parameters into one order and tracks it. instantiate copies the parameter values
 * into the order fields, with prices kept as formulas. makeOrderRequest assembles a request from
 * those fields on demand. The request is submitted on the first change to live;
 * onUpdateMyOrderRecord then folds each fill into the filled quantity and average price. The actor
 * stops when nothing remains or the order is completed. onStopping sends a cancel for an open
 * order and stops at once.
 */
package synevio.types.trading.strategy;

import synevio.types.Defs;
import synevio.types.trading.OrderDuration;
import synevio.types.trading.OrderRecord;
import synevio.types.trading.OrderRequest;
import synevio.types.trading.OrderRequestType;
import synevio.types.trading.OrderSide;
import synevio.types.trading.OrderState;
import synevio.types.trading.OrderType;
import synevio.types.trading.OrderUpdate;
import synevio.types.trading.OrderUpdateType;
import synevio.types.trading.strategy.variables.AccountParam;
import synevio.types.trading.strategy.variables.AllowPotentialParam;
import synevio.types.trading.strategy.variables.Formula;
import synevio.types.trading.strategy.variables.LongParam;
import synevio.types.trading.strategy.variables.OrderDurationParam;
import synevio.types.trading.strategy.variables.OrderEventParam;
import synevio.types.trading.strategy.variables.OrderOutputParam;
import synevio.types.trading.strategy.variables.OrderSideParam;
import synevio.types.trading.strategy.variables.OrderTypeParam;
import synevio.types.trading.strategy.variables.PriceParam;
import synevio.types.trading.strategy.variables.QuantityParam;
import synevio.types.trading.strategy.variables.StrategyParam;
import synevio.types.trading.strategy.variables.SubmitParam;
import synevio.types.trading.strategy.variables.SymbolParam;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * One order: its fields come from the inputs (each may be a formula); when the actor goes live the
 * order is sent, its fills are followed, and the actor is done when the order is filled or ends.
 */
public class StrategyActorSingleOrder extends StrategyActor {
	private static final long serialVersionUID = 1L;
	public static final String pn_Account = "Account", pn_Symbol = "Symbol", pn_Side = "Side", pn_Quantity = "Quantity",
			pn_OrderType = "OrderType", pn_Price = "Price", pn_AuxPrice = "AuxPrice", pn_Duration = "Duration";
	public static final String pn_UpdateOrderDelay = "UpdateOrderDelay";
	public static final String fn_OrderType = "OrderType";
	public static final String pn_Submit = "Submit", pn_OrderEvent = "OrderEvent";

	/**
	 * Template whose copy is the starting point for every request that makeOrderRequest builds.
	 */
	protected OrderRequest order1;
	/**
	 * Guards against submitting twice; subclasses that send their own orders set it as well.
	 */
	protected boolean alreadySubmitted;
	protected boolean allowPotential;
	/**
	 * Milliseconds; the UpdateOrderDelay input defaults to this value and can replace it in
	 * instantiate.
	 */
	protected long maxUpdateOrderDelay = 20000;
	/**
	 * Filled from the submitted request and attached to later requests, such as a cancel, so they
	 * refer to the same order.
	 */
	protected String orderId;

	public StrategyActorSingleOrder() { super(); orderLike = true; }
	public StrategyActorSingleOrder(Strategy s, String paramPrefix, String paramPrefixAnn) {
		super(s, paramPrefix, paramPrefixAnn);
		orderLike = true;
		order1 = new OrderRequest();
	}
	public StrategyActorSingleOrder(Strategy s, String paramPrefix, String paramPrefixAnn, OrderRequest order) {
		this(s, paramPrefix, paramPrefixAnn);
		if (order != null) setOrderRequest(order);
	}

	/** Takes the fields of the request as the desired order. */
	public void setOrderRequest(OrderRequest order) {
		// The request is kept as the template and each field is copied into the actor, with the
		// with-limit price becoming the aux price.
		order1 = order;
		setOrderAccount(order.getAccount());
		setOrderExchSym(order.getExchSym());
		setOrderSide(order.getOrderSide());
		setDesiredDuration(order.getOrderDuration());
		setDesiredOrderType(order.getOrderType());
		setDesiredPrice(order.getPrice());
		setDesiredAuxPrice(order.getWithLimitPrice());
		setDesiredQuantity(order.getQuantity());
	}
	public void setDesiredOrderType(OrderType type) { setFormulaValue(fn_OrderType, type); }
	public OrderType getDesiredOrderType() { return (OrderType)getFormulaValue(fn_OrderType); }
	public void setDesiredQuantity(int q) { setDesiredQuantity(Integer.valueOf(q)); }
	public void setAllowPotential(boolean b) { allowPotential = b; }
	/** A potential order is not sent until its prices are known: it waits with invalid prices. */
	public void customizeForPotential() {
		if (!allowPotential) return;
		// Only missing prices are replaced, so prices that are already set are kept.
		if (getDesiredPrice() == null) setDesiredPrice(Defs.INVALID_BIG_DECIMAL);
		if (getDesiredAuxPrice() == null) setDesiredAuxPrice(Defs.INVALID_BIG_DECIMAL);
	}
	public void setAlreadySubmitted(boolean b) { alreadySubmitted = b; }
	public void updateOrderId(String id) { orderId = id; }
	public void setMaxUpdateOrderDelay(long ms) { maxUpdateOrderDelay = ms; }

	/** The order as the formulas give it now. */
	public OrderRequest makeOrderRequest() {
		// Starting from a copy keeps the template untouched while its other fields carry over.
		OrderRequest r = order1 == null ? new OrderRequest() : order1.copy(false);
		r.setOrderRequestType(OrderRequestType.NEW_ORDER);
		r.setAccount(getOrderAccount());
		String exchSym = getOrderExchSym();
		if (exchSym != null) {
			// Exchange and symbol are both decoded from one combined string; a null string leaves
			// the template's values.
			r.setExchange(synevio.types.Utils.decodeExchange(exchSym));
			r.setSymbol(synevio.types.Utils.decodeSymbol(exchSym));
		}
		r.setOrderSide(getOrderSide());
		r.setOrderType(getDesiredOrderType());
		r.setOrderDuration(getDesiredDuration());
		r.setPrice(getDesiredPrice());
		r.setWithLimitPrice(getDesiredAuxPrice());
		r.setQuantity(getDesiredQuantity());
		// The strategy id and order id are added only when known.
		if (stratContext != null) r.setStrategyId(stratContext.getId());
		if (orderId != null) r.setOrderRecordID(orderId);
		return r;
	}

	@Override
	public void onChangeActive(PotentialState state, boolean changed) {
		if (state.isLive() && changed && !alreadySubmitted) {
			OrderRequest r = makeOrderRequest();
			alreadySubmitted = true;
			// Takes whatever order record id the request carries, so later cancels use the same
			// id.
			orderId = r.getOrderRecordID();
			if (stratContext != null) {
				// The submitted request is published as the Submit output before it is sent.
				stratContext.si.setOutputParam(paramPrefix + pn_Submit, r.toStringSmall(), true, getSynevioClient());
				stratContext.submitOrderRequest(r);
			}
		}
	}
	/** Cancels the working order, then is done. */
	@Override
	public void onStopping() {
		// A cancel is sent only for an order that was submitted, has a known id, is not done and
		// still has quantity left.
		if (alreadySubmitted && !getIsDone() && orderId != null && getRemainingQuantity() > 0 && stratContext != null) {
			OrderRequest c = makeOrderRequest();
			c.setOrderRequestType(OrderRequestType.CANCEL_REQUEST);
			stratContext.submitOrderRequest(c);
		}
		// Stops right after asking for the cancel, without waiting for it to be confirmed.
		stop(getId(), "");
	}
	@Override
	public void onUpdateMyOrderRecord(OrderRecord or, OrderUpdate update, OrderUpdateType type, StrategyPosition before, StrategyPosition after) {
		if (stratContext != null)
			stratContext.si.setOutputParam(paramPrefix + pn_OrderEvent, update.toStringSmall(), true, getSynevioClient());
		Integer fill = update.getFillQuantity();
		if (fill != null && fill > 0 && update.getFillPrice() != null) {
			int old = getFilledQuantity();
			BigDecimal oldAvg = getFilledAvgPrice();
			BigDecimal total = update.getFillPrice().multiply(BigDecimal.valueOf(fill));
			// With 100 already filled at 10.00 and a new fill of 50 at 10.30, the total is 1000 +
			// 515 = 1515 over 150, giving 10.10. A previous invalid average is left out of the
			// sum.
			if (old > 0 && oldAvg.compareTo(Defs.INVALID_BIG_DECIMAL) != 0) total = total.add(oldAvg.multiply(BigDecimal.valueOf(old)));
			setFilledQuantity(old + fill);
			setFilledAvgPrice(total.divide(BigDecimal.valueOf(old + fill), java.math.MathContext.DECIMAL64));
		}
		Integer remaining = update.getQuantityRemaining();
		if (remaining != null) setRemainingQuantity(remaining);
		// The actor stops when nothing remains or the order is COMPLETED, with the order state's
		// name as the reason.
		if ((remaining != null && remaining <= 0) || update.getOrderState() == OrderState.COMPLETED)
			stop(getId(), String.valueOf(update.getOrderState()));
	}

	@Override
	public List<StrategyParam> getInputParams() {
		List<StrategyParam> res = new ArrayList<StrategyParam>();
		res.add(new AccountParam(pn_Account));
		res.add(new SymbolParam(pn_Symbol));
		res.add(new OrderSideParam(pn_Side, OrderSide.BUY));
		res.add(new QuantityParam(pn_Quantity));
		res.add(new OrderTypeParam(pn_OrderType, OrderType.LIMIT));
		// The price and aux price inputs each get a visibility constraint tied to the OrderType
		// input.
		res.add(new PriceParam(pn_Price).addPriceVizConstraint(true, pn_OrderType));
		res.add(new PriceParam(pn_AuxPrice).addPriceVizConstraint(false, pn_OrderType));
		res.add(new OrderDurationParam(pn_Duration, OrderDuration.DAY));
		res.add(new LongParam(pn_UpdateOrderDelay, maxUpdateOrderDelay, 0L, Long.MAX_VALUE));
		res.addAll(super.getInputParams());
		return res;
	}
	@Override
	public List<StrategyParam> getOutputParams(List<StrategyParam> inputParams) {
		List<StrategyParam> res = super.getOutputParams(inputParams);
		List<StrategyParam> order = new ArrayList<StrategyParam>();
		for (StrategyParam p : inputParams == null ? getInputParams() : inputParams)
			if (!(p instanceof AllowPotentialParam) && !(p instanceof LongParam)) order.add(p.copy());
		res.add(new OrderOutputParam(order));
		res.add(new SubmitParam(pn_Submit));
		res.add(new OrderEventParam(pn_OrderEvent));
		return res;
	}
	@Override
	public StrategyActor instantiate(Strategy s, PotentialState state, List<StrategyParam> inputParams, String paramPrefix,
			String paramPrefixAnn, StrategyActor instance) {
		StrategyActorSingleOrder a = instance != null ? (StrategyActorSingleOrder)instance : new StrategyActorSingleOrder(s, paramPrefix, paramPrefixAnn);
		super.instantiate(s, state, inputParams, paramPrefix, paramPrefixAnn, a);
		a.setOrderAccount(a.getStringParamValue(pn_Account, inputParams));
		a.setOrderExchSym(a.getStringParamValue(pn_Symbol, inputParams));
		a.setOrderSide(a.getEnumParamValue(pn_Side, inputParams, OrderSide.BUY));
		a.setDesiredQuantity(a.getIntParamValue(pn_Quantity, inputParams));
		a.setDesiredOrderType(a.getEnumParamValue(pn_OrderType, inputParams, OrderType.LIMIT));
		a.setDesiredDuration(a.getEnumParamValue(pn_Duration, inputParams, OrderDuration.DAY));
		// Prices are read as formulas rather than fixed values, so the desired price can follow
		// other values.
		a.getParamFormulasInto(fn_DesiredPrice, inputParams, pn_Price);
		a.getParamFormulasInto(fn_DesiredAuxPrice, inputParams, pn_AuxPrice);
		Long delay = a.getLongParamValue(pn_UpdateOrderDelay, inputParams);
		// A missing delay keeps the current value.
		if (delay != null) a.maxUpdateOrderDelay = delay;
		a.allowPotential = a.getBooleanParamValue(AllowPotentialParam.pn_AllowPotential, inputParams);
		return a;
	}
	@Override public boolean isSimpleParams() { return true; }
	@Override protected StrategyActor getTracedInstance() { return new StrategyActorSingleOrder(); }
}
