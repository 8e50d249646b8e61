/*
 * Manages one stop order whose stop moves with the market, keeping an extreme-price formula and a
 * trail-amount formula that the order's price formula is built from in instantiate. For a buy stop
 * the extreme only falls with lower trades; for a sell stop it only rises with higher ones. Trades
 * come through updateTrade once the actor subscribes on going live or on reincarnation;
 * updateTrade filters them and queues updateOnNewTrade, which moves the extreme. Client updates
 * can replace either formula, or turn a requested stop price into a new trail amount. Both values
 * are published as output params and read back from them by reincarnate.
 */
package synevio.types.trading.strategy;

import synevio.json.JSONUtils;
import synevio.listeners.TradeListener;
import synevio.types.quotes.CanceledTrade;
import synevio.types.quotes.InvestigatedTrade;
import synevio.types.quotes.Quote;
import synevio.types.quotes.Trade;
import synevio.types.trading.OrderDuration;
import synevio.types.trading.OrderRequest;
import synevio.types.trading.OrderSide;
import synevio.types.trading.OrderType;
import synevio.types.trading.strategy.variables.Formula;
import synevio.types.trading.strategy.variables.LongParam;
import synevio.types.trading.strategy.variables.OrderTypeParam;
import synevio.types.trading.strategy.variables.PriceParam;
import synevio.types.trading.strategy.variables.StrategyParam;
import synevio.types.trading.strategy.variables.StrategyUpdateInfo;

import java.math.BigDecimal;
import java.util.List;

import org.json.simple.JSONObject;

public class StrategyActorTrailingStop extends StrategyActorSingleOrder implements TradeListener
{
  private static final long serialVersionUID = 1L;
  public static final String pn_TrailAmount;
  public static final String pn_TrailAmountVis;
  public static final String pn_TrailAmountOut;
  public static final String pn_ExtremePriceOut;
  public static final String fn_ExtremePrice;
  public static final String fn_TrailAmount;
  /**
   * Set from the order side in setOrderRequest; true makes the actor follow falling prices, false
   * rising ones.
   */
  public boolean isBuyStop;
  public long lastUpdateStopTime;
  /**
   * Copied into the hidden, locked LongParam that getInputParams finds under TEXTS[7].
   */
  public long minUpdateStopTime=20000;
  public boolean isUpdateScheduled = false;
  /**
   * Most favorable trade price already passed on by updateTrade; zero means none yet, and
   * setOrderRequest resets it to zero.
   */
  private BigDecimal lastTradePrice;
  private static final String[] TEXTS;

  /**
   * Runs at class load, so every name and text entry exists before any instance calls into the
   * base class with them.
   */
  static
  {
    pn_TrailAmountOut = decode("");
    pn_TrailAmount = decode("");
    pn_ExtremePriceOut = decode("");
    pn_TrailAmountVis = decode("");
    fn_TrailAmount = decode("");
    fn_ExtremePrice = decode("");

    TEXTS = new String[] {
      decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode("")
    };
  }

  // Restores a string stored with a repeating five-value XOR mask.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int mask;
      // The mask depends on the position modulo 5; for example position 7 gives 7 % 5 = 2, so mask
      // 15.
      switch (i % 5)
      {
        case 0:
          mask = 102;
          break;
        case 1:
          mask = 88;
          break;
        case 2:
          mask = 15;
          break;
        case 3:
          mask = 116;
          break;
        default:
          mask = 82;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    // Interning returns one shared instance for equal text.
    return new String(chars).intern();
  }
  
  /**
   * No-argument form used by getTracedInstance and as the empty start point for other instances.
   */
  public StrategyActorTrailingStop() 
  {
    super();
  }

  public StrategyActorTrailingStop(Strategy strategy, String paramPrefix, String paramPrefixAnn) 
  {
    super(strategy, paramPrefix, paramPrefixAnn);
  }
  
  public StrategyActorTrailingStop(Strategy strategy, String paramPrefix, String paramPrefixAnn, OrderRequest order1, Formula<BigDecimal> trailAmountFormula) 
  {
    super(strategy, paramPrefix, paramPrefixAnn, order1);

    setTrailAmountFormula(trailAmountFormula);
  }

  /**
   * Returns a fresh, unconfigured instance of this same type.
   */
  @Override
  protected StrategyActor getTracedInstance() 
  {
    return new StrategyActorTrailingStop();
  }
  
