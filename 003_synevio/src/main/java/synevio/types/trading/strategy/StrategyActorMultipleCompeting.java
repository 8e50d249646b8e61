/*
 * Defines a strategy actor whose sub-actors compete to fill one equivalent order, with
 * stop-after-first enabled when built from a strategy. getInputParams puts account, side,
 * quantity, symbol and duration parameters in front of the inherited ones, fixes two
 * sub-strategies and forces two hidden flags on. instantiate copies those values onto an actor and
 * hands it to the superclass. Each order-like sub-actor added later takes its account, symbol and
 * side from this actor and a quantity formula based on fills. Customizer methods push the parent's
 * order values down to the sub-strategy customizers and lock them there.
 */
package synevio.types.trading.strategy;

import synevio.clients.SynevioClient;
import synevio.json.JSONUtils;
import synevio.types.Defs;
import synevio.types.trading.OrderDuration;
import synevio.types.trading.OrderSide;
import synevio.types.trading.strategy.variables.AccountParam;
import synevio.types.trading.strategy.variables.Formula;
import synevio.types.trading.strategy.variables.OrderDurationParam;
import synevio.types.trading.strategy.variables.OrderSideParam;
import synevio.types.trading.strategy.variables.ParamValues;
import synevio.types.trading.strategy.variables.QuantityParam;
import synevio.types.trading.strategy.variables.StrategyCustomizer;
import synevio.types.trading.strategy.variables.StrategyParam;
import synevio.types.trading.strategy.variables.SubStrategyParam;
import synevio.types.trading.strategy.variables.SymbolParam;

import java.math.BigDecimal;
import java.util.List;

import org.json.simple.JSONObject;

/**
 * 
 * Multiple actors competing to fill the same equivalent order.
 *
 *
 */
public class StrategyActorMultipleCompeting extends StrategyActorMultiple {

	private static final long serialVersionUID = 1L;

	public StrategyActorMultipleCompeting() {
		super();
	}

	/**
	 * Enables stop-after-first; the three-argument constructor and newActorWrapper both go through
	 * here, but the no-argument constructor does not.
	 */
	public StrategyActorMultipleCompeting(Strategy owner, String paramPrefix, String paramPrefixAnn) {
		super(owner, paramPrefix, paramPrefixAnn);
		setStopAfterFirst(true);
	}

	public StrategyActorMultipleCompeting(Strategy owner, StrategyActor proto, String suffix) {
		// Both prefixes get the same suffix, so a prototype prefix "p" with suffix "_2" yields
		// "p_2" for the plain and the annotated prefix.
		this(owner, proto.getParamPrefix() + suffix, proto.getParamPrefixAnn() + suffix);
	}
	
	public static final String pn_Composite = unmask("");
	public static final String CompositeCompeting = unmask("");
	public static final String CompositeCooperating = unmask("");
	public static final String NonComposite = unmask("");
	
	@Override
	protected void baseInit() {
		// Calling super first means the formula values below are written after the inherited ones.
		super.baseInit();
		setFormulaValue(names[6], OrderSide.BUY);
		setFormulaValue(names[16], names[14]);

		setFormulaValue(names[11], names[13]);
		
		setFormulaValue(names[12], 1);
		setFormulaValue(names[15], OrderDuration.DAY);
		
	}

	

