/*
 * Runs two child actors as a pair: an opening order actor and a closing actor that is relaunched
 * until the opened quantity is worked off. build registers both children and installs formulas
 * that mirror the open actor's order and fill data and derive the remaining and desired close
 * quantities from them. onChangeActive puts the open actor LIVE and the close actor in WAIT.
 * onFormulasUpdatedTD relaunches the close actor whenever its last run has ended and quantity
 * remains, and shouldStop ends this actor once every present child is done. At configuration time,
 * CloseCustomizerConstraint copies the open actor's account, symbol, duration and quantity into
 * the close actor's customizer and reverses the side.
 */
package synevio.types.trading.strategy;

import synevio.clients.SynevioClient;
import synevio.json.JSONUtils;
import synevio.types.Defs;
import synevio.types.Utils;
import synevio.types.trading.OrderDuration;
import synevio.types.trading.OrderSide;
import synevio.types.trading.strategy.variables.AccountParam;
import synevio.types.trading.strategy.variables.Formula;
import synevio.types.trading.strategy.variables.OrderDurationParam;
import synevio.types.trading.strategy.variables.OrderSideParam;
import synevio.types.trading.strategy.variables.ParamValues;
import synevio.types.trading.strategy.variables.PriceParam;
import synevio.types.trading.strategy.variables.QuantityParam;
import synevio.types.trading.strategy.variables.StrategyCustomizer;
import synevio.types.trading.strategy.variables.StrategyModifyInfo;
import synevio.types.trading.strategy.variables.StrategyParam;
import synevio.types.trading.strategy.variables.StrategyUpdateInfo;
import synevio.types.trading.strategy.variables.SubStrategyParam;
import synevio.types.trading.strategy.variables.SymbolParam;

import java.math.BigDecimal;
import java.util.List;

import org.json.simple.JSONObject;

/**
 * Simple "open and close" actor -- that is, first execute (open) a "openActor", and then
 * execute (close) successively fill with a closeActor.
 */
public class StrategyActorOpenAndClose extends StrategyActor {

	private static final long serialVersionUID = 1L;

	/**
	 * What param contains the open actor (if any)
	 */
	public static final String pn_OpenActor = unmask("");
	/**
	 * Passed to the open actor in build as its parameter prefix, and used as the name of the
	 * matching output sub-parameter and of the schema and modify paths.
	 */
	public static final String pn_OpenActorOut = unmask("");

	/**
	 * What param contains the close actor (if any)
	 */
	public static final String pn_CloseActor = unmask("");
	/**
	 * Counterpart of pn_OpenActorOut for the close actor; it is used in the same three places.
	 */
	public static final String pn_CloseActorOut = unmask("");

	/**
	 * If an open and close actor is specified, this is how much of the position is waiting to be traded
	 */
	public static final String fn_OAC_RemainingQuantity = unmask("");

	/**
	 * If an open and close actor is specified, this is how much quantity of position has been 
	 * completely closed so far
	 */
	public static final String fn_OAC_CompletedQuantity = unmask("");

	/**
	 * Formula values mirroring the open actor's order and the close actor's fills
	 */
	public static final String fn_Open_Side = unmask("");
	public static final String fn_Open_OrderExchSym = unmask("");
	public static final String fn_Open_FilledAvgPrice = unmask("");
	public static final String fn_Open_OrderPrice = unmask("");
	public static final String fn_Open_FilledQuantity = unmask("");
	public static final String fn_Close_FilledQuantity = unmask("");
	public static final String fn_Open_OrderQuant = unmask("");
	public static final String fn_Open_OrderDuration = unmask("");

	/**
	 * Undoes the XOR masking of a string literal, cycling through the five given key values.
	 */
	private static String unmask(String masked, int k0, int k1, int k2, int k3, int k4) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k;
			// The key index repeats every five characters, so characters 0, 5, 10 and so on all
			// use k0.
			switch (i % 5) {
			case 0: k = k0; break;
			case 1: k = k1; break;
			case 2: k = k2; break;
			case 3: k = k3; break;
			default: k = k4; break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		// The result is interned, so every call that produces the same text returns one shared
		// String instance.
		return new String(chars).intern();
	}

	private static String unmask(String masked) {
		// Default key set for the class-level constants; the formulas and
		// CloseCustomizerConstraint pass their own five keys instead.
		return unmask(masked, 32, 96, 39, 76, 23);
	}

