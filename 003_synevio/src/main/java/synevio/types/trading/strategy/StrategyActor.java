package synevio.types.trading.strategy;

import synevio.clients.SynevioClient;
import synevio.types.Defs;
import synevio.types.Utils;
import synevio.types.trading.OrderDuration;
import synevio.types.trading.OrderRecord;
import synevio.types.trading.OrderRequest;
import synevio.types.trading.OrderRequestType;
import synevio.types.trading.OrderSide;
import synevio.types.trading.OrderStatus;
import synevio.types.trading.OrderUpdate;
import synevio.types.trading.OrderUpdateType;
import synevio.types.trading.strategy.variables.AllowPotentialParam;
import synevio.types.trading.strategy.variables.Formula;
import synevio.types.trading.strategy.variables.ParamValues;
import synevio.types.trading.strategy.variables.StrategyCustomizer;
import synevio.types.trading.strategy.variables.StrategyModifyInfo;
import synevio.types.trading.strategy.variables.StrategyParam;
import synevio.types.trading.strategy.variables.StrategyUpdateInfo;
import synevio.types.trading.strategy.variables.SubStrategyParam;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;

/**
 * One part of a strategy. The prototype of each actor type (see Actors) gives the input and
 * output parameters of the type, and instantiate makes a working actor from input parameters.
 * A working actor has a state (wait, live, stopping, done), named formulas (its own under its
 * parameter prefix, found by walking up the prefixes), and may act like an order.
 */
public abstract class StrategyActor implements java.io.Serializable, IActorOrderLike {
	private static final long serialVersionUID = 1L;
	protected static final Logger logger = LogManager.getLogger(StrategyActor.class.getName());

	// names of the order-like formulas, under the parameter prefix
	public static final String fn_OrderExchSym = "OrderExchSym", fn_OrderAccount = "OrderAccount", fn_OrderSide = "OrderSide",
			fn_DesiredDuration = "DesiredDuration", fn_OrderDuration = "OrderDuration", fn_DesiredPrice = "DesiredPrice",
			fn_OrderPrice = "OrderPrice", fn_DesiredAuxPrice = "DesiredAuxPrice", fn_OrderAuxPrice = "OrderAuxPrice",
			fn_DesiredQuantity = "DesiredQuantity", fn_OrderQuantity = "OrderQuantity", fn_FilledAvgPrice = "FilledAvgPrice",
			fn_FilledQuantity = "FilledQuantity", fn_RemainingQuantity = "RemainingQuantity", fn_OrderStatus = "OrderStatus";
	public static final String fn_Active = "Active";

	protected transient Strategy stratContext;
	protected long id;
	public String actorType;
	public String actorTypeTypes;
	protected String paramPrefix = "";
	protected String paramPrefixAnn = "";
	protected PotentialState active = PotentialState.WAIT;
	protected boolean orderLike;
	protected String specificExchSym;
	protected transient StrategyActor parentActor;
	protected transient TreeMap<String, Formula<?>> formVars;
	protected transient AtomicLong counter;
	/** Output parameter name to the formula whose value it shows (and the formula of its symbol). */
	protected Map<String, String[]> outputFormulas = new LinkedHashMap<String, String[]>();
	protected List<Long> subActorIds = new ArrayList<Long>();
	protected transient List<StrategyActor> subActors = new ArrayList<StrategyActor>();

	public StrategyActor() { baseTypeInit(); }
	public StrategyActor(Strategy strat, String paramPrefix, String paramPrefixAnn) {
		this.stratContext = strat;
		this.paramPrefix = paramPrefix == null ? "" : paramPrefix;
		this.paramPrefixAnn = paramPrefixAnn == null ? "" : paramPrefixAnn;
		baseTypeInit();
		baseInit();
	}
	private void baseTypeInit() {
		actorType = getClass().getSimpleName();
		actorTypeTypes = actorType;
		initTypeType();
	}
	/** Sets actorTypeTypes: the kinds of use the actor fits, a string that holds each. */
	protected void initTypeType() { }
	/** Sets the starting formulas of the actor. */
	protected void baseInit() { }

	// ---- identity