	@Override
	public void addSubActor(final StrategyActor sa) {
		// This actor is marked order-like before the sub-actor is registered, whether or not the
		// sub-actor is order-like itself.
		setOrderLike(true);
		super.addSubActor(sa);
		// Only order-like sub-actors get the quantity formula and the copied order fields; others
		// are registered and left as they are.
		if (sa.getOrderLike()) {
			// sub-actor quantity: the parent's unfilled remainder plus what the sub-actor already filled

			Formula<Integer> subActorQuantity = new Formula<Integer>(sa, this) {
				@Override
				public Integer computeValue() {
					// For example, desired 100 and filled 30 on saa[1]'s order view, plus 10
					// already filled by sa, gives 100 - 30 + 10 = 80.
					StrategyActor sa2 = saa[1];
					return
						sa2.likeOrder().getDesiredQuantity() - sa2.likeOrder().getFilledQuantity()
					   +
					    sa.likeOrder().getFilledQuantity();
				}
			};
			
			sa.likeOrder().setDesiredQuantity(subActorQuantity);
			sa.setDesiredDuration(new Formula<OrderDuration>(this){
				@Override
				public OrderDuration computeValue() {
					return sa.getDesiredDuration();
				}
			});
			// Account, symbol and side are copied once, with the values this actor holds when the
			// sub-actor is added.
			sa.setOrderAccount(getOrderAccount());
			sa.setOrderExchSym(getOrderExchSym());
			sa.setOrderSide(getOrderSide());
		}
	}

	@Override
	protected StrategyActorMultipleCompeting newActorWrapper(Strategy strategy, String paramPrefix, String paramPrefixAnn, boolean instantiatingDetection) {
		return new StrategyActorMultipleCompeting(strategy, paramPrefix, paramPrefixAnn);
	}
	
	@Override
	public StrategyActorMultipleCompeting instantiate(Strategy strategy, PotentialState potentialState, List<StrategyParam> inputParams, String paramPrefix, String paramPrefixAnn, /* to reuse existing actor, and modify in-place */ StrategyActor existingActor) {
		// Both flag parameters are set true in the caller's list before any value is read from it.
		StrategyParam.getMatchingParam2(names[0], inputParams).setValue(true);
		StrategyParam.getMatchingParam2(names[3], inputParams).setValue(true);
				
		StrategyActorMultipleCompeting ret;
		// A passed-in actor is modified in place and must be of this class, or the cast fails.
		if (existingActor == null)
			ret = new StrategyActorMultipleCompeting(strategy, paramPrefix, paramPrefixAnn);
		else
			ret = (StrategyActorMultipleCompeting)existingActor;
		
		// set our fixed, non-sub-strategy parameters
		ret.setOrderAccount(getStringParamValue(names[7], inputParams));
		ret.setOrderExchSym(getStringParamValue(names[5], inputParams));
		// DAY and BUY are passed as the fallbacks for duration and side.
		ret.setDesiredDuration((OrderDuration)getEnumParamValue(names[8], inputParams, OrderDuration.DAY));
		ret.setOrderSide((OrderSide)getEnumParamValue(names[6], inputParams, OrderSide.BUY));
		ret.setDesiredQuantity(getIntParamValue(names[4], inputParams));
		
		// Passing ret as the existing actor makes the superclass fill the same object instead of
		// making a new one.
		super.instantiate(strategy, potentialState, inputParams, paramPrefix, paramPrefixAnn, ret);
		
		return ret;
	}

	@Override
	protected void addFormulasForOrderLike() {
		// Duration agrees across relevant sub-actors: DAY and DAY give DAY, two different
		// durations give INVALID, and no relevant sub-actor gives the desired duration.
		setOrderDuration(new Formula<OrderDuration>(this) {
			@Override
			public OrderDuration computeValue() {
				OrderDuration ret = null;
				for (StrategyActor sa : getSubActors()) {
					if (!relevantSubActor(sa))
						continue;
					// The first relevant sub-actor sets ret; any later mismatch turns it INVALID,
					// and a later match cannot undo that.
					if (ret == null)
						ret = sa.getOrderDuration(); 
					else if (ret != sa.getOrderDuration())
						ret = OrderDuration.INVALID;
				}

				// if there are no relevant sub-actors, fall back to our desired duration.
				if (ret == null)
					ret = getDesiredDuration();									
				
				return ret;
			}
		});
		
		// Reported quantity is the desired quantity, not a sum over sub-actors.
		setOrderQuantity(new Formula<Integer>(this) {
			@Override
			public Integer computeValue() {
				return getDesiredQuantity();
			}
		});
		
		setOrderStatusFormula();

		// Price and aux price are always INVALID_BIG_DECIMAL, so no single price is reported for
		// the group.
		setOrderPrice(new Formula<BigDecimal>(this) {

			@Override
			public BigDecimal computeValue() {
				return Defs.INVALID_BIG_DECIMAL;
			}
		});

		setOrderAuxPrice(new Formula<BigDecimal>(this) {

			@Override
			public BigDecimal computeValue() {
				return Defs.INVALID_BIG_DECIMAL;
			}
		});
		
		// Filled average price, filled quantity and remaining quantity come from the inherited
		// helpers.
		setFilledAvgPrice(new Formula<BigDecimal>(this) {

			@Override
			public BigDecimal computeValue() {
				return getFilledAvgPriceHelper();
			}
		});	
		
		setFilledQuantity(new Formula<Integer>(this) {

			@Override
			public Integer computeValue() {
				return getFilledQuantityHelper();
			}
		});
		
		setRemainingQuantity(new Formula<Integer>(this) {

			@Override
			public Integer computeValue() {
				return getRemainingQuantityHelper();
			}
		});
	}
	