	/**
	 * Wires the children in a fixed order: prefixes first, then sub-actor registration, then
	 * basicInit to seed placeholder values, and last the live formulas that replace most of them.
	 * If either child is null, neither is registered and no formulas are installed, so the
	 * placeholders set by the constructor stay in place.
	 */
	protected void build(StrategyActor openActor, StrategyActor closeActor) {
		this.openActor = openActor;
		if (this.openActor != null) {
			this.openActor.setParamPrefixes(this, pn_OpenActorOut);
		}
		
		this.closeActor = closeActor;
		if (this.closeActor != null) {
			this.closeActor.setParamPrefixes(this, pn_CloseActorOut);
		}

		// The list is cleared first because instantiate can pass a reused instance here, and that
		// instance would otherwise keep its earlier children next to the new ones.
		clearSubActors();
		if ((this.openActor != null) && (this.closeActor != null)) {
			addSubActor(this.openActor);
			addSubActor(this.closeActor);

			basicInit();
			updateOpenAndCloseFormulaValues();
		}
	}
	
	@Override
	protected void initTypeType() {
		// The composite type key is the base actorType with a constant suffix appended.
		actorTypeTypes = actorType + strs[1];
	}

	private void basicInit() {
		initOpenAndCloseFormulaValues();
	}

	/**
	 * Both are assigned only in build and may be null. Most lifecycle methods check for null
	 * before use.
	 */
	StrategyActor openActor;
	StrategyActor closeActor;

	public StrategyActorOpenAndClose() {
		// Used by getTracedInstance. The formula values are seeded at once, so reads made before
		// build find the placeholders.
		basicInit();
	}

	public StrategyActorOpenAndClose(Strategy strategy, String openBaseName, String outputBaseName) {
		super(strategy, openBaseName, outputBaseName);
		basicInit();
	}
	
	/**
	 * Client updates are ignored at this level.
	 */
	@Override
	public void onUpdateFromClient(StrategyUpdateInfo updateInfo, boolean active) {
	}

	@Override
	public void onChangeActive(PotentialState ostate, boolean active) {
		// Acts only on a live activation. The open order is released first, and the close actor is
		// parked in WAIT until onFormulasUpdatedTD finds quantity to close.
		if (ostate.isLive() && active) {
			openActor.setActive(PotentialState.LIVE, getId());	// start the execution in motion
			closeActor.setActive(PotentialState.WAIT, getId());	
			updateOpenAndCloseFormulaValues();
		}
	}
	
	@Override
	public void onSubChangeActive(StrategyActor subActor, PotentialState oldState) {
		// Any state change of either child rechecks whether both are now done.
		stopIfNeeded();
	}

