/*
 * Groups an order's account, side, quantity, exchange symbol, order type, prices and duration as
 * sub-parameters of one SubStrategyParam. Each accessor finds its sub-parameter by a key from the
 * static strings array through StrategyParam.getMatchingParam or getMatchingValue over
 * getSubParams(). It then casts the result to the expected param class and reads or writes it. The
 * list-taking constructors mark the group as OUTPUT and fix which sub-parameters can be edited or
 * seen.
 */
package synevio.types.trading.strategy.variables;

import synevio.types.Utils;
import synevio.types.trading.OrderDuration;
import synevio.types.trading.OrderSide;
import synevio.types.trading.OrderType;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

public class CompositeOrderParam extends SubStrategyParam
{

public static final String pn_CompositeOrder;
public static final String pn_CompositeOrderOut;
private static final String[] strings;

static
	{
	pn_CompositeOrderOut = decode("");
	pn_CompositeOrder = decode("");
	// Accessors pick keys by position in this array, so reordering it changes which sub-parameter
	// each one touches; index 9 fills two superclass arguments and index 6 is the param id.
	strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
	                         decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
	}

// Stored strings are masked by XOR with a repeating five-value key
private static String decode(String masked)
	{
	char[] chars = masked.toCharArray();
	for (int i = 0; i < chars.length; i++)
		{
		int key;
		// As in the other files, index 12 gives 12 % 5 = 2 and key 91.
		switch (i % 5)
			{
			case 0:
				key = 25;
				break;
			case 1:
				key = 102;
				break;
			case 2:
				key = 91;
				break;
			case 3:
				key = 19;
				break;
			default:
				key = 41;
				break;
			}
		chars[i] = (char)(chars[i] ^ key);
		}
	return new String(chars).intern();
	}

public CompositeOrderParam()
	{
	// Unlike the list constructors, this starts with an empty LinkedList and leaves the parameter
	// type and the editable and visible flags unset.
	super(pn_CompositeOrder, strings[9], strings[9], "", "", null, new LinkedList());
	}

public CompositeOrderParam(List<StrategyParam> params)
	{
	this(pn_CompositeOrderOut, params);
	}

public CompositeOrderParam(String name, List<StrategyParam> params)
	{
	super(name, strings[9], strings[9], "", "", null, params);
	// The type is set first, then getSubParams runs on the given list before the flag calls, which
	// name sub-parameters by key.
	setParamType(StrategyParamType.OUTPUT);
	getSubParams(params);
	// Makes the quantity, auxiliary price, price, order type and duration sub-parameters
	// non-editable, judged by the keys their getters use.
	setEditableSubs(false, strings[10], strings[3], strings[8], strings[4], strings[2]);
	// No accessor here reads this key, so the hidden sub-parameter is reached only through the
	// generic sub-parameter list.
	setVisibleSubs(false, strings[11]);
	}

public CompositeOrderParam(CompositeOrderParam other)
	{
	super(other);
	// Calls getSubParams again once the superclass copy is done.
	getSubParams();
	}

public CompositeOrderParam copy()
	{
	return new CompositeOrderParam(this);
	}

public String getAccount()
	{
	return ((AccountParam)StrategyParam.getMatchingParam(strings[0], getSubParams())).getValue();
	}

public void setAccount(String value)
	{
	((AccountParam)StrategyParam.getMatchingParam(strings[0], getSubParams())).setValue(value);
	}

public OrderSide getSide()
	{
	return ((OrderSideParam)StrategyParam.getMatchingParam(strings[5], getSubParams())).getValue();
	}

public void setSide(OrderSide value)
	{
	((OrderSideParam)StrategyParam.getMatchingParam(strings[5], getSubParams())).setValue(value);
	}

public Integer getQuantity()
	{
	return ((QuantityParam)StrategyParam.getMatchingParam(strings[10], getSubParams())).getValue();
	}

public void setQuantity(int value)
	{
	((QuantityParam)StrategyParam.getMatchingParam(strings[10], getSubParams())).setValue(value);
	}

public String getExchSymbol()
	{
	return ((SymbolParam)StrategyParam.getMatchingParam(strings[1], getSubParams())).getValue();
	}

public void setExchSymbol(String value)
	{
	((SymbolParam)StrategyParam.getMatchingParam(strings[1], getSubParams())).setValue(value);
	}

public void setExchSymbol(String exchange, String symbol)
	{
	((SymbolParam)StrategyParam.getMatchingParam(strings[1], getSubParams())).setValue(Utils.encodeExchangeAndSymbol(exchange, symbol));
	}

public String getExchange()
	{
	return Utils.decodeExchange(getExchSymbol());
	}

public String getSymbol()
	{
	return Utils.decodeSymbol(getExchSymbol());
	}

public OrderType getOrderType()
	{
	return ((OrderTypeParam)StrategyParam.getMatchingParam(strings[4], getSubParams())).getValue();
	}

public void setOrderType(OrderType value)
	{
	((OrderTypeParam)StrategyParam.getMatchingParam(strings[4], getSubParams())).setValue(value);
	}

public BigDecimal getPrice()
	{
	// Reads the raw value through getMatchingValue and casts it to BigDecimal, while setPrice
	// writes through PriceParam.setPrice.
	return (BigDecimal)StrategyParam.getMatchingValue(strings[8], getSubParams());
	}

public void setPrice(BigDecimal value)
	{
	((PriceParam)StrategyParam.getMatchingParam(strings[8], getSubParams())).setPrice(value);
	}

public BigDecimal getAuxPrice()
	{
	return (BigDecimal)StrategyParam.getMatchingValue(strings[3], getSubParams());
	}

public void setAuxPrice(BigDecimal value)
	{
	((PriceParam)StrategyParam.getMatchingParam(strings[7], getSubParams())).setPrice(value);
	}

public OrderDuration getDuration()
	{
	return ((OrderDurationParam)StrategyParam.getMatchingParam(strings[2], getSubParams())).getValue();
	}

public void setDuration(OrderDuration value)
	{
	((OrderDurationParam)StrategyParam.getMatchingParam(strings[2], getSubParams())).setValue(value);
	}

public String getParamId()
	{
	return strings[6];
	}
}