	public long getId() { return id; }
	public String getType() { return actorType; }
	public String getTypeType() { return actorTypeTypes; }
	public boolean hasTypeType(String typeType) { return actorTypeTypes != null && actorTypeTypes.contains(typeType); }
	public String getVisibleName() { return actorType; }
	public boolean isSimpleParams() { return false; }
	public String getParamPrefix() { return paramPrefix; }
	public String getParamPrefixAnn() { return paramPrefixAnn; }
	/** Places this actor under the parent, its parameters under the parent's sub-strategy parameter of that name. */
	public void setParamPrefixes(StrategyActor parent, String subName) {
		parentActor = parent;
		paramPrefix = parent.getParamPrefix() + subName + ":";
		paramPrefixAnn = parent.getParamPrefixAnn() + subName + ":";
	}
	public Strategy strat() { return stratContext; }
	/** Joins the strategy, which gives the actor its id. */
	public void setStrategyAndId(Strategy strategy) {
		stratContext = strategy;
		formVars = null;
		id = strategy.addActor(this);
	}
	public StrategyActor getStrategyActor(Long actorId) { return stratContext == null ? null : stratContext.getActor(actorId); }
	public SynevioClient getSynevioClient() { return stratContext == null ? null : stratContext.getSynevioClient(); }
	public String getSpecificExchSym() { return specificExchSym; }
	public void setSpecificSymbol(String exch, String sym) { specificExchSym = Utils.encodeExchangeAndSymbol(exch, sym); }
	/** The formula function that stands for this actor in the strategy's formulas. */
	public String getFormulaFunction() { return actorType + "(" + paramPrefix + ")"; }

	// ---- sub-actors

	public void addSubActor(StrategyActor sa) {
		sa.parentActor = this;
		subActors.add(sa);
		subActorIds.add(sa.getId());
		if (stratContext != null) stratContext.topActors.remove(sa);
	}
	public void clearSubActors() { subActors.clear(); subActorIds.clear(); }
	public List<Long> getSubActorIds() { return subActorIds; }
	public List<StrategyActor> getSubActors() { return subActors; }
	public StrategyActor getParentActor() { return parentActor; }
	public boolean allStopped() {
		for (StrategyActor a : subActors) if (!a.getIsDone()) return false;
		return true;
	}

	// ---- state

	public PotentialState getActive() { return active; }
	public boolean getIsDone() { return active.isDone(); }
	public boolean getIsntDone() { return !active.isDone(); }
	/** Moves to a state, telling this actor, its parent actor and (if asked for) all actors of the strategy. */
	public void setActive(PotentialState state, Long setterId) {
		PotentialState old = active;
		active = state;
		publishOutputs(false);
		if (stratContext != null) stratContext.onActorChangeActive(this, old, state);
		onChangeActive(state, old != state);
		if (old != state) {
			if (parentActor != null) parentActor.onSubChangeActive(this, state);
			if (stratContext != null && stratContext.notifyAnyChangeActiveEnabled)
				for (StrategyActor a : stratContext.getActors())
					if (a != this) a.onAnyChangeActive(this, state.isLive());
		}
	}
	public void start(Long starterId) { setActive(PotentialState.LIVE, starterId); }
	/** Stops the actor: it is done. */
	public void stop(Long stopperId, String reason) {
		if (active.isDone()) return;
		logger.info(actorType + " " + id + " stopped: " + reason);
		setActive(PotentialState.DONE, stopperId);
	}
	/** Stops the actor once the events before are handled. */
	public void stopQueued(final Long stopperId, final String reason) {
		queueEvent(new Runnable() { public void run() { stop(stopperId, reason); } });
	}
	/** Asked to wind down; a single actor is done at once. */
	public void onStopping() { stop(getId(), ""); }
	public void reactivate(Long setAt) { }
	/** Stops what the setting names. */
	public void onStopWhat(StopWhat what, StrategyStatus status, String reason) {
		switch (what) {
		case StopStrategy:
			if (stratContext != null) stratContext.stop(status, reason);
			break;
		case StopSuperActor:
			if (parentActor != null) parentActor.stop(getId(), reason);
			else if (stratContext != null) stratContext.stop(status, reason);
			break;
		case StopSelf:
			stop(getId(), reason);
			break;
		default:
			break;
		}
	}
	/** Called with the state entered and whether it was a change. */
	public void onChangeActive(PotentialState state, boolean changed) { }
	public void onSubChangeActive(StrategyActor child, PotentialState state) { }
	public void onAnyChangeActive(StrategyActor changed, boolean isLive) { }
	public void onFormulasUpdated() { }
	public void onUpdateFromClient(StrategyUpdateInfo info, boolean isRequested) { }
	public void onUpdateMyOrderRecord(OrderRecord or, OrderRequest request, OrderRequestType type) { }
	public void onUpdateMyOrderRecord(OrderRecord or, OrderUpdate update, OrderUpdateType type, StrategyPosition before, StrategyPosition after) { }
	public void onUpdateStrategyOrderRecord(OrderRecord or, OrderRequest request, OrderRequestType type) { }
	public void onUpdateStrategyOrderRecord(OrderRecord or, OrderUpdate update, OrderUpdateType type, StrategyPosition before, StrategyPosition after) { }
	public void onUpdatePosition(StrategyPosition before, StrategyPosition after) { }