	private void initOpenAndCloseFormulaValues() {
		// Seeds placeholders until updateOpenAndCloseFormulaValues installs formulas. Every
		// quantity entry gets the same negative constant, so the remaining-quantity test in
		// onFormulasUpdatedTD, which needs a value above 0, fails until real values exist.
		setFormulaValue(fn_Open_Side, OrderSide.INVALID);
		setFormulaValue(fn_Open_OrderExchSym, strs[7]);
		setFormulaValue(fn_Open_FilledAvgPrice, Defs.INVALID_BIG_DECIMAL);
		setFormulaValue(fn_Open_OrderPrice, Defs.INVALID_BIG_DECIMAL);
		
		setFormulaValue(fn_OAC_RemainingQuantity, -876542310);
		setFormulaValue(fn_Open_OrderQuant, -876542310);
		setFormulaValue(fn_Open_OrderDuration, OrderDuration.INVALID);
		
		setFormulaValue(fn_Open_FilledQuantity, -876542310);
		setFormulaValue(fn_Close_FilledQuantity, -876542310);
		setFormulaValue(fn_OAC_CompletedQuantity, -876542310);
	}
	
	
	private void updateOpenAndCloseFormulaValues() {
		if (openActor != null) {
			// The open actor must implement IActorOrderLike, or this cast throws
			// ClassCastException. The final local is needed so the anonymous formulas can capture
			// it, and each formula reads the open actor afresh whenever it is recomputed.
			final IActorOrderLike openActor2 = (IActorOrderLike) openActor;
	
			setFormula(fn_Open_OrderExchSym, new Formula<String>(this) { public String computeValue() { return openActor2.getOrderExchSym(); } });
			setFormula(fn_Open_Side, new Formula<OrderSide>(this) { public OrderSide computeValue() { return openActor2.getOrderSide(); } });
			
			setFormula(fn_Open_FilledAvgPrice, new Formula<BigDecimal>(this) { public BigDecimal computeValue() { return openActor2.getFilledAvgPrice(); } });
			setFormula(fn_Open_OrderPrice, new Formula<BigDecimal>(this) { public BigDecimal computeValue() { return openActor2.getOrderPrice(); } });
	
			setFormula(fn_Open_OrderQuant, new Formula<Integer>(this) { public Integer computeValue() { return openActor2.getOrderQuantity(); } });
			setFormula(fn_Open_OrderDuration, new Formula<OrderDuration>(this) { public OrderDuration computeValue() { return openActor2.getOrderDuration(); } });
			
			setFormula(fn_Open_FilledQuantity, new Formula<Integer>(this) { public Integer computeValue() { return openActor2.getFilledQuantity(); } });
		}
		if (closeActor != null) {
			setFormula(fn_Close_FilledQuantity, new Formula<Integer>(this) {
				// Has its own five-value key, separate from the class default.
				private final String key = unmask("", 115, 114, 96, 88, 106);
				
				public Integer computeValue() {
					// Adds the stored value under key to the close actor's current filled
					// quantity, using Utils.addInvalid.
					return Utils.addInvalid(StrategyActorOpenAndClose.this.getFormulaValueInt(key), closeActor.getFilledQuantity());
				}
			});
			
			// Gives the close actor its target size as a formula, so the target follows the other
			// formula values instead of being fixed once.
			closeActor.setDesiredQuantity(new Formula<Integer>(this) {
				
				private final String[] keys = { unmask("", 93, 119, 84, 109, 45), unmask("", 93, 119, 84, 109, 45),
						unmask("", 93, 119, 84, 109, 45), unmask("", 93, 119, 84, 109, 45) };
				public Integer computeValue() {
					// The branch depends on the sign of the value read through keys[0]. When it is
					// positive, the result is keys[3] minus keys[1]; otherwise it is keys[2] minus
					// keys[1]. Both subtractions go through Utils.subInvalid.
					if (StrategyActorOpenAndClose.this.getFormulaValueInt(keys[0]) > 0) {
						return Utils.subInvalid(StrategyActorOpenAndClose.this.getFormulaValueInt(keys[3]), StrategyActorOpenAndClose.this.getFormulaValueInt(keys[1]));
					} else {
						return Utils.subInvalid(StrategyActorOpenAndClose.this.getFormulaValueInt(keys[2]), StrategyActorOpenAndClose.this.getFormulaValueInt(keys[1]));
					}
				}
			});
		}

		// Installed even when either child is null. The remaining quantity is the value under
		// keys[1] minus the value under keys[0], computed by Utils.subInvalid.
		setFormula(fn_OAC_RemainingQuantity, new Formula<Integer>(this) {
			private final String[] keys = { unmask("", 30, 37, 90, 104, 110), unmask("", 30, 37, 90, 104, 110) };
			public Integer computeValue() {
				return Utils.subInvalid(StrategyActorOpenAndClose.this.getFormulaValueInt(keys[1]), StrategyActorOpenAndClose.this.getFormulaValueInt(keys[0])); 
			}
		});
		// Replaces the negative placeholder with 0, so the first accumulation in
		// onFormulasUpdatedTD starts from zero. For example, a first close run that fills 3 leaves
		// the completed quantity at 3.
		setFormulaValue(fn_OAC_CompletedQuantity, 0);
	}