	/**
	 * Built when the class loads, using the single-argument unmask; code indexes into it by
	 * position, so its order must not change.
	 */
	private static final String[] names = {
		unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
		unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
		unmask(""), unmask(""), unmask(""), unmask(""), unmask("")
	};

	// strings are stored masked with a repeating five-value xor key
	private static String unmask(String masked, int k0, int k1, int k2, int k3, int k4) {
		// The key for each char is picked by i % 5, so index 7 uses k2; applying the same key
		// again restores the input.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = k0;
				break;
			case 1:
				key = k1;
				break;
			case 2:
				key = k2;
				break;
			case 3:
				key = k3;
				break;
			default:
				key = k4;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern() returns the shared pooled instance for equal strings.
		return new String(chars).intern();
	}

	private static String unmask(String masked) {
		// Applies the class-wide default key to every string in the outer names table.
		return unmask(masked, 48, 119, 85, 26, 69);
	}

	@Override
	public List<StrategyParam> getInputParams() {
		// The five parameters are inserted at indexes 0 to 4, ahead of everything returned by
		// super.
		List<StrategyParam> ret = super.getInputParams();
		
		int index = 0;
		ret.add(index++, new AccountParam());
		ret.add(index++, new OrderSideParam());
		ret.add(index++, new QuantityParam());
		ret.add(index++, new SymbolParam());
		ret.add(index++, new OrderDurationParam());
		// Fixes the sub-strategy count at 2, which matches the two sub-strategy parameters set in
		// the loop below.
		StrategyParam.getMatchingParam2(names[2], ret).setValue(2);
		for (int ii = 1; ii <= 2; ++ii) {
			SubStrategyParam subSp = (SubStrategyParam)StrategyParam.getMatchingParam2(getSubStrategyParamName(ii), ret);
			subSp.setValue(names[1]);
			subSp.getSubParams();
		}
		
		
		// prevent user editing
		StrategyParam p = StrategyParam.getMatchingParam2(names[3], ret);
		p.setVisible(false);
		p.setEditable(false);
		// and force it on.
		p.setValue(true);
		p = StrategyParam.getMatchingParam2(names[0], ret);
		p.setVisible(false);
		p.setEditable(false);
		// and force it on.
		p.setValue(true);
		
		return ret;
	}

	@Override
	public List<StrategyParam> getOutputParams(List<StrategyParam> inputParams) {
		// Adds nothing to the inherited output parameters.
		return super.getOutputParams(inputParams);
	}

	@Override
	protected StrategyActor getTracedInstance() {
		// Uses the no-argument constructor, so stop-after-first is not set by construction here.
		return new StrategyActorMultipleCompeting();
	}

	@Override
	public JSONObject getOutputSchema(List<JSONObject> subSchemas, String name, String desc, List<StrategyParam> inputParams) {
		JSONObject ret = super.getOutputSchema(subSchemas, name, desc, inputParams);
		// Adds one string entry to the schema built by super.
		JSONUtils.putString(ret, names[10], names[9]);
		return ret;
	}