	public void queueEvent(Runnable r) {
		if (stratContext != null) stratContext.queueEvent(r);
		else r.run();
	}
	/** Runs r after delayMs, then every periodMs when that is more than 0. */
	public void queueScheduledEvent(long delayMs, long periodMs, Runnable r) {
		if (stratContext != null) stratContext.queueScheduledEvent(delayMs, periodMs, r);
	}
	public void addCustomEvent(String eventType, String message) {
		if (stratContext != null) stratContext.addEvent(paramPrefix + eventType, StrategyEvent2.combineSubVals(message));
	}

	// ---- restart of a running strategy from its events

	/** Brings back the state of a strategy that was running; false if it cannot be. */
	public boolean reincarnate() {
		reincarnateActiveState(active);
		return true;
	}
	public boolean reincarnateOnFormulasUpdated() { return true; }
	protected void reincarnateActiveState(PotentialState ps) { active = ps; }
	/** A new empty actor of the same type. */
	protected StrategyActor getTracedInstance() { return null; }
	/** A copy of the state (id, state, prefixes) of this actor. */
	public StrategyActor getTracedState() {
		StrategyActor t = getTracedInstance();
		t.id = id;
		t.active = active;
		t.paramPrefix = paramPrefix;
		t.paramPrefixAnn = paramPrefixAnn;
		return t;
	}
	public boolean equalsTracedState(StrategyActor other) {
		return other != null && other.getClass() == getClass() && other.id == id && other.active == active
				&& other.paramPrefix.equals(paramPrefix);
	}
	public StrategyActor copy(Strategy strat) {
		StrategyActor a = getTracedInstance();
		a.stratContext = strat;
		a.paramPrefix = paramPrefix;
		a.paramPrefixAnn = paramPrefixAnn;
		return a;
	}

	// ---- parameters

