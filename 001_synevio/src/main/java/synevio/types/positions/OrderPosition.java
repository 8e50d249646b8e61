/*
 * Models a position derived from an order, tracking the latest traded price from Lorritix.client
 * quotes, whether it is filled, and optionally the OrderUpdate it was built from. setLastPrice
 * stores a changed price and pushes a PositionAmountEvent to each registered
 * PositionAmountListener, such as a TradePosition. That is how listeners learn of new prices. The
 * comparators in this package read the source update through updateOf to order positions by
 * transaction time.
 */
package synevio.types.positions;

import synevio.Lorritix;
import synevio.types.account.Position;
import synevio.types.account.SubAccountId;
import synevio.types.positions.events.PositionAmountEvent;
import synevio.types.positions.listeners.PositionAmountListener;
import synevio.types.quotes.Quote;
import synevio.types.trading.LongShort;
import synevio.types.trading.OrderSide;
import synevio.types.trading.OrderUpdate;
import synevio.types.trading.SecurityDefinition;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

public class OrderPosition
  extends Position
{
  /**
   * Printed as the prefix before the exchange and symbol when fetchLastPrice finds no quote.
   */
  private static final String TEXT;
  /**
   * Null until fetched or set; filled positions built from a Position or an OrderUpdate skip the
   * quote lookup and keep null here.
   */
  private BigDecimal lastPrice;
  private boolean filled;
  /**
   * Only the OrderUpdate constructor sets this. When it is null, isPending follows filled and the
   * comparators use time 0.
   */
  private OrderUpdate sourceUpdate;
  /**
   * Guarded by synchronizing on the list itself, both in addListener and while setLastPrice
   * notifies.
   */
  private ArrayList<PositionAmountListener> listeners = new ArrayList<>();
  
  static
  {
    // XOR with a five-value key that cycles over the character index
    char[] chars = "".toCharArray();
    for (int index = 0; index < chars.length; index++)
    {
      int key;
      switch (index % 5)
      {
      case 0: 
        key = 93;
        break;
      case 1: 
        key = 6;
        break;
      case 2: 
        key = 103;
        break;
      case 3: 
        key = 28;
        break;
      default: 
        key = 35;
      }
      chars[index] = ((char)(chars[index] ^ key));
    }
    TEXT = new String(chars).intern();
  }
  
  public OrderPosition()
  {
    this.lastPrice = null;
    this.filled = false;
    this.sourceUpdate = null;
  }
  
  /**
   * The boolean goes to the Position copy. The price is fetched fresh, filled is reset to false
   * and the source update is dropped, so a copy never reports filled even when its source did.
   */
  public OrderPosition(OrderPosition paramOrderPosition, boolean paramBoolean)
  {
    super(paramOrderPosition, paramBoolean);
    this.lastPrice = fetchLastPrice();
    this.filled = false;
    this.sourceUpdate = null;
  }
  
  /**
   * The flag marks the position as filled, and a filled position does not query a quote; the
   * Position is always copied with false.
   */
  public OrderPosition(Position paramPosition, boolean paramBoolean)
  {
    super(paramPosition, false);
    this.lastPrice = (paramBoolean ? null : fetchLastPrice());
    this.filled = paramBoolean;
    this.sourceUpdate = null;
  }
  
  public OrderPosition(OrderUpdate paramOrderUpdate, boolean paramBoolean)
  {
    boolean bool = paramOrderUpdate.getOrderSide().equals(OrderSide.BUY);
    // Exchange and symbol must be set before fetchLastPrice reads them through getExchange and
    // getSymbol.
    setExchangeAndSymbol(paramOrderUpdate.getExchange(), paramOrderUpdate.getSymbol());
    this.lastPrice = (paramBoolean ? null : fetchLastPrice());
    this.filled = paramBoolean;
    this.sourceUpdate = paramOrderUpdate;
    SecurityDefinition localSecurityDefinition = Lorritix.client.getSecurityDefinition(paramOrderUpdate.getExchange(), paramOrderUpdate.getSymbol());
    setSecurityDefinition(localSecurityDefinition);
    
    // The security definition is stored first and also passed to the sub-account lookup.
    SubAccountId localSubAccountId = Lorritix.client.getSubAccountId(paramOrderUpdate.getAccount(), localSecurityDefinition);
    
    setSubAccountId(localSubAccountId);
    // BUY becomes LONG and every other side becomes SHORT, using the total filled quantity of the
    // order.
    setLongShortQuantity(bool ? LongShort.LONG : LongShort.SHORT, paramOrderUpdate.getFillTotalQuantity());
    initPositionID();
    setOrderRequestID(paramOrderUpdate.getOrderRequestID());
    setPrice(paramOrderUpdate.getFillPrice());
    setDate(paramOrderUpdate.getBusinessDate());
  }
  
  public OrderPosition duplicate(boolean paramBoolean)
  {
    return new OrderPosition(this, paramBoolean);
  }
  
  public void addListener(PositionAmountListener paramPositionAmountListener)
  {
    synchronized (this.listeners)
    {
      this.listeners.add(paramPositionAmountListener);
    }
  }
  
  public BigDecimal getLastPrice()
  {
    return this.lastPrice;
  }
  
  /**
   * compareTo ignores scale, so going from 10.0 to 10.00 fires no event. While a price is held the
   * argument must be non-null, because compareTo is called on it. The first call, with lastPrice
   * still null, always stores the value and notifies.
   */
  public void setLastPrice(BigDecimal paramBigDecimal)
  {
    if ((this.lastPrice == null) || (this.lastPrice.compareTo(paramBigDecimal) != 0))
    {
      this.lastPrice = paramBigDecimal;
      PositionAmountEvent localPositionAmountEvent = new PositionAmountEvent(this, this.lastPrice);
      // Listeners run on the caller's thread while the lock is held, so an addListener call on
      // another thread waits until notification ends.
      synchronized (this.listeners)
      {
        Iterator localIterator = this.listeners.iterator();
        while (localIterator.hasNext())
        {
          PositionAmountListener localPositionAmountListener = (PositionAmountListener)localIterator.next();
          localPositionAmountListener.handle(localPositionAmountEvent);
        }
      }
    }
  }
  
  /**
   * A position with a source update is never pending; without one, the result equals filled.
   */
  public boolean isPending()
  {
    return this.sourceUpdate != null ? false : this.filled;
  }
  
  /**
   * Only changes the flag and returns it; no price is fetched and no listener is notified.
   */
  public boolean setFilled(boolean paramBoolean)
  {
    this.filled = paramBoolean;
    return this.filled;
  }
  
  public boolean isFilled()
  {
    return this.filled;
  }
  
  public OrderUpdate getSourceUpdate()
  {
    return this.sourceUpdate;
  }
  
  /**
   * Does not store the price. It returns the quote's last trade, or null after printing a message
   * when no quote exists.
   */
  public BigDecimal fetchLastPrice()
  {
    Quote localQuote = Lorritix.client.getQuote(getExchange(), getSymbol());
    if (localQuote == null)
    {
      System.out.println(new StringBuilder(TEXT).append(getExchSym()).toString());
      return null;
    }
    return localQuote.getLastTrade();
  }
  
  @Override
  public Position copy(boolean paramBoolean)
  {
    return duplicate(paramBoolean);
  }
  
  /**
   * Lets the comparators in this package read the private source update.
   */
  static OrderUpdate updateOf(OrderPosition paramOrderPosition)
  {
    return paramOrderPosition.sourceUpdate;
  }
}