	@Override
	public void customizeInputParamsForNewOrder(List<StrategyParam> input, StrategyCustomizer customizer) {
		// A null list leaves everything unchanged.
		if (input == null)
			return;
		
		// copy the customizer and fill it with our own values.
		StrategyCustomizer newCustomizer = customizer.copy();
		
		// Each of the five blocks does the same: a customizer value is written into the parameter,
		// an override flag hides it, and the parameter's value is then read back, so a null
		// customizer quantity with the parameter holding 100 leaves newCustomizer.quantity at 100.
		AccountParam pAcct = (AccountParam)StrategyParam.getMatchingParam(names[7], input);
		if ((newCustomizer.account != null || newCustomizer.accountOver) && pAcct != null) {
			if (newCustomizer.account != null)
				pAcct.setValue(newCustomizer.account);

			if (newCustomizer.accountOver)
				pAcct.setVisible(false);				
		}
		if (pAcct != null)
			newCustomizer.account = pAcct.getValue();

		OrderSideParam pSide = (OrderSideParam)StrategyParam.getMatchingParam(names[6], input);
		if ((newCustomizer.side != null || newCustomizer.sideOver) && pSide != null) {
			if (newCustomizer.side != null)
				pSide.setValue(newCustomizer.side);

			if (newCustomizer.sideOver)
				pSide.setVisible(false);				
		}
		if (pSide != null)
			newCustomizer.side = pSide.getValue();

		
		QuantityParam pQuantity = (QuantityParam)StrategyParam.getMatchingParam(names[4],input);
		if ((newCustomizer.quantity != null || newCustomizer.quantityOver) && pQuantity != null) {
			if (newCustomizer.quantity != null) 
				pQuantity.setValue(newCustomizer.quantity);

			if (newCustomizer.quantityOver)
				pQuantity.setVisible(false);
		}
		if (pQuantity != null)
			newCustomizer.quantity = pQuantity.getValue();
		
		
		SymbolParam pSymbol = (SymbolParam)StrategyParam.getMatchingParam(names[5],input);
		if ((newCustomizer.exchSym != null || newCustomizer.exchSymOver) && pSymbol != null) {
			if (newCustomizer.exchSym != null) 
				pSymbol.setValue(newCustomizer.exchSym);
			if (newCustomizer.exchSymOver) 
				pSymbol.setVisible(false);
		}
		if (pSymbol != null)
			newCustomizer.exchSym = pSymbol.getValue();
		
		
		OrderDurationParam pDuration = (OrderDurationParam)StrategyParam.getMatchingParam(names[8],input);
		if ((newCustomizer.orderDuration != null || newCustomizer.orderDurationOver) && pDuration != null) {
			if (newCustomizer.orderDuration != null) 
				pDuration.setValue(newCustomizer.orderDuration);

			if (newCustomizer.orderDurationOver) 
				pDuration.setVisible(false);
		}
		if (pDuration != null)
			newCustomizer.orderDuration = pDuration.getValue();
		
		// lock these values for the sub-customizers
		newCustomizer.accountOver = true;
		newCustomizer.exchSymOver = true;
		newCustomizer.orderDurationOver = true;
		newCustomizer.sideOver = true;
		newCustomizer.quantityOver = true;
		
		newCustomizer.orderLike = true;
				
		super.customizeInputParamsForNewOrder(input, newCustomizer);
	}

