/*
 * Gives an order-like parent actor a bracket of two child single orders: a limit order at a
 * take-profit offset and a stop order at a stop-loss offset, each on the parent's opposite side
 * with quantity 1. The two offsets live as formula values on this actor, and each child's desired
 * price is a Formula that adds the offset to, or subtracts it from, a base price depending on
 * side. build must run (normally from instantiate) before the children exist. Client edits of a
 * child's price or of the offset output params are turned back into offsets, and a live
 * reincarnation restores the offsets from the saved output params.
 */
package synevio.types.trading.strategy;

import synevio.json.JSONUtils;
import synevio.types.Defs;
import synevio.types.Utils;
import synevio.types.trading.OrderSide;
import synevio.types.trading.OrderType;
import synevio.types.trading.strategy.variables.Formula;
import synevio.types.trading.strategy.variables.IntegerParam;
import synevio.types.trading.strategy.variables.ListOfParam;
import synevio.types.trading.strategy.variables.ParamValues;
import synevio.types.trading.strategy.variables.PriceParam;
import synevio.types.trading.strategy.variables.StrategyCustomizer;
import synevio.types.trading.strategy.variables.StrategyModifyInfo;
import synevio.types.trading.strategy.variables.StrategyParam;
import synevio.types.trading.strategy.variables.StrategyUpdateInfo;
import synevio.types.trading.strategy.variables.SubStrategyParam;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;

