/*
 * Models a trading order as a group of sub-parameters and turns them into an order request. Typed
 * getters and setters find each field among the sub-parameters by name and cast it to its
 * parameter class. The price accessors first ask getPriceParamName which of two price slots
 * applies under the current order type. createOrderRequest reads the order type to pick limit and
 * stop prices, then gathers every field into a new-order request.
 */
package synevio.types.trading.strategy.variables;

import synevio.clients.SynevioClient;
import synevio.types.Utils;
import synevio.types.trading.OrderDuration;
import synevio.types.trading.OrderRequest;
import synevio.types.trading.OrderRequestType;
import synevio.types.trading.OrderSide;
import synevio.types.trading.OrderType;

import java.math.BigDecimal;
import java.util.List;

/**
 * Output parameter that describes an order through its sub-parameters.
 */
public class OrderOutputParam extends SubStrategyParam {

	public static final String pn_OrderOut = decode("");

	// Encoded strings, decoded once when the class is loaded.
	private static final String[] STRINGS = {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("")
	};

	// XORs each character with a five-value rolling key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 20;
				break;
			case 1:
				key = 8;
				break;
			case 2:
				key = 110;
				break;
			case 3:
				key = 31;
				break;
			default:
				key = 21;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public OrderOutputParam(List<StrategyParam> subParams) {
		this(pn_OrderOut, subParams);
	}
	
	public OrderOutputParam(String paramName, List<StrategyParam> subParams) {
		this(paramName, "", "", subParams);
	}
	
	public OrderOutputParam(String paramName, OrderParam orderParam) {
		this(paramName, "", "", orderParam.getSubParams());
	}
	
	/**
	 * Both display-name arguments of the super constructor get the same STRINGS[10] value, and the
	 * parameter is always marked as an OUTPUT type.
	 */
	public OrderOutputParam(String paramName, String desc, String helpMsg, List<StrategyParam> subParams) {
		super(paramName, STRINGS[10], STRINGS[10], desc, helpMsg, null, subParams);
		setParamType(StrategyParamType.OUTPUT);
		getSubParams(subParams);
	}
	
	public OrderOutputParam(OrderOutputParam toCopy)
	{
		super(toCopy);
		getSubParams();
	}
	
	@Override
	public OrderOutputParam copy()
	{
		return new OrderOutputParam(this);
	}

	/**
	 * Each typed accessor casts the matched sub-parameter to its class, so a sub-parameter under
	 * that name with another class raises ClassCastException.
	 */
	public String getAccount() {
		return ((AccountParam)StrategyParam.getMatchingParam(STRINGS[2], getSubParams())).getValue();
	}

	public void setAccount(String account) {
		((AccountParam)StrategyParam.getMatchingParam(STRINGS[2], getSubParams())).setValue(account);
	}

	public OrderSide getSide() {
		return ((OrderSideParam)StrategyParam.getMatchingParam(STRINGS[9], getSubParams())).getValue();
	}

	public void setSide(OrderSide side) {
		((OrderSideParam)StrategyParam.getMatchingParam(STRINGS[9], getSubParams())).setValue(side);
	}

	public Integer getQuantity() {
		return ((QuantityParam)StrategyParam.getMatchingParam(STRINGS[1], getSubParams())).getValue();
	}

	public void setQuantity(int quantity) {
		((QuantityParam)StrategyParam.getMatchingParam(STRINGS[1], getSubParams())).setValue(quantity);
	}

	public String getExchSymbol() {
		return ((SymbolParam)StrategyParam.getMatchingParam(STRINGS[0], getSubParams())).getValue();
	}

	public void setExchSymbol(String exchSymbol) {
		((SymbolParam)StrategyParam.getMatchingParam(STRINGS[0], getSubParams())).setValue(exchSymbol);
	}
	/**
	 * Combines exchange and symbol into the single stored value; getExchange and getSymbol split
	 * it again with the matching Utils decoders.
	 */
	public void setExchSymbol(String exchange, String symbol) {
		((SymbolParam)StrategyParam.getMatchingParam(STRINGS[0], getSubParams()))
				.setValue(Utils.encodeExchangeAndSymbol(exchange, symbol));
	}

	public String getExchange() {
		return Utils.decodeExchange(getExchSymbol());
	}

	public String getSymbol() {
		return Utils.decodeSymbol(getExchSymbol());
	}

	public OrderType getOrderType() {
		return ((OrderTypeParam)StrategyParam.getMatchingParam(STRINGS[8], getSubParams())).getValue();
	}

