/*
 * Holds one canceled trade for an exchange and symbol: price, size, block trade type, trade ID and
 * a timestamp, all as nullable wrapper values. Callers either build it fully, build a bare
 * exchange-and-symbol record and fill it through the setters, or clone another record. getExchSym
 * derives a combined key from exchange and symbol through Utils.
 */
package synevio.types.quotes;

import synevio.types.Utils;

public class CanceledTrade {
	// Essential Fields
	private String exchange;
	private String symbol;
	private java.math.BigDecimal price;
	private Integer size;
	private BlockTrade blockTradeType;
	private Long tradeID;

	// Additional fields
	private Long dateTime;

	/**
	 * Partial record: the numeric fields and time stay null and the block type starts as INVALID,
	 * so callers must check for null before unboxing getSize or getTradeID into primitives.
	 */
	public CanceledTrade(String exchange, String symbol) {
		this.exchange = exchange;
		this.symbol = symbol;
		this.price = null;
		this.size = null;
		this.dateTime = null;
		this.blockTradeType = BlockTrade.INVALID;
		this.tradeID = null;
	}

	public CanceledTrade(
			  String exchange
			, String symbol
			, java.math.BigDecimal price
			, Integer size
			, Long dateTime
			, BlockTrade blockTradeType
			, Long tradeID
	) {
		this.exchange = exchange;
		this.symbol = symbol;
		this.price = price;
		this.size = size;
		this.dateTime = dateTime;
		this.blockTradeType = blockTradeType;
		this.tradeID = tradeID;
	}

	/**
	 * Copies each field reference, after which the copy and the original change independently
	 * through their setters.
	 */
	public CanceledTrade(CanceledTrade original) {
		this.exchange = original.exchange;
		this.symbol = original.symbol;
		this.price = original.price;
		this.size = original.size;
		this.dateTime = original.dateTime;
		this.blockTradeType = original.blockTradeType;
		this.tradeID = original.tradeID;
	}

	public String getExchange() { return exchange; }
	public void setExchange(String newVal) {
		this.exchange = newVal;
	}

	public String getSymbol() { return symbol; }
	public void setSymbol(String newVal) {
		this.symbol = newVal;
	}

	public java.math.BigDecimal getPrice() { return price; }
	public void setPrice(java.math.BigDecimal newVal) {
		this.price = newVal;
	}

	public Integer getSize() { return size; }
	public void setSize(Integer newVal) {
		this.size = newVal;
	}

	public Long getDateTime() { return dateTime; }
	public void setDateTime(Long newVal) {
		this.dateTime = newVal;
	}

	public BlockTrade getBlockTradeType() { return blockTradeType; }
	public void setBlockTradeType(BlockTrade newVal) {
		this.blockTradeType = newVal;
	}

	public Long getTradeID() { return tradeID; }
	public void setTradeID(Long newVal) {
		this.tradeID = newVal;
	}

	/**
	 * Encoded again on every call, so it follows any later setExchange or setSymbol change.
	 */
	public String getExchSym() {
		return Utils.encodeExchangeAndSymbol(exchange, symbol);
	}
}
