/*
 * Holds a trade-level position with a last price plus the unrealized profit/loss and market value
 * derived from it. It works either as one position or, for the offset type, as three legs whose
 * results are summed. Constructors build it from an OrderUpdate fill, a Position, three Positions
 * combined, an OrderPosition, or another TradePosition. Several of them finish through
 * updateLastPrice or refreshLastPrice so the derived values match lastPrice. As a
 * PositionAmountListener it takes price events, such as those OrderPosition.setLastPrice fires,
 * recomputes, and forwards a PositionUpdateEvent to its own listeners.
 */
package synevio.types.positions;

import synevio.Lorritix;
import synevio.types.Utils;
import synevio.types.account.BusinessDate;
import synevio.types.account.Position;
import synevio.types.account.SubAccountId;
import synevio.types.positions.events.PositionAmountEvent;
import synevio.types.positions.events.PositionUpdateEvent;
import synevio.types.positions.listeners.PositionAmountListener;
import synevio.types.positions.listeners.PositionUpdateListener;
import synevio.types.quotes.Quote;
import synevio.types.trading.LongShort;
import synevio.types.trading.OrderSide;
import synevio.types.trading.OrderUpdate;
import synevio.types.trading.SecurityDefinition;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class TradePosition
  extends Position
  implements PositionAmountListener
{
  /**
   * Read by computeUnrealizedPnl only for the offset type, which sums all three. The
   * three-position constructor fills firstLeg, secondLeg and thirdLeg from its second, third and
   * first argument.
   */
  PositionValue firstLeg;
  PositionValue secondLeg;
  PositionValue thirdLeg;
  /**
   * offset switches computeUnrealizedPnl to the three-leg sum; every other value uses
   * Position.getProfitLoss on lastPrice.
   */
  PositionType2 positionType;
  /**
   * Set true only when the OrderUpdate constructor runs to its end; the copy constructor carries
   * it over.
   */
  boolean newlyOpened;
  boolean pendingEvent;
  String eventId;
  /**
   * Units depend on the source. The OrderUpdate constructor copies getTransactionTime, while the
   * OrderPosition constructor converts the order event time from nanoseconds to milliseconds.
   */
  Long transactionTime;
  /**
   * unrealizedPnl and marketValue are derived from this. Changing it through updateLastPrice,
   * refreshLastPrice or handlePriceEvent keeps the three consistent.
   */
  BigDecimal lastPrice;
  BigDecimal unrealizedPnl;
  BigDecimal marketValue;
  ColumnProvider columnSource = null;
  /**
   * handlePriceEvent iterates a snapshot, so a listener added during notification or from another
   * thread needs no lock and does not disturb the loop.
   */
  private CopyOnWriteArrayList<PositionUpdateListener> listeners = new CopyOnWriteArrayList<>();
  /**
   * Index 0 is logged when an OrderUpdate has no usable business date; index 1 prefixes the
   * console line printed when no quote is found.
   */
  private static final String[] STRINGS;
  
  static
  {
    String[] encoded = { "", "" };
    String[] strings = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++)
    {
      // XOR with a five-value key that cycles over the character index
      char[] chars = encoded[n].toCharArray();
      for (int index = 0; index < chars.length; index++)
      {
        int key;
        switch (index % 5)
        {
        case 0: 
          key = 18;
          break;
        case 1: 
          key = 21;
          break;
        case 2: 
          key = 93;
          break;
        case 3: 
          key = 35;
          break;
        default: 
          key = 85;
        }
        chars[index] = ((char)(chars[index] ^ key));
      }
      strings[n] = new String(chars).intern();
    }
    STRINGS = strings;
  }
  
  public TradePosition()
  {
    this.firstLeg = null;
    this.secondLeg = null;
    this.positionType = PositionType2.invalid;
    this.newlyOpened = false;
    this.pendingEvent = false;
    this.eventId = null;
    this.transactionTime = null;
    this.lastPrice = null;
    this.unrealizedPnl = null;
    this.marketValue = null;
  }
  
  /**
   * Legs are copied by reference, so the copy shares the source's PositionValue objects. lastPrice
   * is not copied but fetched again by refreshLastPrice, which also recomputes the derived values.
   * Listeners and columnSource start empty.
   */
  public TradePosition(TradePosition paramTradePosition, boolean paramBoolean)
  {
    super(paramTradePosition, paramBoolean);
    this.firstLeg = paramTradePosition.firstLeg;
    this.secondLeg = paramTradePosition.secondLeg;
    this.thirdLeg = paramTradePosition.thirdLeg;
    this.positionType = paramTradePosition.positionType;
    this.newlyOpened = paramTradePosition.newlyOpened;
    this.pendingEvent = paramTradePosition.pendingEvent;
    this.eventId = paramTradePosition.eventId;
    this.transactionTime = paramTradePosition.transactionTime;
    this.lastPrice = refreshLastPrice();
  }
  
  /**
   * Builds a position from this single fill, using the fill quantity rather than the order total.
   * BUY becomes LONG and every other side becomes SHORT.
   */
  public TradePosition(OrderUpdate paramOrderUpdate, SubAccountId paramSubAccountId, SecurityDefinition paramSecurityDefinition, BigDecimal paramBigDecimal)
  {
    boolean bool = paramOrderUpdate.getOrderSide().equals(OrderSide.BUY);
    setDate(paramOrderUpdate.getBusinessDate());
    // Falls back to a date derived from the order event time, converted from nanoseconds to
    // milliseconds.
    if ((getDate() == null) || (!getDate().isInited()))
    {
      Lorritix.getLogger().error(STRINGS[0]);
      setDate(new BusinessDate(Utils.millisFromNanos(paramOrderUpdate.getTimeOrderEvent().longValue())));
    }
    setExchangeAndSymbol(paramOrderUpdate.getExchange(), paramOrderUpdate.getSymbol());
    setSecurityDefinition(paramSecurityDefinition);
    // Each early return leaves the later fields at Java defaults; positionType then stays null
    // because the field has no initializer.
    if (paramSecurityDefinition == null) {
      return;
    }
    setSubAccountId(paramSubAccountId);
    if (paramOrderUpdate.getFillQuantity() == null) {
      return;
    }
    setLongShortQuantity(bool ? LongShort.LONG : LongShort.SHORT, paramOrderUpdate.getFillQuantity());
    initPositionID();
    setOrderRequestID(paramOrderUpdate.getOrderRequestID());
    setPrice(paramOrderUpdate.getFillPrice());
    if (getPrice() == null) {
      return;
    }
    this.positionType = PositionType2.invalid;
    this.newlyOpened = true;
    this.pendingEvent = false;
    this.eventId = paramOrderUpdate.getEventID();
    this.transactionTime = paramOrderUpdate.getTransactionTime();
    // The given price is stored directly, without recomputing, so unrealizedPnl and marketValue
    // stay null until a later price update.
    this.lastPrice = paramBigDecimal;
  }
  
  /**
   * thirdLeg stays null here, which is harmless because positionType is not offset and
   * computeUnrealizedPnl never reads the legs.
   */
  public TradePosition(Position paramPosition, BigDecimal paramBigDecimal)
  {
    super(paramPosition, false);
    this.firstLeg = null;
    this.secondLeg = null;
    this.positionType = PositionType2.invalid;
    this.newlyOpened = false;
    this.pendingEvent = false;
    this.eventId = null;
    this.transactionTime = null;
    updateLastPrice(paramBigDecimal);
  }
  
  public TradePosition(Position paramPosition1, Position paramPosition2, Position paramPosition3, BigDecimal paramBigDecimal)
  {
    super(paramPosition1, false);
    this.firstLeg = new PositionValue(paramPosition2.getSignedQuantity(), paramPosition2.getPrice());
    this.secondLeg = new PositionValue(paramPosition3.getSignedQuantity(), paramPosition3.getPrice());
    this.thirdLeg = new PositionValue(paramPosition1.getSignedQuantity(), paramPosition1.getPrice());
    // Quantity-weighted average price. Example: 20 at 11, 100 at 10 and -40 at 12 give i = 80 and
    // d = (220 + 1000 - 480) / 80 = 9.25. A zero total keeps the price at 0.
    int i = paramPosition1.getSignedQuantity() + paramPosition2.getSignedQuantity() + paramPosition3.getSignedQuantity();
    double d = 0.0D;
    if (i != 0) {
      d = (paramPosition1.getSignedQuantity() * paramPosition1.getPrice().doubleValue() + paramPosition2.getSignedQuantity() * paramPosition2.getPrice().doubleValue() + paramPosition3.getSignedQuantity() * paramPosition3.getPrice().doubleValue()) / i;
    }
    // Replaces the first position's quantity and price, copied by super, with the combined values.
    super.setSignedQuantity(i);
    super.setPrice(BigDecimal.valueOf(d));
    this.positionType = PositionType2.offset;
    this.newlyOpened = false;
    this.pendingEvent = false;
    this.eventId = null;
    this.transactionTime = null;
    updateLastPrice(paramBigDecimal);
  }
  
  /**
   * pendingEvent mirrors the order's filled flag. Without a source update, eventId and
   * transactionTime stay null; otherwise they and the date come from that update.
   */
  public TradePosition(OrderPosition paramOrderPosition)
  {
    super(paramOrderPosition, false);
    this.firstLeg = new PositionValue();
    this.secondLeg = new PositionValue();
    this.thirdLeg = new PositionValue();
    this.positionType = PositionType2.invalid;
    this.newlyOpened = false;
    this.pendingEvent = paramOrderPosition.isFilled();
    OrderUpdate localOrderUpdate = paramOrderPosition.getSourceUpdate();
    if (localOrderUpdate == null)
    {
      this.eventId = null;
      this.transactionTime = null;
      updateLastPrice(paramOrderPosition.getLastPrice());
      return;
    }
    localOrderUpdate = paramOrderPosition.getSourceUpdate();
    this.eventId = localOrderUpdate.getEventID();
    setDate(localOrderUpdate.getBusinessDate());
    this.transactionTime = Utils.millisFromNanos(localOrderUpdate.getTimeOrderEvent());
    updateLastPrice(paramOrderPosition.getLastPrice());
  }
  
  public TradePosition(OrderPosition paramOrderPosition, PositionType2 paramPositionType2)
  {
    // The delegated constructor already set the price, but positionType changes which path
    // computeUnrealizedPnl takes, so the derived values are recomputed.
    this(paramOrderPosition);
    this.positionType = paramPositionType2;
    updateLastPrice(paramOrderPosition.getLastPrice());
  }
  
  public TradePosition duplicate(boolean paramBoolean)
  {
    return new TradePosition(this, paramBoolean);
  }
  
  public void addListener(PositionUpdateListener paramPositionUpdateListener)
  {
    this.listeners.add(paramPositionUpdateListener);
  }
  
  public ColumnProvider getColumnSource()
  {
    return this.columnSource;
  }
  
  public ColumnProvider setColumnSource(ColumnProvider paramColumnProvider)
  {
    this.columnSource = paramColumnProvider;
    return this.columnSource;
  }
  
  /**
   * Leg getters dereference the leg, so they need a constructor that sets the legs (the
   * OrderPosition or three-position ones) or they throw NullPointerException.
   */
  public int getFirstLegQuantity()
  {
    return this.firstLeg.getScale();
  }
  
  public int getSecondLegQuantity()
  {
    return this.secondLeg.getScale();
  }
  
  public BigDecimal getFirstLegPrice()
  {
    return this.firstLeg.getValue();
  }
  
  public BigDecimal getSecondLegPrice()
  {
    return this.secondLeg.getValue();
  }
  
  public boolean setPendingEvent(boolean paramBoolean)
  {
    this.pendingEvent = paramBoolean;
    return this.pendingEvent;
  }
  
  public boolean isPendingEvent()
  {
    return this.pendingEvent;
  }
  
  public String getEventId()
  {
    return this.eventId;
  }
  
  public OrderSide getSide()
  {
    // A zero quantity counts as BUY.
    return getSignedQuantity() < 0 ? OrderSide.SELL : OrderSide.BUY;
  }
  
  public Long getTransactionTime()
  {
    return this.transactionTime;
  }
  
  public BigDecimal updateLastPrice(BigDecimal paramBigDecimal)
  {
    // lastPrice must be assigned first, because computeUnrealizedPnl and computeLegProfitLoss read
    // the field rather than the argument.
    this.lastPrice = paramBigDecimal;
    this.unrealizedPnl = computeUnrealizedPnl();
    this.marketValue = getPositionValue(paramBigDecimal);
    return this.lastPrice;
  }
  
  public BigDecimal getLastPrice()
  {
    return this.lastPrice;
  }
  
  public BigDecimal getUnrealizedPnl()
  {
    return this.unrealizedPnl;
  }
  
  public BigDecimal getMarketValue()
  {
    return this.marketValue;
  }
  
  /**
   * A zero-quantity leg yields ZERO without needing a security definition. A nonzero leg with no
   * definition yields null, which makes the offset sum null.
   */
  private BigDecimal computeLegProfitLoss(int paramInt, BigDecimal paramBigDecimal)
  {
    if (paramInt == 0) {
      return BigDecimal.ZERO;
    }
    SecurityDefinition localSecurityDefinition = getSecurityDefinition();
    if (localSecurityDefinition == null) {
      return null;
    }
    localSecurityDefinition = getSecurityDefinition();
    return localSecurityDefinition.getProfitLoss(paramInt, paramBigDecimal, this.lastPrice);
  }
  
  /**
   * Any null leg result makes the whole offset result null instead of a partial sum.
   */
  private BigDecimal computeUnrealizedPnl()
  {
    if (this.positionType == PositionType2.offset)
    {
      BigDecimal localBigDecimal1 = computeLegProfitLoss(this.firstLeg.getScale(), this.firstLeg.getValue());
      BigDecimal localBigDecimal2 = computeLegProfitLoss(this.secondLeg.getScale(), this.secondLeg.getValue());
      BigDecimal localBigDecimal3 = computeLegProfitLoss(this.thirdLeg.getScale(), this.thirdLeg.getValue());
      if (localBigDecimal1 == null) {
        return null;
      }
      if (localBigDecimal2 == null) {
        return null;
      }
      if (localBigDecimal3 == null) {
        return null;
      }
      return localBigDecimal1.add(localBigDecimal2).add(localBigDecimal3);
    }
    return super.getProfitLoss(this.lastPrice);
  }
  
  /**
   * When no quote exists, a message is printed and the previous lastPrice is kept. The derived
   * values are still recomputed from it.
   */
  public BigDecimal refreshLastPrice()
  {
    Quote localQuote = Lorritix.client.getQuote(getExchange(), getSymbol());
    if (localQuote == null)
    {
      System.out.println(new StringBuilder(STRINGS[1]).append(getExchSym()).toString());
    }
    else
    {
      this.lastPrice = localQuote.getLastTrade();
      this.unrealizedPnl = computeUnrealizedPnl();
      this.marketValue = getPositionValue(this.lastPrice);
      return this.lastPrice;
    }
    this.unrealizedPnl = computeUnrealizedPnl();
    this.marketValue = getPositionValue(this.lastPrice);
    return this.lastPrice;
  }
  
  public void handlePriceEvent(PositionAmountEvent paramPositionAmountEvent)
  {
    // An unchanged price, compared ignoring scale, stops here with no recompute and no
    // notification.
    if ((this.lastPrice != null) && (paramPositionAmountEvent.getAmount() != null) && (this.lastPrice.compareTo(paramPositionAmountEvent.getAmount()) == 0)) {
      return;
    }
    this.lastPrice = paramPositionAmountEvent.getAmount();
    // A null amount clears lastPrice and returns before the derived values or listeners are
    // touched.
    if (this.lastPrice == null) {
      return;
    }
    this.unrealizedPnl = computeUnrealizedPnl();
    this.marketValue = getPositionValue(this.lastPrice);
    // The event carries both the position that sent the price and this trade position.
    PositionUpdateEvent localPositionUpdateEvent = new PositionUpdateEvent(paramPositionAmountEvent.getPosition(), this, this.lastPrice);
    Iterator localIterator = this.listeners.iterator();
    while (localIterator.hasNext())
    {
      PositionUpdateListener localPositionUpdateListener = (PositionUpdateListener)localIterator.next();
      localPositionUpdateListener.handle(localPositionUpdateEvent);
    }
  }
  
  @Override
  public void handle(PositionAmountEvent paramPositionAmountEvent)
  {
    handlePriceEvent(paramPositionAmountEvent);
  }
  
  @Override
  public Position copy(boolean paramBoolean)
  {
    return duplicate(paramBoolean);
  }
}
