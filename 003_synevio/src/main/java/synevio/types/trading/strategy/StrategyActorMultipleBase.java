/*
 * Builds a composite actor from numbered sub-actors and reports their orders as one. instantiate
 * reads the count from the NumSubStrategies input and creates each sub-actor from its
 * SubStrategy<i> parameter in WAIT state. It then hands the list to build. When this actor goes
 * live it starts every sub-actor. Stopping cascades down to the children, and this actor finishes
 * once allStopped holds. The filled quantity, average price and order status are worked out from
 * the sub-actors that are order-like and have left WAIT. The static helpers read and set the same
 * SubStrategy<i> and NumSubStrategies parameters that getInputParams declares.
 */
package synevio.types.trading.strategy;

import synevio.types.Defs;
import synevio.types.trading.OrderStatus;
import synevio.types.trading.strategy.variables.Formula;
import synevio.types.trading.strategy.variables.ListOfParam;
import synevio.types.trading.strategy.variables.StrategyCustomizer;
import synevio.types.trading.strategy.variables.StrategyParam;
import synevio.types.trading.strategy.variables.StrategyUpdateInfo;
import synevio.types.trading.strategy.variables.SubStrategyParam;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;

/**
 * An actor made of numbered sub-actors: its inputs hold how many (a ListOfParam) and one
 * sub-strategy parameter for each, and it starts all of them when it goes live and is done
 * when all of them are.
 */
public class StrategyActorMultipleBase extends StrategyActor {
	private static final long serialVersionUID = 1L;
	/**
	 * Highest number of sub-strategy parameters declared; getInputParams and setLOP both loop from
	 * 1 to this value.
	 */
	public static final int MaxSubActors = 9;
	public static final String pn_NumSubStrategies = "NumSubStrategies";
	public static final String pn_SubStrategy = "SubStrategy";
	public static final String pn_SubStrategyOut = "Out";


	public StrategyActorMultipleBase() { super(); }
	public StrategyActorMultipleBase(Strategy s, String paramPrefix, String paramPrefixAnn) { super(s, paramPrefix, paramPrefixAnn); }

	/**
	 * Short alias for getSubStrategyParamName.
	 */
	public static String getSSPN(int i) { return getSubStrategyParamName(i); }
	/**
	 * For i = 3 this gives "SubStrategy3", and the output name below gives "SubStrategy3Out".
	 */
	public static String getSubStrategyParamName(int i) { return pn_SubStrategy + i; }
	public static String getSubStrategyOutputParamName(int i) { return pn_SubStrategy + i + pn_SubStrategyOut; }

	// ---- sub-actors

	/** Takes the actors as the sub-actors, in order. */
	public void build(List<? extends StrategyActor> actors) {
		// Clearing first makes build replace the current children rather than append to them.
		clearSubActors();
		for (StrategyActor a : actors) addSubActor(a);
	}
	/**
	 * A sub-actor counts as started as soon as its active state is anything other than WAIT.
	 */
	protected boolean subActorHasStarted(StrategyActor subActor, int index) { return !subActor.getActive().isWait(); }
	/** Whether the sub-actor counts for the order fields of this actor. */
	protected boolean relevantSubActor(StrategyActor sa) {
		// Sub-actors that are not order-like or are still waiting add nothing to the fills or the
		// status.
		return sa.getOrderLike() && subActorHasStarted(sa, subActors.indexOf(sa));
	}

	@Override
	public void onChangeActive(PotentialState state, boolean changed) {
		if (state.isLive() && changed)
			for (StrategyActor a : new ArrayList<StrategyActor>(subActors)) a.start(getId());
	}
	@Override
	public void onSubChangeActive(StrategyActor child, PotentialState state) {
		// Each time a child reaches done, this checks whether it was the last; if so, the
		// composite stops itself.
		if (state.isDone() && allStopped()) stop(getId(), "");
	}
	/** Winds down the sub-actors; done when they all are. */
	@Override
	public void onStopping() {
		// A second call while stopping or after done returns at once, so children are not asked
		// twice.
		if (active.isDone() || active.isStopping()) return;
		setActive(PotentialState.STOPPING, getId());
		for (StrategyActor a : new ArrayList<StrategyActor>(subActors)) if (!a.getIsDone()) a.onStopping();
		// If every child finished synchronously, stop now; otherwise onSubChangeActive stops this
		// actor when the last child is done.
		if (allStopped()) stop(getId(), "");
	}
	@Override
	public void stop(Long stopperId, String reason) {
		// Children still running are stopped first, with this actor's id as the stopper, before
		// this actor's own state changes.
		for (StrategyActor a : new ArrayList<StrategyActor>(subActors)) if (!a.getIsDone()) a.stop(getId(), reason);
		super.stop(stopperId, reason);
	}
	@Override
	public void onUpdateFromClient(StrategyUpdateInfo info, boolean isRequested) {
		// Client updates are passed to every sub-actor, whether it has started or not.
		for (StrategyActor a : subActors) a.onUpdateFromClient(info, isRequested);
	}