  @Override
  public void setOrderRequest(OrderRequest order1)
  {
    // Any other order type is changed to STOP on the caller's request object, with a log entry,
    // before the base class stores it.
    if (order1.getOrderType() != OrderType.STOP)
    {
      logger.info(TEXTS[10]);
      order1.setOrderType(OrderType.STOP);
    }

    super.setOrderRequest(order1);

    isBuyStop = ((order1 != null) && (order1.getOrderSide() == OrderSide.BUY));
    
    // The extreme stays zero until onChangeActive seeds it with the current price.
    setFormulaValue(fn_ExtremePrice, BigDecimal.ZERO);

    // Both formulas become output price params, which reincarnate later reads back.
    setOutputPriceParam(pn_TrailAmountOut, fn_TrailAmount, TEXTS[11]);
    setOutputPriceParam(pn_ExtremePriceOut, fn_ExtremePrice, TEXTS[11]);

    lastTradePrice = BigDecimal.ZERO;
  }

  public void setTrailAmountFormula(Formula<BigDecimal> trailAmount)
  {
    this.setFormula(fn_TrailAmount, trailAmount);
  }

  protected void initTypeType()
  {
    this.actorTypeTypes = new StringBuilder().append(this.actorType).append(TEXTS[0]).toString();
  }

  /**
   * On going live, the extreme is seeded from the current price before the subscription starts, so
   * the first trade is compared against a real price; updateFormulas then recomputes the values
   * built on it. A finished state that turns inactive drops every trade subscription. The base
   * handler runs last in both cases.
   */
  public void onChangeActive(PotentialState state, boolean isActive)
  {
    if ((state == PotentialState.LIVE) && (isActive))
    {
      BigDecimal curPrice = getCurPrice();

      this.setFormulaValue(fn_ExtremePrice, curPrice);

      getSynevioClient().subscribeToTrades(this, this.order1.getExchange(), this.order1.getSymbol());

      updateFormulas();
    }

    if (state.isDone() && (!isActive))
    {
      getSynevioClient().unsubscribeToAllTrades(this);
    }

    super.onChangeActive(state, isActive);
  }

  /**
   * Clamps the last trade into the bid/ask range: last 10.00 with bid 10.05 becomes 10.05; last
   * 10.20 with ask 10.10 becomes 10.10. Returns null when no quote exists.
   */
  public BigDecimal getCurPrice()
  {
    Quote quote = getSynevioClient().getQuote(this.order1.getExchange(), this.order1.getSymbol());
    if (quote == null)
      return null;
    BigDecimal curPrice = quote.getLastTrade();

    if ((quote.getBidPrice() != null) && (quote.getBidPrice().compareTo(curPrice) > 0))
      curPrice = quote.getBidPrice();
    if ((quote.getAskPrice() != null) && (quote.getAskPrice().compareTo(curPrice) < 0))
      curPrice = quote.getAskPrice();

    return curPrice;
  }

  /**
   * Only unrequested updates are applied. Each field present in the update is applied on its own;
   * if any was applied, the maximum order-update delay is set to zero.
   */
  public void onUpdateFromClient(StrategyUpdateInfo strategyUpdate, boolean isRequested)
  {
    if (isRequested)
      return;

    boolean updatedRequest = false;
    Formula offset = strategyUpdate.getFormulaBD(this, pn_TrailAmountOut);
    if (offset != null)
    {
      setFormula(fn_TrailAmount, offset);
      updatedRequest = true;
    }
    Formula limitPrice = strategyUpdate.getFormulaBD(this, pn_ExtremePriceOut);
    if (limitPrice != null)
    {
      setFormula(fn_ExtremePrice, limitPrice);
      updatedRequest = true;
    }
    // The requested stop price is turned into a trail amount measured from the current extreme.
    Formula stopPriceFormula = strategyUpdate.getFormulaBD(this, TEXTS[1]);
    if ((stopPriceFormula != null) && (stopPriceFormula.getValue() != null))
    {
      BigDecimal oldExtremePrice = getFormulaValueBD(fn_ExtremePrice);
      BigDecimal stopPrice = (BigDecimal)stopPriceFormula.getValue();
      updatedRequest = true;

      // Buy stop: trail = stop − extreme, so extreme 50 and stop 52 give 2; stop 49 gives −1,
      // which only sets a status and keeps the old trail amount.
      if (this.isBuyStop)
      {
        BigDecimal newTrailAmount = stopPrice.subtract(oldExtremePrice);
        if (newTrailAmount.signum() < 0)
        {
          strat().setStatus(TEXTS[2]);
        }
        else {
          setFormulaValue(fn_TrailAmount, newTrailAmount);
        }
      }
      else {
        // Sell stop: trail = extreme − stop, so extreme 50 and stop 47 give 3; a stop above the
        // extreme is refused the same way.
        BigDecimal newTrailAmount = oldExtremePrice.subtract(stopPrice);
        if (newTrailAmount.signum() < 0)
        {
          strat().setStatus(TEXTS[3]);
        }
        else {
          setFormulaValue(fn_TrailAmount, newTrailAmount);
        }
      }
    }
    Integer quantity = (Integer)strategyUpdate.getValue(this, TEXTS[4]);
    if (quantity != null)
    {
      setDesiredQuantity(quantity);
      updatedRequest = true;
    }
    OrderDuration duration = (OrderDuration)strategyUpdate.getValue(this, TEXTS[5]);
    if (duration != null)
    {
      setDesiredDuration(duration);
      updatedRequest = true;
    }

    if (updatedRequest)
    {
      setMaxUpdateOrderDelay(0L);
    }
  }

