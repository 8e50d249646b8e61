package synevio.types.account;

import synevio.types.Utils;
import synevio.types.trading.LongShort;
import synevio.types.trading.SecurityDefinition;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A position in one security of one (sub)account: a quantity (negative when short) at a price, on a business date.
 */
public class Position implements Serializable
{
	private static final long serialVersionUID = 1L;

	private static final AtomicLong nextPositionID = new AtomicLong(1);

	private String exchange;
	private String symbol;
	private SubAccountId subAccountId;
	private int signedQuantity;
	private BigDecimal price;
	private BusinessDate date;
	private Long positionID;
	private String orderRequestID;
	private boolean startOfDay;
	private SecurityDefinition securityDefinition;

	public Position()
	{
	}

	/**
	 * @param keepPositionID true: the copy stands for the same position and keeps its ID; false: it has none yet
	 */
	public Position(Position other, boolean keepPositionID)
	{
		copyFrom(other, keepPositionID);
	}

	/**
	 * @see #Position(Position, boolean)
	 */
	public Position copy(boolean keepPositionID)
	{
		return new Position(this, keepPositionID);
	}

	public void copyFrom(Position other, boolean keepPositionID)
	{
		exchange = other.exchange;
		symbol = other.symbol;
		subAccountId = other.subAccountId;
		signedQuantity = other.signedQuantity;
		price = other.price;
		date = other.date;
		positionID = keepPositionID ? other.positionID : null;
		orderRequestID = other.orderRequestID;
		startOfDay = other.startOfDay;
		securityDefinition = other.securityDefinition;
	}

	/**
	 * Empties the position: no quantity, no price, not start of day.
	 */
	public void reset()
	{
		signedQuantity = 0;
		price = null;
		startOfDay = false;
	}

	/**
	 * Gives the position a new ID, unique in this program.
	 */
	public void initPositionID()
	{
		positionID = nextPositionID.getAndIncrement();
	}

	public Long getPositionID()
	{
		return positionID;
	}

	public String getExchange()
	{
		return exchange;
	}

	public void setExchange(String exchange)
	{
		this.exchange = exchange;
	}

	public String getSymbol()
	{
		return symbol;
	}

	public void setSymbol(String symbol)
	{
		this.symbol = symbol;
	}

	public String getExchSym()
	{
		return Utils.encodeExchangeAndSymbol(exchange, symbol);
	}

	public void setExchangeAndSymbol(String exchange, String symbol)
	{
		this.exchange = exchange;
		this.symbol = symbol;
	}

	public SubAccountId getSubAccountId()
	{
		return subAccountId;
	}

	public void setSubAccountId(SubAccountId subAccountId)
	{
		this.subAccountId = subAccountId;
	}

	public String getAccountNumber()
	{
		return subAccountId == null ? null : subAccountId.getAccountNumber();
	}

	public int getSignedQuantity()
	{
		return signedQuantity;
	}

	public void setSignedQuantity(int signedQuantity)
	{
		this.signedQuantity = signedQuantity;
	}

	public int getQuantity()
	{
		return signedQuantity;
	}

	public boolean isLong()
	{
		return signedQuantity >= 0;
	}

	public LongShort getLongShort()
	{
		return isLong() ? LongShort.LONG : LongShort.SHORT;
	}

	/**
	 * @return the quantity without its sign
	 */
	public int getLongShortQuantity()
	{
		return Math.abs(signedQuantity);
	}

	public void setLongShortQuantity(LongShort longShort, int quantity)
	{
		signedQuantity = longShort == LongShort.SHORT ? -quantity : quantity;
	}

	public BigDecimal getPrice()
	{
		return price;
	}

	public void setPrice(BigDecimal price)
	{
		this.price = price;
	}

	public BusinessDate getDate()
	{
		return date;
	}

	public void setDate(BusinessDate date)
	{
		this.date = date;
	}

	public String getOrderRequestID()
	{
		return orderRequestID;
	}

	public void setOrderRequestID(String orderRequestID)
	{
		this.orderRequestID = orderRequestID;
	}

	/**
	 * @return true for a position held at the start of the day (not traded today)
	 */
	public boolean getStartOfDay()
	{
		return startOfDay;
	}

	public void setStartOfDay(boolean startOfDay)
	{
		this.startOfDay = startOfDay;
	}

	public SecurityDefinition getSecurityDefinition()
	{
		return securityDefinition;
	}

	public void setSecurityDefinition(SecurityDefinition securityDefinition)
	{
		this.securityDefinition = securityDefinition;
	}

	private boolean isOption()
	{
		return securityDefinition != null && securityDefinition.isOption();
	}

	public boolean isLongOption()
	{
		return isOption() && signedQuantity > 0;
	}

	public boolean isShortOption()
	{
		return isOption() && signedQuantity < 0;
	}

	/**
	 * Adds another position of the same security: the quantities add up, and the price is the
	 * average by quantity while the side stays; a position that turns over takes the other's price.
	 */
	public void addPosition(Position other)
	{
		int qty = signedQuantity + other.signedQuantity;
		if (signedQuantity == 0 || price == null)
		{
			price = other.price;
		}
		else if (other.price != null && (signedQuantity > 0) == (other.signedQuantity > 0))
		{
			price = price.multiply(BigDecimal.valueOf(signedQuantity)).add(other.price.multiply(BigDecimal.valueOf(other.signedQuantity)))
					.divide(BigDecimal.valueOf(qty), 10, BigDecimal.ROUND_HALF_EVEN).stripTrailingZeros();
		}
		else if (qty != 0 && (qty > 0) != (signedQuantity > 0))
		{
			price = other.price;
		}
		signedQuantity = qty;
	}

	/**
	 * @return the profit or loss of the whole position valued at the price, null when it can't be valued
	 */
	public BigDecimal getProfitLoss(BigDecimal currentPrice)
	{
		if (securityDefinition == null) return null;
		return securityDefinition.getProfitLoss(signedQuantity, price, currentPrice);
	}

	/**
	 * @return the profit or loss of closing quantity (without sign) of this position at the price
	 */
	public BigDecimal getProfitLoss(SecurityDefinition sd, int quantity, BigDecimal closePrice)
	{
		if (sd == null) return null;
		return sd.getProfitLoss(isLong() ? quantity : -quantity, price, closePrice);
	}

	/**
	 * @return the money value of the position at the price (negative when short), null when it can't be valued
	 */
	public BigDecimal getPositionValue(BigDecimal currentPrice)
	{
		if (securityDefinition == null) return null;
		return securityDefinition.getProfitLoss(signedQuantity, BigDecimal.ZERO, currentPrice);
	}

	public String toString()
	{
		return signedQuantity + " " + getExchSym() + " @ " + (price == null ? "" : price.toPlainString()) + " " + date
				+ (subAccountId == null ? "" : " " + subAccountId) + (startOfDay ? " SOD" : "");
	}
}