	/**
	 * Drives the repeated closing. While quantity remains and this actor is neither stopping nor
	 * done, it relaunches the close actor each time that actor is no longer live. Once nothing
	 * remains, it stops the close actor, either because that actor is still running or because the
	 * open actor has ended.
	 */
	public void onFormulasUpdatedTD() {
		// while quantity remains, relaunch the close actor once its previous run is over
		if (getFormulaValueInt(fn_OAC_RemainingQuantity) > 0 && !getActive().isStopping() && !getActive().isDone()) {
			// Waits while the current close run is still live, so a run is never relaunched on top
			// of itself.
			if (closeActor == null || closeActor.getActive().isLive()) { return; }
			// Adds the finished run's fills before relaunching. For example, a completed quantity
			// of 4 plus a close fill of 2 becomes 6.
			setFormulaValue(fn_OAC_CompletedQuantity, getFormulaValueInt(fn_OAC_CompletedQuantity) + getFormulaValueInt(fn_Close_FilledQuantity));
			closeActor.setActive(PotentialState.LIVE, getId());
		} else {
			// Reached when nothing remains or when this actor is already stopping or done. The
			// inner test keeps only the case where nothing remains and this actor is still
			// running.
			if (!getActive().isStopping() && !getActive().isDone()) {
				// A close run that is still live is stopped first, and the method returns so the
				// open actor is not examined on this pass.
				if (closeActor != null && closeActor.getActive().isLive()) {
					closeActor.onStopping();
					return;
				}
				// When the open actor has ended, as DONE or INVALID, the close side is wound down
				// as well.
				if (openActor != null &&
						(openActor.getActive() == PotentialState.DONE || openActor.getActive() == PotentialState.INVALID)) {
					closeActor.onStopping();
				}
			}
		}
	}
	
	@Override
	public void onFormulasUpdated() {
		// This callback only checks for termination; relaunching happens in onFormulasUpdatedTD.
		stopIfNeeded();
	}

	/**
	 * Logs both child states, then returns true when each child is either absent or done. With
	 * both children null, it returns true at once.
	 */
	public boolean shouldStop() {
		logger.info(strs[11] + (openActor == null ? strs[10] : openActor.getActive()));
		logger.info(strs[12] + (closeActor == null ? strs[10] : closeActor.getActive()));
		if ((openActor == null || openActor.getActive().isDone()) &&
				(closeActor == null || closeActor.getActive().isDone())) {
			return true;
		}
		return false;
	}
	
	public void stopIfNeeded() {
		if (shouldStop()) {
			// Stops under this actor's own id, with a constant reason string.
			stop(getId(), strs[0]);
		}
	}

	@Override
	public void onStopping() {
		// The first call moves this actor to STOPPING and passes the stop on to the close actor
		// and then the open actor. Later calls only recheck, so repeated stop requests do not
		// restart the propagation.
		if (!getActive().isStopping() && !getActive().isDone()) {
			setActive(PotentialState.STOPPING, getId());
			if (closeActor != null) {
				closeActor.onStopping();
			}
			if (openActor != null) {
				openActor.onStopping();
			}
			stopIfNeeded();
		} else {
			stopIfNeeded();
		}
	}

	@Override
	public void reactivate(Long id) {
		// Only the completed quantity is reset; the id argument is not used.
		setFormulaValue(fn_OAC_CompletedQuantity, 0);
	}

	@Override
	public StrategyActorOpenAndClose instantiate(Strategy instStrategy, PotentialState ostate, List<StrategyParam> instParams, String openBaseName, String baseOutputFormulaName, StrategyActor reuseInst) {
		// Uses the reused instance when one is given. Either way, super.instantiate sets up the
		// common state before both children are built in WAIT from their sub-parameters, and build
		// wires them together last.
		StrategyActorOpenAndClose inst;
		if (reuseInst != null) {
			inst = (StrategyActorOpenAndClose)reuseInst;
		} else {
			inst = new StrategyActorOpenAndClose(instStrategy, openBaseName, baseOutputFormulaName);
		}
		super.instantiate(instStrategy, ostate, instParams, openBaseName, baseOutputFormulaName, inst);
		
		StrategyActor openActor = instantiateFromSubParam(pn_OpenActor, instStrategy, PotentialState.WAIT, instParams, inst, pn_OpenActorOut);
		StrategyActor closeActor = instantiateFromSubParam(pn_CloseActor, instStrategy, PotentialState.WAIT, instParams, inst, pn_CloseActorOut);
		
		inst.build(openActor, closeActor);
		return inst;
	}

	/**
	 * Shared constants read by fixed index throughout the class, so inserting or reordering
	 * entries changes the meaning of every index.
	 */
	private static final String[] strs = { unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
			unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask("") };