	/** The inputs of this actor type. */
	public List<StrategyParam> getInputParams() {
		List<StrategyParam> res = new ArrayList<StrategyParam>();
		res.add(new AllowPotentialParam());
		return res;
	}
	/** The outputs of this actor type, which may depend on the inputs. */
	public List<StrategyParam> getOutputParams(List<StrategyParam> inputParams) { return new ArrayList<StrategyParam>(); }
	/** Adds the JSON schema of the outputs to the list and returns it. */
	@SuppressWarnings("unchecked")
	public JSONObject getOutputSchema(List<JSONObject> schemas, String prefix, String name, List<StrategyParam> inputParams) {
		JSONObject res = new JSONObject();
		res.put("name", name);
		res.put("prefix", prefix);
		res.put("type", actorType);
		List<StrategyParam> outs = getOutputParams(inputParams);
		for (StrategyParam p : outs) res.put(p.getName(), p.getValueClass() == null ? null : p.getValueClass().getSimpleName());
		schemas.add(res);
		return res;
	}
	/** The schema of the outputs under that prefix, or null. */
	public JSONObject getOutputSchemaById(List<JSONObject> schemas, JSONObject parent, String prefix) {
		for (JSONObject s : schemas)
			if (prefix.equals(s.get("prefix")) || (prefix + ":").equals(s.get("prefix"))) return s;
		return null;
	}
	/** The output parameter of this actor of that name, in the strategy's info. */
	public StrategyParam getOutputParam(String name) {
		return stratContext == null ? null : stratContext.si.getOutputParam(paramPrefix + name);
	}
	/** The schema of the i-th sub-strategy under the parent schema, or null. */
	public JSONObject getSubOutputSchema(List<JSONObject> schemas, JSONObject parent, int i) {
		if (parent == null) return null;
		String prefix = parent.get("prefix") + StrategyActorMultipleBase.getSubStrategyOutputParamName(i) + ":";
		for (JSONObject s : schemas)
			if (prefix.equals(s.get("prefix"))) return s;
		return null;
	}
	/** Sets the inputs from the customizer (the values an order entry gives). */
	public void customizeInputParamsForNewOrder(List<StrategyParam> params, StrategyCustomizer customizer) {
		if (params == null || customizer == null) return;
		ParamValues values = new CustomizedValues(params, customizer);
		for (StrategyParam p : params)
			p.constraintRun(null, values);
	}
	/** Gives the customizer to every parameter of the list. */
	static class CustomizedValues extends ParamValues {
		final StrategyCustomizer customizer;
		CustomizedValues(List<StrategyParam> params, StrategyCustomizer customizer) { super(params); this.customizer = customizer; }
		@Override public StrategyCustomizer getCustomizer(StrategyParam param) { return customizer; }
	}
	/** Records the changed inputs of a running strategy (under the prefix) as updates. */
	public void modifyRunningStrategy(ParamValues modifiedParams, StrategyModifyInfo info, String prefix, StrategyUpdateInfo def) {
		for (StrategyParam p : getInputParams()) {
			String full = prefix + p.getName();
			StrategyParam mod = modifiedParams.getParam(full);
			if (mod != null && !(mod instanceof SubStrategyParam))
				def.updateParam(info == null ? null : info.info, full, mod.getValue(), mod.getValueFormula());
		}
	}
	public static void hideParams(List<StrategyParam> params, String... names) {
		for (String n : names) StrategyParam.hide(n, params, true);
	}
	/** Makes a working actor of this type from the inputs; instance is the one to fill, or null for a new one. */
	public StrategyActor instantiate(Strategy strategy, PotentialState state, List<StrategyParam> inputParams,
			String paramPrefix, String paramPrefixAnn, StrategyActor instance) {
		return instantiateBase(strategy, state, inputParams, paramPrefix, paramPrefixAnn, instance);
	}
	/** The part of instantiate that every actor does: join the strategy, take the state, register the formulas of the inputs. */
	protected StrategyActor instantiateBase(Strategy strategy, PotentialState state, List<StrategyParam> inputParams,
			String paramPrefix, String paramPrefixAnn, StrategyActor instance) {
		StrategyActor a = instance;
		if (a == null) {
			a = getTracedInstance();
			a.paramPrefix = paramPrefix;
			a.paramPrefixAnn = paramPrefixAnn;
			a.stratContext = strategy;
			a.baseInit();
		}
		if (a.stratContext != strategy || a.id == 0) a.setStrategyAndId(strategy);
		a.active = state;
		if (inputParams != null)
			for (StrategyParam p : inputParams)
				if (!(p instanceof SubStrategyParam)) p.getFormulasInto(a);
		return a;
	}
	/** Makes the actor of the sub-strategy parameter of that name, placed under the parent. */
	public StrategyActor instantiateFromSubParam(String subName, Strategy strategy, PotentialState state, List<StrategyParam> params,
			StrategyActor parent, String outName) {
		SubStrategyParam sp = (SubStrategyParam)StrategyParam.getMatchingParam(subName, params);
		if (sp == null) return null;
		StrategyActor proto = Actors.getActorByType(sp.getValue());
		if (proto == null) return null;
		String prefix = parent.getParamPrefix() + outName + ":";
		String prefixAnn = parent.getParamPrefixAnn() + outName + ":";
		StrategyActor a = proto.instantiate(strategy, state, sp.getSubParams(), prefix, prefixAnn, null);
		a.parentActor = parent;
		return a;
	}
	/** Registers the formula of the named input parameter under formulaName. */
	public void getParamFormulasInto(String formulaName, List<StrategyParam> params, String paramName) {
		StrategyParam p = StrategyParam.getMatchingParam2(paramName, params);
		if (p != null) setFormula(formulaName, p.getFormula(this));
	}
	/** An output parameter that shows the value of a formula (and the symbol its price is in). */
	public void setOutputPriceParam(String outParamName, String formulaName, String symbolFormulaName) {
		outputFormulas.put(outParamName, new String[] { formulaName, symbolFormulaName });
	}
	/** Writes the outputs of the actor into the strategy info. */
	public void publishOutputs(boolean publish) {
		if (stratContext == null || stratContext.si == null) return;
		for (Map.Entry<String, String[]> e : outputFormulas.entrySet())
			stratContext.si.setOutputParam(paramPrefix + e.getKey(), getFormulaValue(e.getValue()[0]), publish, getSynevioClient());
	}