  /**
   * Runs on the trade callback and only filters; the extreme is changed later on the actor's event
   * queue. A buy stop passes trades below the last passed price, a sell stop trades above it, and
   * the first trade always passes. Sell example: last 100, trade 99 is dropped, trade 101 is
   * queued.
   */
  public void updateTrade(Trade trade)
  {
    final BigDecimal tradePrice = trade.getPrice();

    if (((this.isBuyStop) && ((this.lastTradePrice.signum() == 0) || (tradePrice.compareTo(this.lastTradePrice) < 0))) || ((!this.isBuyStop) && ((this.lastTradePrice.signum() == 0) || (tradePrice.compareTo(this.lastTradePrice) > 0))))
    {
      // Updated before queuing, so repeats of the same price are dropped at once and not queued
      // again.
      this.lastTradePrice = tradePrice;

      queueEvent(new Runnable()
      {
        public void run()
        {
          updateOnNewTrade(tradePrice);
        }
      });
    }
  }

  /**
   * Investigated trades leave the extreme unchanged.
   */
  public void updateInvestigatedTrade(InvestigatedTrade trade)
  {
  }

  /**
   * Canceled trades leave the extreme unchanged.
   */
  public void updateCanceledTrade(CanceledTrade trade)
  {
  }

  /**
   * The extreme moves only on a strictly better price: lower for a buy stop, higher for a sell
   * stop; an equal price leaves it as is.
   */
  private void updateOnNewTrade(BigDecimal tradePrice)
  {
    BigDecimal extremePrice = getFormulaValueBD(fn_ExtremePrice);
    if (this.isBuyStop)
    {
      if (tradePrice.compareTo(extremePrice) >= 0)
      {
        return;
      }
      setFormulaValue(fn_ExtremePrice, tradePrice);

      return;
    }

    if (tradePrice.compareTo(extremePrice) > 0)
    {
      setFormulaValue(fn_ExtremePrice, tradePrice);

      return;
    }

  }

  /**
   * Copies the order request with the flag set and passes null as the trail formula.
   */
  public StrategyActor copy(Strategy strat)
  {
    return new StrategyActorTrailingStop(strat, this.getParamPrefix(), this.getParamPrefixAnn(), this.order1.copy(true), null);
  }
  
  /**
   * Reuses the given actor, or makes a new one. The side is read from the inputs, with BUY as the
   * default. The price formula of the param under TEXTS[9] is rewritten from text pieces chosen by
   * side plus the trail formula name before the base instantiate runs. The trail formulas are
   * copied from the inputs afterwards.
   */
  public StrategyActorTrailingStop instantiate(Strategy strat, PotentialState pt, List<StrategyParam> inputParms, String paramPrefix, String paramPrefixAnn, StrategyActor strategyActor)
  {
    StrategyActorTrailingStop emptyAct = (strategyActor == null) ? new StrategyActorTrailingStop(strat, paramPrefix, paramPrefixAnn) : (StrategyActorTrailingStop)strategyActor;

    boolean isBuy = (OrderSide.BUY == (Enum)getEnumParamValue(TEXTS[23], inputParms, OrderSide.BUY));

    PriceParam sourceExt = (PriceParam)StrategyParam.getMatchingParam2(TEXTS[9], inputParms);
    sourceExt.setPriceFormula(new StringBuilder().append(TEXTS[21]).append(isBuy?TEXTS[22]:TEXTS[20]).append(fn_TrailAmount).toString());

    super.instantiate(strat, pt, inputParms, paramPrefix, paramPrefixAnn, emptyAct);

    emptyAct.getParamFormulasInto(fn_TrailAmount, inputParms, fn_TrailAmount);

    return emptyAct;
  }
  