	@Override
	public List<StrategyParam> getInputParams() {
		// Adds the two sub-strategy selectors after the inherited parameters and links them with
		// customizer constraints, so the close configuration follows the open one.
		List<StrategyParam> params = super.getInputParams();

		SubStrategyParam openActorSub = new SubStrategyParam(pn_OpenActor, strs[4], strs[8], "", "", null, null);
		openActorSub.setVisibleName(strs[2]);
		params.add(openActorSub);

		SubStrategyParam closeActorSub = makeCloseActorInputParam();
		closeActorSub.setVisibleName(strs[3]);
		params.add(closeActorSub);
		
		addOpenCustomizerConstraint(openActorSub, closeActorSub);
		addCloseCustomizerConstraint(openActorSub, closeActorSub);
		
		return params;
	}
	
	/**
	 * Protected so that a subclass can supply a different close-actor parameter.
	 */
	protected SubStrategyParam makeCloseActorInputParam() {
		return new SubStrategyParam(pn_CloseActor, strs[4], strs[9], "", "", null, null);
	}

	@Override
	public List<StrategyParam> getOutputParams(List<StrategyParam> instParams) {
		// Each output sub-parameter takes the actor type chosen in the matching input parameter
		// and that parameter's sub-parameters, under the Out name.
		List<StrategyParam> outputParams = super.getOutputParams(instParams);
		SubStrategyParam openActor = new SubStrategyParam(pn_OpenActorOut, strs[4],
				(String)StrategyParam.getMatchingValue(pn_OpenActor, instParams), "", "", null, StrategyParam.getSubParams(pn_OpenActor, instParams));
		openActor.setVisibleName(strs[2]);
		outputParams.add(openActor);
		SubStrategyParam closeActor = new SubStrategyParam(pn_CloseActorOut, strs[4],
				(String)StrategyParam.getMatchingValue(pn_CloseActor, instParams), "", "", null, StrategyParam.getSubParams(pn_CloseActor, instParams));
		closeActor.setVisibleName(strs[3]);
		outputParams.add(closeActor);
		return outputParams;
	}


	@Override
	public JSONObject getOutputSchema(List<JSONObject> objFields, String openBaseName, String baseOutputFormulaName, List<StrategyParam> params) {
		// Adds one constant field, then lets each chosen child actor type append its own fields
		// under the base name extended by that child's Out prefix.
		JSONObject result = super.getOutputSchema(objFields, openBaseName, baseOutputFormulaName, params);
		JSONUtils.putString(result, strs[5], strs[6]);

		SubStrategyParam openParam = (SubStrategyParam) StrategyParam.getMatchingParam2(pn_OpenActor, params);
		if (openParam != null) {
			String openActorType = openParam.getValue();
			StrategyActor openActor = Actors.getActorByType(openActorType);
			openActor.getOutputSchema(objFields, openBaseName + "" + pn_OpenActorOut, pn_OpenActor, openParam.getSubParams());
		}

		SubStrategyParam closeParam = (SubStrategyParam) StrategyParam.getMatchingParam2(pn_CloseActor, params);
		if (closeParam != null) {
			String closeActorType = closeParam.getValue();
			StrategyActor closeActor = Actors.getActorByType(closeActorType);
			closeActor.getOutputSchema(objFields, openBaseName + "" + pn_CloseActorOut, pn_CloseActor, closeParam.getSubParams());
		}
			
		return result;
	}

	@Override
	public boolean isSimpleParams() { return false; }

	
	@Override
	public void modifyRunningStrategy(ParamValues instParams, StrategyModifyInfo modifyInfo, String fullOpenBaseName, StrategyUpdateInfo updateInfo) {
		// For each child, the actor type is looked up in instParams at the full base name plus the
		// Out prefix, and the modification is delegated to that type under the same extended name.
		for (String subActorOutName : new String[] { pn_OpenActorOut, pn_CloseActorOut }) {
			String actorType = (String) instParams.getValue(fullOpenBaseName + subActorOutName);
			StrategyActor actor = Actors.getActorByType(actorType);
			actor.modifyRunningStrategy(instParams, modifyInfo, fullOpenBaseName + subActorOutName + "", updateInfo);
		}
	}
	