	@Override
	public void customizeCustomizer(int ii, StrategyCustomizer newCustomizer) {
		// Indexes 1 and 2 both clear the price, aux-price and order-type override flags; any other
		// index is left unchanged.
		if (ii == 2) {
			newCustomizer.auxPriceOver = false;
			newCustomizer.priceOver = false;
			newCustomizer.orderTypeOver = false;
		}
		
		if (ii == 1) {			
			// allow seeing prices, etc
			newCustomizer.auxPriceOver = false;
			newCustomizer.orderTypeOver = false;
			newCustomizer.priceOver = false;
			// Returning here means only index 2 reaches the step that clears the price values.
			return;
		}
	
		// the second sub-strategy starts with cleared price fields
		if (ii == 2) {
			newCustomizer.auxPrice = null;
			newCustomizer.orderType = null;
			newCustomizer.price = null;
		}
	}

	@Override
	public void addSubCustomizerConstraint(final SubStrategyParam sp) {
		sp.addConstraint(new StrategyParam.CustomizerConstraint() {

			@Override
			public boolean run(SynevioClient client, StrategyParam param,
					ParamValues vals, StrategyCustomizer sc) {
				// The customizer passed to run is ignored; the work is the same as when no
				// customizer exists.
				return runIfMissingCustomizer(client, param, vals);
			}

			@Override
			public boolean runIfMissingCustomizer(SynevioClient client,
					StrategyParam param, ParamValues vals) {
				SubStrategyParam ssp = (SubStrategyParam)param;
				// Captured before a customizer is created, so a newly created one reports a change
				// even if updateCustomizer finds none.
				boolean noCustomizer = ssp.getCustomizer() == null;
				if (ssp.getCustomizer() == null)
					ssp.setCustomizer(new StrategyCustomizer());

				// updateCustomizer is the first operand, so it always runs and writes its values
				// before noCustomizer is checked.
				if (updateCustomizer(ssp, ssp.getCustomizer(), vals) || noCustomizer)
					return true;
				
				return false;
			}

			public boolean updateCustomizer(SubStrategyParam sp, StrategyCustomizer c, ParamValues vals) {
				// In each block dirty becomes true if the value differs or its override flag was
				// off; once dirty is true the check is skipped, but the value and flag are still
				// written.
				boolean dirty = false;
				// Values come from the parent sub-strategy parameter, so the child customizer
				// follows the parent's order fields.
				SubStrategyParam pp = vals.getParentParam(sp);

				// account
				AccountParam accountParam = (AccountParam)vals.getSubParam(pp, names[3]);
				dirty = dirty || !accountParam.getValue().equals(c.account) || !c.accountOver;
				c.accountOver = true;
				c.account = accountParam.getValue();

				// exchange symbol
				SymbolParam symbolParam = (SymbolParam)vals.getSubParam(pp, names[1]);
				dirty = dirty || !symbolParam.getValue().equals(c.exchSym) || !c.exchSymOver;				
				c.exchSymOver = true;
				c.exchSym = symbolParam.getValue();

				// desired quantity
				QuantityParam qtyParam = (QuantityParam)vals.getSubParam(pp, names[0]);
				dirty = dirty || !qtyParam.getValue().equals(c.quantity) || !c.quantityOver;
				c.quantity = qtyParam.getValue();
				c.quantityOver = true;
				
				// order side.				
				OrderSideParam sideParam = (OrderSideParam)vals.getSubParam(pp, names[2]);
				dirty = dirty ||
						!sideParam.getValue().equals(c.side) ||
						!c.sideOver;
				c.side = sideParam.getValue();
				c.sideOver = true;					


				// order-duration
				OrderDurationParam durationParam = (OrderDurationParam)vals.getSubParam(pp, names[4]);
				dirty = dirty || !durationParam.getValue().equals(c.orderDuration) || !c.orderDurationOver;
				c.orderDuration = durationParam.getValue();
				c.orderDurationOver = true;
								
				return dirty;
			}
			
			// This table shadows the outer names inside the constraint and uses its own key, so
			// names[0] here is not the outer names[0].
			private static final String[] names = {
				unmask("", 33, 39, 75, 45, 46), unmask("", 33, 39, 75, 45, 46), unmask("", 33, 39, 75, 45, 46),
				unmask("", 33, 39, 75, 45, 46), unmask("", 33, 39, 75, 45, 46)
			};
		});
	}

}