	// ---- order fields from the sub-actors

	protected BigDecimal getFilledAvgPriceHelper() {
		BigDecimal total = BigDecimal.ZERO;
		int qty = 0;
		for (StrategyActor a : subActors) {
			if (!relevantSubActor(a)) continue;
			int q = a.getFilledQuantity();
			BigDecimal p = a.getFilledAvgPrice();
			// Entries with no fill, a null price or the invalid-price marker are skipped, so they
			// do not skew the average.
			if (q <= 0 || p == null || p.compareTo(Defs.INVALID_BIG_DECIMAL) == 0) continue;
			// Weighted sum: sub-actor A with 10 filled at 100 and B with 30 at 104 gives 1000 +
			// 3120 = 4120 over 40, which is 103.
			total = total.add(p.multiply(BigDecimal.valueOf(q)));
			qty += q;
		}
		// With no usable fills the invalid-price marker is returned. DECIMAL64 rounds to 16
		// digits, so a non-terminating quotient such as 10/3 does not throw.
		return qty == 0 ? Defs.INVALID_BIG_DECIMAL : total.divide(BigDecimal.valueOf(qty), MathContext.DECIMAL64);
	}
	protected Integer getFilledQuantityHelper() {
		int qty = 0;
		// Negative filled quantities count as zero.
		for (StrategyActor a : subActors) if (relevantSubActor(a)) qty += Math.max(0, a.getFilledQuantity());
		return qty;
	}
	protected Integer getRemainingQuantityHelper() {
		Integer q = getOrderQuantity();
		// When the order quantity is null or equals that fixed value, it is returned unchanged.
		// Otherwise the relevant fills are subtracted, so 100 ordered with 30 filled gives 70.
		return q == null || q == -876542310 ? q : q - getFilledQuantityHelper();
	}
	/** The order status is that of the first live order-like sub-actor (else of the last relevant one). */
	protected void setOrderStatusFormula() {
		setOrderStatus(new Formula<EnumAndMsg<OrderStatus>>(this) {
			@Override
			public EnumAndMsg<OrderStatus> computeValue() {
				EnumAndMsg<OrderStatus> res = null;
				for (StrategyActor a : subActors) {
					if (!relevantSubActor(a) || a.getOrderStatus() == null) continue;
					res = new EnumAndMsg<OrderStatus>(a.getOrderStatus(), a.getOrderStatusMsg());
					// The loop breaks at the first live sub-actor. If none is live, the status of
					// the last relevant sub-actor wins, and it is null when none has a status.
					if (a.getActive().isLive()) break;
				}
				return res;
			}
		});
	}

	// ---- parameters