	@Override
	public void customizeInputParamsForNewOrder(List<StrategyParam> ispParams, StrategyCustomizer customizer) {
		// A null list means there is nothing to customize.
		if (ispParams == null) return;
		
		// The open actor works from a copy marked orderLike, so the caller's customizer is never
		// changed; the result is attached only when the copy is not a constraint customizer.
		StrategyCustomizer openCustomizer = customizer.copy();
		openCustomizer.orderLike = true;
		SubStrategyParam ispOpenParam = (SubStrategyParam) StrategyParam.getMatchingParam2(pn_OpenActor, ispParams);
		StrategyActor openActor = Actors.getActorByType(ispOpenParam.getValue());
		openActor.customizeInputParamsForNewOrder(ispOpenParam.getSubParams(), openCustomizer);
		if (!openCustomizer.isConstraintCustomizer) {
			ispOpenParam.setCustomizer(openCustomizer);
		}
		
		SubStrategyParam ispCloseParam = (SubStrategyParam) StrategyParam.getMatchingParam2(pn_CloseActor, ispParams);
		StrategyCustomizer closeCustomizer = customizer.copy();
		// Price, auxiliary price and order type are cleared along with their override flags, so
		// the close actor keeps its own values for these. Side and quantity are forced instead.
		closeCustomizer.price = null;
		closeCustomizer.priceOver = false;
		closeCustomizer.auxPrice = null;
		closeCustomizer.auxPriceOver = false;
		closeCustomizer.orderType = null;
		closeCustomizer.orderTypeOver = false;
		// For example, if the caller's side is set, the close side is that side's opposite; if the
		// caller has no side, it is SELL.
		closeCustomizer.side = (customizer.side != null)
				? customizer.side.getOppositeSide()
				: OrderSide.SELL;
		closeCustomizer.sideOver = true;
		closeCustomizer.quantity = 1;
		closeCustomizer.quantityOver = true;
		closeCustomizer.orderLike = true;
		StrategyActor closeActor = Actors.getActorByType(ispCloseParam.getValue());
		closeActor.customizeInputParamsForNewOrder(ispCloseParam.getSubParams(), closeCustomizer);
		if (!customizer.isConstraintCustomizer) {
			ispCloseParam.setCustomizer(closeCustomizer);
		}
	}

	@Override
	protected void reincarnateActiveState(PotentialState newState) {
		// When an actor is reincarnated as live, the formulas are reinstalled so they reference
		// the current children again.
		super.reincarnateActiveState(newState);
		if (newState.isLive()) {
			updateOpenAndCloseFormulaValues();
		}
	}

	@Override
	protected StrategyActor getTracedInstance() {
		// A fresh no-argument instance, so it holds only placeholder formula values and no
		// children.
		return new StrategyActorOpenAndClose();
	}

	/**
	 * The open selector simply adopts the new customizer. run reports a save when it creates the
	 * customizer or when copyFrom reports a change, and runIfMissingCustomizer clears any
	 * customizer that is present and reports that as a save.
	 */
	public void addOpenCustomizerConstraint(SubStrategyParam openActorSub, SubStrategyParam closeActorSub) {
		openActorSub.addConstraint(new StrategyParam.CustomizerConstraint() {
			@Override
			public boolean run(SynevioClient client, StrategyParam param, ParamValues values, StrategyCustomizer newCustomizer) {
				SubStrategyParam subParam = (SubStrategyParam)param;
				boolean needSave = subParam.getCustomizer() == null;
				if (subParam.getCustomizer() == null) {
					subParam.setCustomizer(newCustomizer.copy());
				} else {
					needSave = subParam.getCustomizer().copyFrom(newCustomizer);
				}
				return needSave;
			}
	
			@Override
			public boolean runIfMissingCustomizer(SynevioClient client, StrategyParam param, ParamValues values) {
				SubStrategyParam subParam = (SubStrategyParam)param;
				boolean needSave = subParam.getCustomizer() != null;
				if (needSave) {
					subParam.setCustomizer(null);
				}
				return needSave;
			}
		});
	}

	public void addCloseCustomizerConstraint(SubStrategyParam openActorSub, SubStrategyParam closeActorSub) {
		// The empty customizer is set here because runIfMissingCustomizer reads thisCustomizer's
		// fields without a null check.
		closeActorSub.setCustomizer(new StrategyCustomizer());
		closeActorSub.addConstraint(new CloseCustomizerConstraint(false));
	}
	