	/** The value of the named input: computed in this actor where it has a formula there, else the value it holds. */
	protected Object getParamValue(String name, List<StrategyParam> params) {
		StrategyParam p = StrategyParam.getMatchingParam2(name, params);
		if (p == null) return null;
		if (p.getValueFormula().length() > 0 && formVars != null) {
			Object v = getFormulaValue(p.getLocalName());
			if (v != null) return p.convertComputed(v);
		}
		return p.getValue();
	}
	public BigDecimal getBDParamValue(String name, List<StrategyParam> params) {
		Object v = getParamValue(name, params);
		return v == null || v instanceof BigDecimal ? (BigDecimal)v : new BigDecimal(v.toString());
	}
	public Integer getIntParamValue(String name, List<StrategyParam> params) {
		Object v = getParamValue(name, params);
		return v == null ? null : ((Number)v).intValue();
	}
	public Long getLongParamValue(String name, List<StrategyParam> params) {
		Object v = getParamValue(name, params);
		return v == null ? null : ((Number)v).longValue();
	}
	public String getStringParamValue(String name, List<StrategyParam> params) {
		Object v = getParamValue(name, params);
		return v == null ? null : v.toString();
	}
	public boolean getBooleanParamValue(String name, List<StrategyParam> params) {
		Object v = getParamValue(name, params);
		return v instanceof Boolean && (Boolean)v;
	}
	@SuppressWarnings("unchecked")
	public <E extends Enum<E>> E getEnumParamValue(String name, List<StrategyParam> params, E dflt) {
		Object v = getParamValue(name, params);
		return v instanceof Enum ? (E)v : dflt;
	}

	// ---- formulas