	protected StrategyActorMultipleBase newActorWrapper(Strategy s, String paramPrefix, String paramPrefixAnn, boolean flag) {
		// instantiate calls this factory when no instance is supplied, so subclasses override it
		// to get their own type.
		return new StrategyActorMultipleBase(s, paramPrefix, paramPrefixAnn);
	}
	@Override
	public StrategyActor instantiate(Strategy s, PotentialState state, List<StrategyParam> inputParams, String paramPrefix,
			String paramPrefixAnn, StrategyActor instance) {
		StrategyActorMultipleBase res = instance != null ? (StrategyActorMultipleBase)instance : newActorWrapper(s, paramPrefix, paramPrefixAnn, false);
		super.instantiate(s, state, inputParams, paramPrefix, paramPrefixAnn, res);
		List<StrategyActor> subs = new ArrayList<StrategyActor>();
		// Sub-actors that cannot be built from their parameter are left out, so a child's position
		// in subActors can differ from its parameter number i.
		int n = getLOP(inputParams);
		for (int i = 1; i <= n; i++) {
			StrategyActor sub = res.instantiateFromSubParam(getSubStrategyParamName(i), s, PotentialState.WAIT, inputParams, res,
					getSubStrategyOutputParamName(i));
			if (sub != null) subs.add(sub);
		}
		res.build(subs);
		return res;
	}
	@Override
	public List<StrategyParam> getInputParams() {
		List<StrategyParam> res = new ArrayList<StrategyParam>();
		// The count comes first, then SubStrategy1 to SubStrategy9. Only the first two are
		// visible, which matches setLOP showing the first n.
		res.add(new ListOfParam(pn_NumSubStrategies, 2, 1, MaxSubActors));
		res.addAll(super.getInputParams());
		for (int i = 1; i <= MaxSubActors; i++) {
			SubStrategyParam sp = new SubStrategyParam(getSubStrategyParamName(i), "", "", "", "", null, null);
			sp.setVisible(i <= 2);
			addSubCustomizerConstraint(sp);
			res.add(sp);
		}
		return res;
	}
	/** Hook for the constraint that gives a sub-strategy its customizer. */
	public void addSubCustomizerConstraint(SubStrategyParam sp) { }
	@Override
	public List<StrategyParam> getOutputParams(List<StrategyParam> inputParams) {
		List<StrategyParam> res = super.getOutputParams(inputParams);
		int n = inputParams == null ? 0 : getLOP(inputParams);
		for (int i = 1; i <= n; i++) {
			SubStrategyParam in = getSubOrderParam(i, inputParams);
			if (in == null) continue;
			// The sub-strategy's type name picks a prototype actor; an unknown type yields an
			// empty output list rather than an error.
			StrategyActor proto = Actors.getActorByType(in.getValue());
			List<StrategyParam> outs = proto == null ? new ArrayList<StrategyParam>() : proto.getOutputParams(in.getSubParams());
			SubStrategyParam out = new SubStrategyParam(getSubStrategyOutputParamName(i), in.typeType, in.getValue(), "", "", null, outs);
			res.add(out);
		}
		return res;
	}
	@Override
	public JSONObject getOutputSchema(List<JSONObject> schemas, String prefix, String name, List<StrategyParam> inputParams) {
		JSONObject res = super.getOutputSchema(schemas, prefix, name, inputParams);
		int n = inputParams == null ? 0 : getLOP(inputParams);
		for (int i = 1; i <= n; i++) {
			SubStrategyParam in = getSubOrderParam(i, inputParams);
			StrategyActor proto = in == null ? null : Actors.getActorByType(in.getValue());
			// Each sub-strategy's schema is nested under its output name: prefix "X" and i = 2
			// give "XSubStrategy2Out:".
			if (proto != null) proto.getOutputSchema(schemas, prefix + getSubStrategyOutputParamName(i) + ":", getSubStrategyParamName(i), in.getSubParams());
		}
		return res;
	}
	/** Each used sub-strategy gets a copy of the customizer (changed by customizeCustomizer). */
	@Override
	public void customizeInputParamsForNewOrder(List<StrategyParam> params, StrategyCustomizer customizer) {
		if (params == null) return;
		int n = getLOP(params);
		for (int i = 1; i <= n; i++) {
			SubStrategyParam sp = getSubOrderParam(i, params);
			StrategyActor proto = sp == null ? null : Actors.getActorByType(sp.getValue());
			if (proto == null) continue;
			// Each sub-strategy works on its own copy, so changes made by customizeCustomizer for
			// one index do not reach the others.
			StrategyCustomizer c = customizer.copy();
			customizeCustomizer(i, c);
			proto.customizeInputParamsForNewOrder(sp.getSubParams(), c);
			// The customized copy is stored on the parameter only when it is not a constraint
			// customizer.
			if (!c.isConstraintCustomizer) sp.setCustomizer(c);
		}
	}
	public void customizeCustomizer(int i, StrategyCustomizer customizer) { }

	public static SubStrategyParam getSubOrderParam(int i, List<StrategyParam> params) {
		return (SubStrategyParam)StrategyParam.getMatchingParam(getSubStrategyParamName(i), params);
	}
	public static SubStrategyParam getSubOutputParam(int i, List<StrategyParam> params) {
		return (SubStrategyParam)StrategyParam.getMatchingParam(getSubStrategyOutputParamName(i), params);
	}
	/** Uses the first n sub-strategies (the others are hidden). */
	public static void setLOP(int n, List<StrategyParam> params) {
		// For n = 3, SubStrategy1 to 3 become visible and 4 to 9 hidden. If the count parameter is
		// missing, only the visibility changes.
		StrategyParam lop = StrategyParam.getMatchingParam(pn_NumSubStrategies, params);
		if (lop != null) lop.setValue(n);
		for (int i = 1; i <= MaxSubActors; i++) {
			SubStrategyParam sp = getSubOrderParam(i, params);
			if (sp != null) sp.setVisible(i <= n);
		}
	}
	public static int getLOP(List<StrategyParam> params) {
		StrategyParam lop = StrategyParam.getMatchingParam(pn_NumSubStrategies, params);
		// A missing count parameter or a null value gives 0. Going through Number accepts either
		// Integer or Long values.
		return lop == null || lop.getValue() == null ? 0 : ((Number)lop.getValue()).intValue();
	}

	@Override protected StrategyActor getTracedInstance() { return new StrategyActorMultipleBase(); }
	@Override
	public StrategyActor getTracedState() {
		StrategyActorMultipleBase t = (StrategyActorMultipleBase)super.getTracedState();
		// The id list is copied, so later changes to the live actor do not alter the snapshot.
		// equalsTracedState compares these lists in order.
		t.subActorIds = new ArrayList<Long>(subActorIds);
		return t;
	}
	@Override
	public boolean equalsTracedState(StrategyActor other) {
		return super.equalsTracedState(other) && ((StrategyActorMultipleBase)other).subActorIds.equals(subActorIds);
	}
}