	/**
	 * Aligns the close actor's customizer with the open actor's: same account, symbol, duration
	 * and quantity (and optionally price), opposite side. Returns whether anything changed.
	 */
	public static class CloseCustomizerConstraint extends StrategyParam.CustomizerConstraint {
		/**
		 * Controls whether the price is copied too; this class constructs the constraint with
		 * false.
		 */
		boolean alsoPrice;
		public CloseCustomizerConstraint(boolean alsoPrice) { this.alsoPrice = alsoPrice; }

		@Override
		public boolean run(SynevioClient client, StrategyParam param, ParamValues values, StrategyCustomizer newCustomizer) {
			// The new customizer is ignored; the close values are always rebuilt from the open
			// sibling.
			return runIfMissingCustomizer(client, param, values);
		}

		private static final String[] constraintStrs = { unmask("", 104, 106, 22, 56, 27), unmask("", 104, 106, 22, 56, 27),
				unmask("", 104, 106, 22, 56, 27), unmask("", 104, 106, 22, 56, 27), unmask("", 104, 106, 22, 56, 27),
				unmask("", 104, 106, 22, 56, 27), unmask("", 104, 106, 22, 56, 27), unmask("", 104, 106, 22, 56, 27),
				unmask("", 104, 106, 22, 56, 27) };
		