  /**
   * Hides the two base price params and drops their visibility constraint. Locks the order type to
   * STOP, hides the update interval at minUpdateStopTime, and adds a trail-amount param that is an
   * offset with a minimum of zero and price rounding.
   */
  @Override
  public List<StrategyParam> getInputParams()
  {
    List params = super.getInputParams();

    this.hideParams(params, new String[] { TEXTS[9], TEXTS[8] });
    for (String priceVarName : new String[] { TEXTS[9], TEXTS[8] })
    {
      PriceParam sourcePrice = (PriceParam)StrategyParam.getMatchingParam2(priceVarName, params);
      sourcePrice.removeConstraint(PriceParam.PriceVizConstraint.class);
    }

    StrategyParam sourceOrderType = StrategyParam.getMatchingParam2(TEXTS[6], params);
    sourceOrderType.setValue(OrderType.STOP);
    sourceOrderType.setEditable(false);

    LongParam updateMS = (LongParam)StrategyParam.getMatchingParam2(TEXTS[7], params);
    updateMS.setVisible(false);
    updateMS.setEditable(false);
    updateMS.setValue(minUpdateStopTime);

    PriceParam souceExt = new PriceParam(fn_TrailAmount);
    souceExt.setAllowFormulaDesign(true);
    souceExt.setIsOffset(true);
    souceExt.addSymbolFormula(null);
    souceExt.addMinFormula(BigDecimal.ZERO);
    souceExt.addRoundToPriceFormula();
    souceExt.setValue(BigDecimal.ZERO);
    souceExt.setVisibleName(pn_TrailAmountVis);

    params.add(souceExt);
    return params;
  }

  /**
   * Adds an editable trail-amount output with a minimum of zero, and a hidden extreme output; each
   * takes its value and fields from the matching input param when one is found.
   */
  public List<StrategyParam> getOutputParams(List<StrategyParam> inputParms)
  {
    List params = super.getOutputParams(inputParms);

    PriceParam outputPrice = new PriceParam(pn_TrailAmountOut);
    StrategyParam trailingStopOut = StrategyParam.getMatchingParam(fn_TrailAmount, inputParms);
    if (trailingStopOut != null)
    {
      outputPrice.setValue(trailingStopOut.getValue());
      outputPrice.setFields(trailingStopOut, false);
    }

    outputPrice.addSymbolFormula(TEXTS[15]);
    outputPrice.addMinFormula(BigDecimal.ZERO);
    outputPrice.addRoundToPriceFormula();
    outputPrice.setEditable(true);

    params.add(outputPrice);

    PriceParam outputExtreme = new PriceParam(pn_ExtremePriceOut);
    StrategyParam extremePriceOut = StrategyParam.getMatchingParam(fn_TrailAmount, inputParms);
    if (extremePriceOut != null)
    {
      outputExtreme.setValue(extremePriceOut.getValue());
      outputExtreme.setFields(extremePriceOut, false);
    }

    outputExtreme.addSymbolFormula(TEXTS[15]);
    outputExtreme.addRoundToPriceFormula();
    outputExtreme.setEditable(true);
    outputExtreme.setVisible(false);
    outputExtreme.setVisibleName(TEXTS[12]);

    params.add(outputExtreme);

    // Also hides the param under TEXTS[14] and locks the order type param.
    this.hideParams(params, new String[] { TEXTS[14] });

    OrderTypeParam o = (OrderTypeParam)StrategyParam.getMatchingParam2(TEXTS[13], params);
    o.setEditable(false);

    return params;
  }

  /**
   * Adds two fixed string entries to the schema the base class builds.
   */
  public JSONObject getOutputSchema(List<JSONObject> inputParams, String alternativeName, String alternativeType, List<StrategyParam> inputParms)
  {
    JSONObject ret = super.getOutputSchema(inputParams, alternativeName, alternativeType, inputParms);

    JSONUtils.putString(ret, TEXTS[19], TEXTS[17]);
    JSONUtils.putString(ret, TEXTS[16], TEXTS[18]);

    return ret;
  }

  public boolean isSimpleParams()
  {
    return true;
  }

  /**
   * Restores the trail amount and extreme from the saved output params named by the actor's prefix
   * plus the output name; a missing param leaves that value as it is. The base reincarnate runs
   * after.
   */
  public boolean reincarnate()
  {
    String parmName = getParamPrefix() + pn_TrailAmountOut;
    PriceParam priceParamOut = (PriceParam)strat().getSI().getOutputParam(parmName);
    if (priceParamOut != null)
    {
      BigDecimal parmPrice = priceParamOut.getPrice();
      setFormulaValue(fn_TrailAmount, parmPrice);
    }
    parmName = getParamPrefix() + pn_ExtremePriceOut;
    priceParamOut = (PriceParam)strat().getSI().getOutputParam(parmName);
    if (priceParamOut != null)
    {
      BigDecimal parmPrice = priceParamOut.getPrice();
      setFormulaValue(fn_ExtremePrice, parmPrice);
    }

    return super.reincarnate();
  }

  /**
   * A live state resubscribes to trades and queues an update with the current price, so the
   * extreme takes in any move since it was saved.
   */
  protected void reincarnateActiveState(PotentialState ps)
  {
    super.reincarnateActiveState(ps);
    if (ps.isLive())
    {
      getSynevioClient().subscribeToTrades(this, this.order1.getExchange(), this.order1.getSymbol());

      queueEvent(new Runnable()
      {
        public void run()
        {
          StrategyActorTrailingStop.this.updateOnNewTrade(getCurPrice());
        }
      });
    }
  }
  
}