public class StrategyActorOrderTriggersBracketAtOffset
		extends StrategyActorOrderTriggersBracket {

	private static final long serialVersionUID = 1L;

	// keys for the XOR-encoded texts below; declared first so they exist before decoding
	private static final int[] TEXT_KEY = {126, 60, 40, 19, 118};
	/**
	 * Each list of encoded texts is decoded with its own key.
	 */
	private static final int[] PROFIT_PRICE_KEY = {3, 36, 76, 88, 29};
	private static final int[] LOSS_PRICE_KEY = {2, 105, 70, 89, 115};

	public StrategyActorOrderTriggersBracketAtOffset() {
	}
	
	public StrategyActorOrderTriggersBracketAtOffset(Strategy strategy,
			String paramPrefix, String paramPrefixAnn) {
		super(strategy, paramPrefix, paramPrefixAnn);
	}
	
	/**
	 * Parameter and formula names shared with the superclass machinery and clients; profit and
	 * loss each have an input formula name, an output name and a visible name.
	 */
	public final static String pn_StopLossOffsetOut = decode("", TEXT_KEY);
	public final static String pn_StopLossOffsetVis = decode("", TEXT_KEY);
	public final static String pn_TakeProfitOffsetVis = decode("", TEXT_KEY);
	public final static String fn_StopLossOffset = decode("", TEXT_KEY);
	public final static String pn_TakeProfitOffsetOut = decode("", TEXT_KEY);
	public final static String fn_TakeProfitOffset = decode("", TEXT_KEY);
	public final static String pn_SimpleBracket = decode("", TEXT_KEY);
	public final static String pn_TakeProfitOffset = decode("", TEXT_KEY);
	public final static String pn_StopLossOffset = decode("", TEXT_KEY);
	
	/**
	 * Created only in build, so they are null on instances made by the constructors, copy or
	 * getTracedInstance until build runs.
	 */
	StrategyActorSingleOrder profitOrder, lossOrder;

	/**
	 * Entries are read by index throughout the class, so reordering this array changes which name
	 * each call uses.
	 */
	private static final String[] TEXTS = {
		decode("", TEXT_KEY), decode("", TEXT_KEY), decode("", TEXT_KEY), decode("", TEXT_KEY), decode("", TEXT_KEY),
		decode("", TEXT_KEY), decode("", TEXT_KEY), decode("", TEXT_KEY), decode("", TEXT_KEY), decode("", TEXT_KEY),
		decode("", TEXT_KEY), decode("", TEXT_KEY), decode("", TEXT_KEY), decode("", TEXT_KEY), decode("", TEXT_KEY),
		decode("", TEXT_KEY), decode("", TEXT_KEY), decode("", TEXT_KEY), decode("", TEXT_KEY), decode("", TEXT_KEY),
		decode("", TEXT_KEY), decode("", TEXT_KEY), decode("", TEXT_KEY), decode("", TEXT_KEY), decode("", TEXT_KEY)
	};

	// formula value names used by the take profit price formula
	private static final String[] PROFIT_PRICE_TEXTS = {
		decode("", PROFIT_PRICE_KEY), decode("", PROFIT_PRICE_KEY), decode("", PROFIT_PRICE_KEY),
		decode("", PROFIT_PRICE_KEY), decode("", PROFIT_PRICE_KEY)
	};

	// formula value names used by the stop loss price formula
	private static final String[] LOSS_PRICE_TEXTS = {
		decode("", LOSS_PRICE_KEY), decode("", LOSS_PRICE_KEY), decode("", LOSS_PRICE_KEY),
		decode("", LOSS_PRICE_KEY), decode("", LOSS_PRICE_KEY)
	};

	/** XORs each character with the repeating key; the texts are stored encoded. */
	private static String decode(String encoded, int[] key) {
		// Each character is XORed with key[i % key.length], so the key repeats: with a 5-entry
		// key, character 5 uses key[0] again. Interning makes equal decoded names share one String
		// instance.
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++)
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		return new String(chars).intern();
	}
	
	protected void build(StrategyActor parent, 
			BigDecimal tpOff, BigDecimal slOff) {
		// The assert only runs with assertions enabled; otherwise a parent that is not order-like
		// is not rejected here.
		Strategy strategy = strat();
		assert parent.getOrderLike();
		parent.setParamPrefixes(this, TEXTS[7]);
		
		// nullToInvalid turns a missing offset into the invalid marker rather than storing null,
		// so the price formulas below always read a BigDecimal.
		setFormulaValue(fn_StopLossOffset, 
				Utils.nullToInvalid(slOff));
		setFormulaValue(fn_TakeProfitOffset, 
				Utils.nullToInvalid(tpOff));
		
		String myParPrefix = getParamPrefix() + TEXTS[3] + "";
		String myParPrefixAnn = getParamPrefixAnn() +
				TEXTS[3] + TEXTS[9] + "";
		
		// Child prefixes extend this actor's prefix with the sub-strategy output name for slot 1
		// (profit) or slot 2 (loss); getOutputParams and getOutputSchema label the same slots.
		String profitPrefix = myParPrefix + 
				StrategyActorMultipleCompeting.getSubStrategyOutputParamName(1) + "";
		String profitPrefixAnn = myParPrefixAnn + 
				StrategyActorMultipleCompeting.getSubStrategyOutputParamName(1) + TEXTS[8] + "";
		
		// create and set them up
		profitOrder = new StrategyActorSingleOrder(strategy, 
				profitPrefix, profitPrefixAnn);
		profitOrder.setAllowPotential(true);

		// Both children copy the parent's account and symbol and take the side opposite the
		// parent, so they close whatever the parent opens.
		String tradeExchSym = parent.getOrderExchSym();
		profitOrder.setOrderAccount(parent.getOrderAccount());
		profitOrder.setOrderExchSym(tradeExchSym);
		profitOrder.setDesiredOrderType(OrderType.LIMIT);
		profitOrder.setDesiredQuantity(1);
		profitOrder.setOrderSide(parent.getOrderSide().getOppositeSide());
		
		Formula<BigDecimal> fol1 = new Formula<BigDecimal>(this) {
			@Override
			public BigDecimal computeValue() {
				// The side read here is flipped unless it is null or INVALID. When the integer
				// value is above 0 the base is one price value, otherwise another. With a flipped
				// side of BUY, base 100 and offset 5, the price is 95; with any other side it is
				// 105.
				OrderSide os = (OrderSide) sa.getFormulaValue(PROFIT_PRICE_TEXTS[0]);
				if(os != null && os != OrderSide.INVALID)
					os = os.getOppositeSide();

				BigDecimal b = getFormulaValueInt(PROFIT_PRICE_TEXTS[2]) > 0 ? 
						getFormulaValueBD(PROFIT_PRICE_TEXTS[4]) : 
							getFormulaValueBD(PROFIT_PRICE_TEXTS[1]);
				BigDecimal off = getFormulaValueBD(PROFIT_PRICE_TEXTS[3]);
				return os == OrderSide.BUY ? Utils.subInvalid(b, off) : Utils.addInvalid(b, off);
			}
		};
		profitOrder.setDesiredPrice(fol1);
		// customizeForPotential is called only after the desired price formula is set, on the
		// configured child.
		profitOrder.customizeForPotential();
		
		// Publishes the take-profit offset formula value as an output price param so clients can
		// see and edit it; onUpdateFromClient reads it back.
		setOutputPriceParam(pn_TakeProfitOffsetOut, fn_TakeProfitOffset, TEXTS[6]);
		String lossPrefix = myParPrefix + 
				StrategyActorMultipleCompeting.getSubStrategyOutputParamName(2) + "";
		String lossPrefixAnn = myParPrefixAnn + 
				StrategyActorMultipleCompeting.getSubStrategyOutputParamName(2) + TEXTS[8] + "";
		
		// create and set them up
		lossOrder = new StrategyActorSingleOrder(strategy, 
				lossPrefix, lossPrefixAnn);
		lossOrder.setAllowPotential(true);

		lossOrder.setOrderAccount(parent.getOrderAccount());
		lossOrder.setOrderExchSym(parent.getOrderExchSym());
		lossOrder.setDesiredOrderType(OrderType.STOP);
		lossOrder.setDesiredQuantity(1);
		lossOrder.setOrderSide(parent.getOrderSide().getOppositeSide());
		
		Formula<BigDecimal> fol2 = new Formula<BigDecimal>(this) {
			@Override
			public BigDecimal computeValue() {
				// Same shape as the profit formula but with the signs swapped: with a flipped side
				// of BUY, base 100 and offset 5, the stop price is 105; otherwise it is 95. For
				// one flipped side, the two children therefore sit on opposite sides of the base.
				OrderSide os = (OrderSide) getFormulaValue(LOSS_PRICE_TEXTS[0]);
				if(os != null && os != OrderSide.INVALID)
					os = os.getOppositeSide();
				
				BigDecimal b = getFormulaValueInt(LOSS_PRICE_TEXTS[4]) > 0 ? 
						getFormulaValueBD(LOSS_PRICE_TEXTS[3]) : 
							getFormulaValueBD(LOSS_PRICE_TEXTS[1]);
				BigDecimal off = getFormulaValueBD(LOSS_PRICE_TEXTS[2]);
				return os == OrderSide.BUY ? Utils.addInvalid(b, off) : Utils.subInvalid(b, off);
			}
		};
		lossOrder.setDesiredPrice(fol2);
		lossOrder.customizeForPotential();

		setOutputPriceParam(pn_StopLossOffsetOut, fn_StopLossOffset, TEXTS[6]);
		
		// List order matters: the superclass build receives profit first and loss second, matching
		// output slots 1 and 2.
		List<StrategyActorSingleOrder> subStrs = 
				new ArrayList<StrategyActorSingleOrder>();
		subStrs.add(profitOrder);
		subStrs.add(lossOrder);
		build(parent, subStrs);
	}

	@Override
	public StrategyActorOrderTriggersBracketAtOffset copy(
			Strategy strategy) {
		// The copy carries only the strategy and prefixes; its children stay null until build runs
		// on it.
		return new StrategyActorOrderTriggersBracketAtOffset(strategy, 
				getParamPrefix(), getParamPrefixAnn());
	}

	@Override
	protected void initTypeType() {
		actorTypeTypes =  actorType + TEXTS[18];
	}

	@Override
	public void onChangeActive(PotentialState ps, boolean active) {
		// Only delegates; the children's activity is left to the superclass.
		super.onChangeActive(ps, active);
	}

	@Override
	public void onUpdateFromClient(StrategyUpdateInfo ui,
			boolean onCustomizer) {
		super.onUpdateFromClient(ui, onCustomizer);
		
		// Updates are handled only when they come from the customizer. Null and
		// INVALID_BIG_DECIMAL both mean "no change", and compareTo ignores scale, so 2.0 and 2.00
		// count as equal.
		if(onCustomizer) {
			BigDecimal bd = ui.getValueBD(profitOrder, TEXTS[5]);
			if(bd != null && bd.compareTo(Defs.INVALID_BIG_DECIMAL) != 0) {
				// it changed in the order
				BigDecimal currOff = getFormulaValueBD(fn_TakeProfitOffset);
				// The move of the order price becomes an offset change. For a sell profit order
				// moved from 105 to 107 with offset 5, changedBy is 2 and the new offset is 7. For
				// a buy order moved from 95 to 93, changedBy is -2, negated to 2, giving 7 again.
				BigDecimal changedBy = Utils.subInvalid(bd, profitOrder.getDesiredPrice());
				if(profitOrder.getOrderSide().isBuy())
					changedBy = Utils.negateInvalid(changedBy);
				BigDecimal newOff = Utils.addInvalid(currOff, changedBy);
				setFormulaValue(fn_TakeProfitOffset, newOff);
				
				// remove the rest
				ui.removeUpdate(profitOrder, TEXTS[5]);
				ui.removeUpdate(this, pn_TakeProfitOffsetOut);
			}
			bd = ui.getValueBD(this, pn_TakeProfitOffsetOut);
			if(bd != null && bd.compareTo(Defs.INVALID_BIG_DECIMAL) != 0) {
				// it changed from out param
				setFormulaValue(fn_TakeProfitOffset, bd);
			}
			
			bd = ui.getValueBD(lossOrder, TEXTS[5]);
			if(bd != null && bd.compareTo(Defs.INVALID_BIG_DECIMAL) != 0) {
				// it changed in the order
				BigDecimal currOff = getFormulaValueBD(fn_StopLossOffset);
				BigDecimal changedBy = Utils.subInvalid(bd, lossOrder.getDesiredPrice());
				// The sign rule is the reverse of take profit: a sell stop moved from 95 to 93
				// gives changedBy -2, negated to 2, so offset 5 becomes 7.
				if(!lossOrder.getOrderSide().isBuy())
					changedBy = Utils.negateInvalid(changedBy);
				BigDecimal newOff = Utils.addInvalid(currOff, changedBy);
				setFormulaValue(fn_StopLossOffset, newOff);

				// remove the rest
				ui.removeUpdate(lossOrder, TEXTS[5]);
				ui.removeUpdate(this, pn_StopLossOffsetOut);
			}
			bd = ui.getValueBD(this, pn_StopLossOffsetOut);
			if(bd != null && bd.compareTo(Defs.INVALID_BIG_DECIMAL) != 0) {
				// it changed from out param
				setFormulaValue(fn_StopLossOffset, bd);
			}
		}
	}

	@Override
	public StrategyActorOrderTriggersBracket instantiate(Strategy strategy,
			PotentialState mainPS, List<StrategyParam> matchingContainer,
			String name, String visibleName, StrategyActor mimic) {
		// A non-null mimic must be of this class, or the cast throws ClassCastException; it is
		// reused instead of creating a new actor.
		StrategyActorOrderTriggersBracketAtOffset sa = mimic == 
				null ? new StrategyActorOrderTriggersBracketAtOffset(strategy, 
						name, visibleName) : 
							(StrategyActorOrderTriggersBracketAtOffset) mimic;
		instantiateBase(strategy, mainPS, matchingContainer, 
				name, visibleName, sa);
		// The parent actor is instantiated in the WAIT state from the matching sub-param, and the
		// offsets come from the matching container. Either offset may be null, which build turns
		// into the invalid marker.
		sa.build(instantiateFromSubParam(
				TEXTS[24], strategy, 
				PotentialState.WAIT,
				matchingContainer, sa, TEXTS[7]),
					getBDParamValue(fn_TakeProfitOffset, matchingContainer), 
				getBDParamValue(fn_StopLossOffset, matchingContainer));
		return sa;
	}

	@Override
	public List<StrategyParam> getInputParams() {
		List<StrategyParam> all = super.getInputParams();
		// The sub-strategy param is both hidden and made read-only; the cast assumes the match is
		// a SubStrategyParam.
		StrategyParam.hide(TEXTS[20], all, true);

		SubStrategyParam trackParam = (SubStrategyParam) StrategyParam.
				getMatchingParam2(TEXTS[20], all);
		trackParam.setEditable(false);
		
		// Both offset inputs get identical rules: minimum 0, symbol-based and rounded to a price,
		// marked as offsets, and defaulting to INVALID_BIG_DECIMAL. Only their visible names
		// differ.
		for(String s : new String[] {fn_TakeProfitOffset, fn_StopLossOffset}) {
			PriceParam onew = new PriceParam(s);

			// set up some formulas
			onew.addMinFormula(BigDecimal.ZERO);
			onew.addSymbolFormula(TEXTS[19]);
			onew.addRoundToPriceFormula();
			onew.setValues(TEXTS[21], Defs.INVALID_BIG_DECIMAL);
			onew.setVisibleName(s.equals(fn_TakeProfitOffset) ? 
					pn_TakeProfitOffsetVis : pn_StopLossOffsetVis);
			onew.setIsOffset(true);
			onew.setAllowFormulaDesign(true);

			all.add(onew);
		}
		
		return all;
	}

	@Override
	public List<StrategyParam> getOutputParams(List<StrategyParam> myIn) {

		// we want some specific outputs for the take profit and stop loss
		List<StrategyParam> all = super.getOutputParams(myIn);

		// Each offset output is seeded from the matching input param when one exists. It is
		// editable, which is what lets clients send the out-param updates that onUpdateFromClient
		// handles.
		PriceParam pp1 = new PriceParam(pn_TakeProfitOffsetOut);
		StrategyParam om = StrategyParam.getMatchingParam(fn_TakeProfitOffset, myIn);
		if(om != null) {
			pp1.setValue(om.getValue()); 
			pp1.setFields(om, false);
		}
		pp1.addMinFormula(BigDecimal.ZERO);
		pp1.addSymbolFormula(TEXTS[2]);
		pp1.addRoundToPriceFormula();
		pp1.setEditable(true);
		all.add(pp1);

		PriceParam pp2 = new PriceParam(pn_StopLossOffsetOut);
		om = StrategyParam.getMatchingParam(fn_StopLossOffset, myIn);
		if(om != null) {
			pp2.setValue(om.getValue());
			pp2.setFields(om, false);
		}
		pp2.addSymbolFormula(TEXTS[2]);
		pp2.addMinFormula(BigDecimal.ZERO);
		pp2.addRoundToPriceFormula();
		pp2.setEditable(true);
		all.add(pp2);
		
		
		// The sub-strategy output and its integer count are hidden. Only slots 1 and 2 get profit
		// and loss labels; any higher slot keeps its existing name.
		SubStrategyParam ssp = (SubStrategyParam) StrategyParam.getMatchingParam2(
				TEXTS[3], all);
		ssp.setVisible(false);
		IntegerParam ip = (IntegerParam)StrategyParam.getMatchingParam2(
				TEXTS[4], ssp.getSubParams());
		ip.setVisible(false);
		int numberOfOrders = ip.getValue();
		for(int i=1; i<=numberOfOrders; i++) {
			SubStrategyParam sso = (SubStrategyParam) StrategyParam.getMatchingParam2(
					StrategyActorMultipleCompeting.getSubStrategyOutputParamName(i), ssp.getSubParams());
			if(i == 1) {
				// set as profit
				sso.setVisibleName(TEXTS[1]);
			} else if(i == 2) {
				sso.setVisibleName(TEXTS[0]);
			}
		}
			
		return all;
	}	

	@Override
	public JSONObject getOutputSchema(List<JSONObject> matchingContainer, 
			String name, String visibleName, List<StrategyParam> allStratParams) {
		JSONObject all = super.getOutputSchema(matchingContainer, name, 
				visibleName, allStratParams);
			
		// The child schemas are located by ids built from the parent schema's id plus the slot
		// suffix, matching the prefixes build gives the children.
		JSONUtils.putString(all, TEXTS[11], TEXTS[14]);
		JSONUtils.putString(all, TEXTS[15], TEXTS[12]);

		// set order
		JSONObject par = getOutputSchemaById(matchingContainer, all, 
				JSONUtils.getString(all, TEXTS[13]) + "" + TEXTS[3]);
		
		JSONObject tp = getOutputSchemaById(matchingContainer, par, 
				JSONUtils.getString(par, TEXTS[13]) + "" + 
						StrategyActorMultipleCompeting.getSubStrategyOutputParamName(1));
		JSONUtils.putString(tp, TEXTS[16], TEXTS[1]);
		JSONObject sl = getOutputSchemaById(matchingContainer, par, 
				JSONUtils.getString(par, TEXTS[13]) + "" + 
						StrategyActorMultipleCompeting.getSubStrategyOutputParamName(2));
		JSONUtils.putString(sl, TEXTS[16], TEXTS[17]);

		return all;
	}
	
	/**
	 * Copies the given params into a new list and appends a close-actor input param whose listed
	 * sub-params all get the same fixed value and become read-only.
	 */
	private List<StrategyParam> convertInputParamsToSupers(List<StrategyParam> supParams) {
		List<StrategyParam> supers = new ArrayList<StrategyParam>(supParams.size() + 5 + 15);
		supers.addAll(supParams);

		SubStrategyParam closeInTrade = makeCloseActorInputParam();
		ListOfParam lop = (ListOfParam) StrategyParam.getMatchingParam2(
				TEXTS[23], closeInTrade.getSubParams());
		int nows = lop.getValue();
		for(int i=1; i<=nows; i++) {
			SubStrategyParam subCls = (SubStrategyParam) StrategyParam.getMatchingParam2(
					StrategyActorMultipleBase.getSSPN(i), closeInTrade.getSubParams());
			subCls.setValue(TEXTS[22]);
			subCls.getSubParams();
			subCls.setEditable(false);
		}
		supers.add(closeInTrade);
		return supers;
	}
	
	@Override
	public boolean isSimpleParams() {
		return false;
	}

	@Override
	public String getVisibleName() {
		return pn_SimpleBracket;
	}

	@Override
	public void modifyRunningStrategy(ParamValues pvs, 
			StrategyModifyInfo toTrade, String myPrefix, StrategyUpdateInfo toUpdate) {
		// Modification is forwarded to three sub-prefixes: the parent and the two slot children.
		// Each actor type comes from the stored exact value under its prefix, which must be a
		// String.
		String[] ms = {TEXTS[7], TEXTS[10] + StrategyActorMultipleCompeting.getSubStrategyOutputParamName(1),
				 TEXTS[10] + StrategyActorMultipleCompeting.getSubStrategyOutputParamName(2)};
		for(String s : ms) {
			Actors.getActorByType((String)pvs.getExactValue(myPrefix + s)).
				modifyRunningStrategy(pvs, toTrade, myPrefix + s + "", toUpdate);
		}		
	}

	@Override
	protected void reincarnateActiveState(PotentialState activeState) {
		super.reincarnateActiveState(activeState);
		// Only live states restore offsets. A missing saved output param leaves that offset as it
		// was, and the restored offsets feed the children's price formulas.
		if(activeState.isLive()) {
			// restore the last offset values
			String prm = this.getParamPrefix() + this.pn_TakeProfitOffsetOut;
			PriceParam tpop = (PriceParam) strat().getSI().getOutputParam(prm);
			if(tpop != null) {
				BigDecimal offset = tpop.getPrice();
				setFormulaValue(fn_TakeProfitOffset, offset);
			}
	
			prm = this.getParamPrefix() + this.pn_StopLossOffsetOut;
			PriceParam slop = (PriceParam) strat().getSI().getOutputParam(prm);
			if(slop != null) {
				BigDecimal offset = slop.getPrice();
				setFormulaValue(fn_StopLossOffset, offset);
			}
		}
	}

	@Override
	protected StrategyActor getTracedInstance() {
		// Returns a blank actor with no strategy, prefixes or children.
		return new StrategyActorOrderTriggersBracketAtOffset();
	}
	


	@Override
	public void addCloseCustomizerConstraint(SubStrategyParam ssp, SubStrategyParam existing) {
		// The ssp argument is not used; any customizer already on existing is replaced by a fresh
		// one before the close constraint is added.
		existing.setCustomizer(new StrategyCustomizer());
		existing.addConstraint(new StrategyActorOpenAndClose.CloseCustomizerConstraint(true));
	}
}