	public void initFormVars() {
		if (formVars != null) return;
		if (stratContext != null) {
			formVars = stratContext.formVars;
			counter = stratContext.formulaCounter;
		} else {
			formVars = new TreeMap<String, Formula<?>>();
			counter = new AtomicLong();
		}
	}
	/** The formula of that name, looked for under this actor's prefix and then under each shorter prefix. */
	public Formula<?> getForm(String formName, Formula<?> fromForm) {
		initFormVars();
		formName = formName.trim();
		synchronized (formVars) {
			String prefLevel = paramPrefix;
			while (true) {
				Formula<?> out = formVars.get(prefLevel + formName);
				if (out != null) return out;
				if (prefLevel.equals("")) {
					if (fromForm != null) fromForm.addError("no formula " + formName);
					return null;
				}
				int prev = prefLevel.lastIndexOf(':', prefLevel.length() - 2);
				prefLevel = prev == -1 ? "" : prefLevel.substring(0, prev + 1);
			}
		}
	}
	public Object getFormulaValue(String var, Formula<?> fromForm) {
		Formula<?> form = getForm(var, fromForm);
		return form == null ? null : form.getValue();
	}
	public Object getFormulaValue(String var) { return getFormulaValue(var, null); }
	public String getFormulaValueStr(String var) { Object v = getFormulaValue(var); return v == null ? null : v.toString(); }
	public BigDecimal getFormulaValueBD(String var) {
		Object v = getFormulaValue(var);
		return v == null ? Defs.INVALID_BIG_DECIMAL : v instanceof BigDecimal ? (BigDecimal)v : new BigDecimal(v.toString());
	}
	public Integer getFormulaValueInt(String var) { Object v = getFormulaValue(var); return v == null ? -876542310 : ((Number)v).intValue(); }
	public Long getFormulaValueLong(String var) { Object v = getFormulaValue(var); return v == null ? null : ((Number)v).longValue(); }
	/** Sets a plain value as the formula of that name; returns false when it already had that value. */
	public boolean setFormulaValue(String formName, Object value) {
		initFormVars();
		synchronized (formVars) {
			String actualFormName = paramPrefix + formName.trim();
			Formula<?> form = formVars.get(actualFormName);
			if (form != null && form.isSimpleValue() && Utils.equalObject(form.getValue(), value)) return false;
			Formula<Object> fSimple = new Formula<Object>(value);
			fSimple.setName(actualFormName);
			formVars.put(actualFormName, fSimple);
		}
		updateFormulas();
		return true;
	}
	/** Sets the formula of that name; returns false when it is provably the one there already. */
	@SuppressWarnings("unchecked")
	public <T> boolean setFormula(String formName, Formula<T> formula) {
		initFormVars();
		synchronized (formVars) {
			formula.setName(paramPrefix + formName.trim());
			Formula<?> orig = formVars.put(formula.getName(), formula);
			if (orig != null && orig != formula && ((Formula<T>)orig).provablySame(formula)) return false;
		}
		updateFormulas();
		return true;
	}
	public long getFormulaCounter() { return counter == null ? 0 : counter.get(); }
	/** The formulas changed: cached values are stale, and a live actor looks at them again (after the events before). */
	public void updateFormulas() {
		if (counter != null) counter.incrementAndGet();
		if (active.isLive())
			queueEvent(new Runnable() { public void run() { onFormulasUpdated(); } });
	}
	public boolean isValidParamName(String paramName, String methodName) { return getForm(methodName) != null; }
	public Formula<?> getForm(String formName) { return getForm(formName, null); }

	// ---- acting like an order: each field is a formula under the prefix

	public boolean getOrderLike() { return orderLike; }
	public void setOrderLike(boolean b) {
		boolean was = orderLike;
		orderLike = b;
		if (b && !was) addFormulasForOrderLike();
	}
	/** Sets the formulas of the order fields that the actor computes. */
	protected void addFormulasForOrderLike() { }
	public IActorOrderLike likeOrder() { return this; }

	@SuppressWarnings("unchecked")
	private <T> T of(String fn) { return (T)getFormulaValue(fn); }

	public void setOrderExchSym(Formula<String> f) { setFormula(fn_OrderExchSym, f); }
	public void setOrderAccount(Formula<String> f) { setFormula(fn_OrderAccount, f); }
	public void setOrderSide(Formula<OrderSide> f) { setFormula(fn_OrderSide, f); }
	public void setDesiredDuration(Formula<OrderDuration> f) { setFormula(fn_DesiredDuration, f); }
	public void setOrderDuration(Formula<OrderDuration> f) { setFormula(fn_OrderDuration, f); }
	public void setDesiredPrice(Formula<BigDecimal> f) { setFormula(fn_DesiredPrice, f); }
	public void setOrderPrice(Formula<BigDecimal> f) { setFormula(fn_OrderPrice, f); }
	public void setDesiredAuxPrice(Formula<BigDecimal> f) { setFormula(fn_DesiredAuxPrice, f); }
	public void setOrderAuxPrice(Formula<BigDecimal> f) { setFormula(fn_OrderAuxPrice, f); }
	public void setDesiredQuantity(Formula<Integer> f) { setFormula(fn_DesiredQuantity, f); }
	public void setOrderQuantity(Formula<Integer> f) { setFormula(fn_OrderQuantity, f); }
	public void setFilledAvgPrice(Formula<BigDecimal> f) { setFormula(fn_FilledAvgPrice, f); }
	public void setFilledQuantity(Formula<Integer> f) { setFormula(fn_FilledQuantity, f); }
	public void setRemainingQuantity(Formula<Integer> f) { setFormula(fn_RemainingQuantity, f); }
	public void setOrderStatus(Formula<EnumAndMsg<OrderStatus>> f) { setFormula(fn_OrderStatus, f); }