		@Override
		public boolean runIfMissingCustomizer(SynevioClient client, StrategyParam param, ParamValues values) {
			boolean needSave = false;
			SubStrategyParam closeCustomizerSub = (SubStrategyParam)param;

			// The open selector is found as a sibling of this parameter. A missing open customizer
			// is replaced by an empty one, so every field falls through to the open actor's
			// sub-parameters or to a default.
			SubStrategyParam openCustomizerSub = (SubStrategyParam) values.getSiblingParam(param, constraintStrs[4]);
			StrategyCustomizer openCustomizer = openCustomizerSub.getCustomizer();
			if (openCustomizer == null) { openCustomizer = new StrategyCustomizer(); }
			StrategyCustomizer thisCustomizer = closeCustomizerSub.getCustomizer();
			
			// Each field follows the same pattern. A save is needed if its override flag was not
			// yet set, and the flag is then forced on. The value comes from the open customizer's
			// override, else from a matching open sub-parameter of the right type, else from a
			// default. Once needSave is true, the later comparisons short-circuit.
			if (!needSave && !thisCustomizer.accountOver) { needSave = true; }
			thisCustomizer.accountOver = true;
			if (openCustomizer.accountOver) {
				if (needSave || !thisCustomizer.account.equals(openCustomizer.account)) { needSave = true; }
				thisCustomizer.account = openCustomizer.account;
			} else {
				StrategyParam accountParam = StrategyParam.getMatchingParam(constraintStrs[2], openCustomizerSub.getSubParams());
				if (accountParam != null && accountParam instanceof AccountParam) {
					String newValue = (String) accountParam.getValue();
					if (needSave || thisCustomizer.account == null || !newValue.equals(thisCustomizer.account)) { needSave = true; }
					thisCustomizer.account = newValue;
				} else {
					if (needSave || !thisCustomizer.account.equals(constraintStrs[6])) { needSave = true; }
					thisCustomizer.account = constraintStrs[6];
				}
			}
			if (!needSave && !thisCustomizer.exchSymOver) { needSave = true; }
			thisCustomizer.exchSymOver = true;
			if (openCustomizer.exchSymOver) {
				if (needSave || !thisCustomizer.exchSym.equals(openCustomizer.exchSym)) { needSave = true; }
				thisCustomizer.exchSym = openCustomizer.exchSym;
			} else {
				StrategyParam exchSymParam = StrategyParam.getMatchingParam(constraintStrs[7], openCustomizerSub.getSubParams());
				if (exchSymParam != null && exchSymParam instanceof SymbolParam) {
					String newValue = (String) exchSymParam.getValue();
					if (needSave || thisCustomizer.exchSym == null || !newValue.equals(thisCustomizer.exchSym)) { needSave = true; }
					thisCustomizer.exchSym = newValue;
				} else {
					if (needSave || !thisCustomizer.exchSym.equals(constraintStrs[8])) { needSave = true; }
					thisCustomizer.exchSym = constraintStrs[8];
				}
			}

			
			if (!needSave && !thisCustomizer.orderDurationOver) { needSave = true; }
			thisCustomizer.orderDurationOver = true;
			if (openCustomizer.orderDurationOver) {
				if (needSave || thisCustomizer.orderDuration != openCustomizer.orderDuration) { needSave = true; }
				thisCustomizer.orderDuration = openCustomizer.orderDuration;
			} else {
				StrategyParam openParam = StrategyParam.getMatchingParam(constraintStrs[1], openCustomizerSub.getSubParams());
				if (openParam != null && openParam instanceof OrderDurationParam) {
					OrderDuration newValue = (OrderDuration) openParam.getValue();
					if (needSave || newValue != thisCustomizer.orderDuration) { needSave = true; }
					thisCustomizer.orderDuration = newValue;
				} else {
					// The default duration, used when the open actor has neither an override nor
					// an OrderDurationParam.
					if (needSave || thisCustomizer.orderDuration != OrderDuration.DAY) { needSave = true; }
					thisCustomizer.orderDuration = OrderDuration.DAY;
				}
			}

			if (!needSave && !thisCustomizer.quantityOver) { needSave = true; }
			thisCustomizer.quantityOver = true;
			if (openCustomizer.quantityOver) {
				if (needSave || thisCustomizer.quantity != openCustomizer.quantity) { needSave = true; }
				thisCustomizer.quantity = openCustomizer.quantity;
			} else {
				StrategyParam openParam = StrategyParam.getMatchingParam(constraintStrs[3], openCustomizerSub.getSubParams());
				if (openParam != null && openParam instanceof QuantityParam) {
					int newValue = ((Integer) openParam.getValue()).intValue();
					if (needSave || newValue != thisCustomizer.quantity) { needSave = true; }
					thisCustomizer.quantity = newValue;
				} else {
					// The default quantity is 1, matching the quantity that
					// customizeInputParamsForNewOrder forces on the close customizer.
					if (needSave || thisCustomizer.quantity != 1) { needSave = true; }
					thisCustomizer.quantity = 1;
				}
			}

			// The price is aligned only when alsoPrice is true; its fallback is 100.
			if (alsoPrice) {
				if (!needSave && !thisCustomizer.priceOver) { needSave = true; }
				thisCustomizer.priceOver = true;
				if (openCustomizer.priceOver) {
					if (needSave || thisCustomizer.price.compareTo(openCustomizer.price) != 0) { needSave = true; }
					thisCustomizer.price = openCustomizer.price;
				} else {
					StrategyParam openParam = StrategyParam.getMatchingParam(constraintStrs[0], openCustomizerSub.getSubParams());
					if (openParam != null && openParam instanceof PriceParam) {
						BigDecimal newValue = (BigDecimal) openParam.getValue();
						if (needSave || thisCustomizer.price == null || newValue.compareTo(thisCustomizer.price) != 0) { needSave = true; }
						thisCustomizer.price = newValue;
					} else {
						if (needSave || thisCustomizer.price.compareTo(BigDecimal.valueOf(100L)) != 0) { needSave = true; }
						thisCustomizer.price = BigDecimal.valueOf(100L);
					}
				}
			}
			
			// The close side is always the opposite of the open side; for example, an open SELL
			// gives a close BUY. When the open actor has no side, the default is BUY.
			if (!needSave && !thisCustomizer.sideOver) { needSave = true; }
			thisCustomizer.sideOver = true;
			if (openCustomizer.sideOver) {
				if (needSave || thisCustomizer.side != openCustomizer.side.getOppositeSide()) { needSave = true; }
				thisCustomizer.side = openCustomizer.side.getOppositeSide();
			} else {
				StrategyParam openParam = StrategyParam.getMatchingParam(constraintStrs[5], openCustomizerSub.getSubParams());
				if (openParam != null && openParam instanceof OrderSideParam) {
					OrderSide newValue = (OrderSide) openParam.getValue();
					if (needSave || thisCustomizer.side != newValue.getOppositeSide()) { needSave = true; }
					thisCustomizer.side = newValue.getOppositeSide();
				} else {
					if (needSave || thisCustomizer.side != OrderSide.BUY) { needSave = true; }
					thisCustomizer.side = OrderSide.BUY;
				}
			}
			// True if any override flag was newly set or any aligned value differed from what the
			// close customizer held before.
			return needSave;
		}
	}
}