	public void setOrderType(OrderType orderTypeFilter) {
		((OrderTypeParam)StrategyParam.getMatchingParam(STRINGS[8], getSubParams())).setValue(orderTypeFilter);
	}

	// Which price sub-parameter holds the limit or stop price depends on the order type.
	public String getPriceParamName(boolean limit) {
		OrderType orderType = getOrderType();
		if (limit) {
			if (orderType == null || orderType == OrderType.LIMIT || orderType == OrderType.MARKET) {
				return STRINGS[3];
			}
			if (orderType == OrderType.STOP || orderType == OrderType.STOP_LIMIT) {
				return STRINGS[4];
			}
			return STRINGS[3];
		}
		if (orderType == null || orderType == OrderType.STOP || orderType == OrderType.STOP_LIMIT) {
			return STRINGS[3];
		}
		if (orderType == OrderType.MARKET || orderType == OrderType.LIMIT) {
			return STRINGS[4];
		}
		return STRINGS[3];
	}
	
	/**
	 * Reads through getMatchingValue and casts the result to BigDecimal, while the setter writes
	 * through PriceParam.setPrice on the same slot.
	 */
	public BigDecimal getLimitPrice() {
		return (BigDecimal)StrategyParam.getMatchingValue(getPriceParamName(true), getSubParams());
	}

	public void setLimitPrice(BigDecimal limitPrice) {
		((PriceParam)StrategyParam.getMatchingParam(getPriceParamName(true), getSubParams())).setPrice(limitPrice);
	}

	public BigDecimal getStopPrice() {
		return (BigDecimal)StrategyParam.getMatchingValue(getPriceParamName(false), getSubParams());
	}

	public void setStopPrice(BigDecimal stopPrice) {
		((PriceParam)StrategyParam.getMatchingParam(getPriceParamName(false), getSubParams())).setPrice(stopPrice);
	}

	public OrderDuration getDuration() {
		return ((OrderDurationParam)StrategyParam.getMatchingParam(STRINGS[5], getSubParams())).getValue();
	}

	public void setDuration(OrderDuration duration) {
		((OrderDurationParam)StrategyParam.getMatchingParam(STRINGS[5], getSubParams())).setValue(duration);
	}

	/**
	 * A new client ticket is taken from the client before the order type is checked, so a request
	 * that later throws still uses one ticket.
	 */
	public OrderRequest createOrderRequest(SynevioClient mtc, String clientNote) {
		String clientTicket = mtc.getNewClientTicket();

		final BigDecimal limitPrice;
		final BigDecimal stopPrice;
		// A null order type makes this switch throw NullPointerException; MARKET and any other
		// type reach the default branch and throw a RuntimeException.
		switch (getOrderType()) {
		case LIMIT:
			limitPrice = getLimitPrice();
			stopPrice = getLimitPrice();
			break;
		case STOP:
			limitPrice = getStopPrice();
			stopPrice = getStopPrice();
			break;
		case STOP_LIMIT:
			limitPrice = getStopPrice();
			stopPrice = getLimitPrice();
			break;
		default:
			throw new RuntimeException(STRINGS[6] + getOrderType());
		}
		
		// This check runs only when the JVM has assertions enabled; otherwise null fields pass
		// straight into the request.
		assert (fieldsAreNotNull()) : STRINGS[7] + this;
		
		// The request is always NEW_ORDER, and the unfilled positional arguments are passed as
		// null.
		return new OrderRequest(
				getAccount(),
				clientNote,
				clientTicket,
				null,
				null,
				OrderRequestType.NEW_ORDER,
				getExchange(),
				getSymbol(),
				getOrderType(),
				getQuantity(),
				null,
				null,
				limitPrice,
				stopPrice,
				getSide(),
				getDuration(),
				null,
				null
				);
	}
	
	/**
	 * Checks whether the values of the sub-parameters of this {@link OrderOutputParam} are {@code null}.
	 * @return true if no value is {@code null}, false otherwise.
	 */
	private boolean fieldsAreNotNull() {
		// The loop keeps checking every sub-parameter after the first null value, and the result
		// is the same either way.
		boolean isNull = false;
		for (StrategyParam subParam : getSubParams()) {
			if (subParam.getValue() == null) {
				isNull = true;
			}
		}

		return !isNull;
	}

	/**
	 * Only delegates to the superclass lookup and adds no behaviour of its own.
	 */
	@Override
	public StrategyParam getSubParam(String subParamName) {
		return super.getSubParam(subParamName);
	}

	@Override
	public String getParamId() {
		return STRINGS[11];
	}
}