	public String getOrderExchSym() { return of(fn_OrderExchSym); }
	public void setOrderExchSym(String s) { setFormulaValue(fn_OrderExchSym, s); }
	public String getOrderAccount() { return of(fn_OrderAccount); }
	public void setOrderAccount(String s) { setFormulaValue(fn_OrderAccount, s); }
	public OrderSide getOrderSide() { return of(fn_OrderSide); }
	public void setOrderSide(OrderSide s) { setFormulaValue(fn_OrderSide, s); }
	public OrderDuration getDesiredDuration() { return of(fn_DesiredDuration); }
	public void setDesiredDuration(OrderDuration d) { setFormulaValue(fn_DesiredDuration, d); }
	public OrderDuration getOrderDuration() { OrderDuration d = of(fn_OrderDuration); return d != null ? d : getDesiredDuration(); }
	public void setOrderDuration(OrderDuration d) { setFormulaValue(fn_OrderDuration, d); }
	public BigDecimal getDesiredPrice() { return of(fn_DesiredPrice); }
	public void setDesiredPrice(BigDecimal p) { setFormulaValue(fn_DesiredPrice, p); }
	public BigDecimal getOrderPrice() { return of(fn_OrderPrice); }
	public void setOrderPrice(BigDecimal p) { setFormulaValue(fn_OrderPrice, p); }
	public BigDecimal getDesiredAuxPrice() { return of(fn_DesiredAuxPrice); }
	public void setDesiredAuxPrice(BigDecimal p) { setFormulaValue(fn_DesiredAuxPrice, p); }
	public BigDecimal getOrderAuxPrice() { return of(fn_OrderAuxPrice); }
	public void setOrderAuxPrice(BigDecimal p) { setFormulaValue(fn_OrderAuxPrice, p); }
	public Integer getDesiredQuantity() { Integer q = of(fn_DesiredQuantity); return q == null ? -876542310 : q; }
	public void setDesiredQuantity(Integer q) { setFormulaValue(fn_DesiredQuantity, q); }
	public Integer getOrderQuantity() { Integer q = of(fn_OrderQuantity); return q != null ? q : getDesiredQuantity(); }
	public void setOrderQuantity(Integer q) { setFormulaValue(fn_OrderQuantity, q); }
	public BigDecimal getFilledAvgPrice() { BigDecimal p = of(fn_FilledAvgPrice); return p == null ? Defs.INVALID_BIG_DECIMAL : p; }
	public void setFilledAvgPrice(BigDecimal p) { setFormulaValue(fn_FilledAvgPrice, p); }
	public Integer getFilledQuantity() { Integer q = of(fn_FilledQuantity); return q == null ? 0 : q; }
	public void setFilledQuantity(Integer q) { setFormulaValue(fn_FilledQuantity, q); }
	public void setRemainingQuantity(Integer q) { setFormulaValue(fn_RemainingQuantity, q); }
	public Integer getRemainingQuantity() {
		Integer q = of(fn_RemainingQuantity);
		if (q != null) return q;
		Integer o = getOrderQuantity();
		return o == -876542310 ? o : o - getFilledQuantity();
	}
	public OrderStatus getOrderStatus() {
		EnumAndMsg<OrderStatus> s = of(fn_OrderStatus);
		return s == null ? null : (OrderStatus)s.enumValue;
	}
	public String getOrderStatusMsg() {
		EnumAndMsg<OrderStatus> s = of(fn_OrderStatus);
		return s == null ? null : s.message;
	}
	public void setOrderStatus(OrderStatus stat) { setOrderStatus(stat, null); }
	public void setOrderStatus(OrderStatus stat, String errorText) { setFormulaValue(fn_OrderStatus, new EnumAndMsg<OrderStatus>(stat, errorText)); }
}
