/*
 * A list of trades for one exchange and symbol that writes itself to, and rebuilds itself from, a
 * comma-separated text form. The header holds a format version, exchange, symbol, trade count and
 * a flags value; each trade then encodes its fields against running previous values that both
 * sides start at zero and advance identically. Deserializing can refill an existing instance or
 * build a new one.
 */
package synevio.types.quotes;

import synevio.types.Parsing;
import synevio.types.Utils;
import synevio.types.VarInt;
import synevio.types.serialization.SynevioArchiverFromJson;
import synevio.types.serialization.SynevioArchiverToJson;

import java.math.BigDecimal;
import java.util.ArrayList;

public class TradeArray extends ArrayList<Trade> {

	private static final long serialVersionUID = 1L;

	public String exchange;
	public String symbol;

	public TradeArray(String exchange, String symbol, int initialCapacity) {
		super(initialCapacity);
		this.exchange = exchange;
		this.symbol = symbol;
	}

	public TradeArray(String exchSym, int initialCapacity) {
		this(Utils.decodeExchange(exchSym), Utils.decodeSymbol(exchSym), initialCapacity);
	}

	public TradeArray(TradeArray o) {
		super(o);
		this.exchange = o.exchange;
		this.symbol = o.symbol;
	}

	/**
	 * Returns a new array sized exactly to the list.
	 */
	public Trade [] getElements() {
		return super.toArray(new Trade[size()]);
	}

	private static final int mCustomSerializerVersion = 1;
	public static final String Delim = ",";

	public static TradeArray customJsonDeserializer(SynevioArchiverFromJson state, TradeArray ret, String str, VarInt from) {
		// The add(1) calls match the single delimiter the serializer writes after each number.
		Parsing.readInt(str, from, 1); from.add(1);  // version
		String exchange = Parsing.readString(str, from, Delim);
		String symbol = Parsing.readString(str, from, Delim);
		int size = Parsing.readInt(str, from, 0); from.add(1);
		int flags = Parsing.readInt(str, from, 0); from.add(1);
		// A reused instance is cleared and resized, so its old trades are dropped and it takes the
		// header's exchange and symbol.
		if (ret == null)
			ret = new TradeArray(exchange, symbol, size);
		else {
			ret.exchange = exchange;
			ret.symbol = symbol;
			ret.clear();
			ret.ensureCapacity(size);
		}

		// Each trade is stored relative to the previous trade's values
		Long previousSequenceNumber = 0L;
		BigDecimal previousPrice = BigDecimal.ZERO;
		BigDecimal previousChange = BigDecimal.ZERO;
		Long previousTotalVolume = 0L;
		Long previousTradeDate = 0L;
		Long previousTradeSendTime = 0L;
		Long previousTradeId = 0L;

		for (int i = 0; i < size; i++) {
			Trade trade = Trade.customJsonDeserializer(flags, previousSequenceNumber, previousPrice, previousChange, previousTotalVolume, previousTradeDate, previousTradeSendTime, previousTradeId, exchange, symbol, str, from);

			ret.add(trade);


			// A running value advances only when the trade has that field; for example, if trade 2
			// has no price, trade 3's price is read against trade 1's. This block must match the
			// serializer's exactly or every later trade decodes wrongly.
			if (trade.getSequenceNumber() != null)
				previousSequenceNumber = trade.getSequenceNumber();
			if (trade.getPrice() != null)
				previousPrice = trade.getPrice();
			if (trade.getChange() != null)
				previousChange = trade.getChange();
			if (trade.getTotalVolume() != null)
				previousTotalVolume = trade.getTotalVolume();
			// Dates are carried as the long from getAsTime, the same form the serializer tracks.
			if (trade.getTradeDate() != null)
				previousTradeDate = trade.getTradeDate().getAsTime();
			if (trade.getTradeSendTime() != null)
				previousTradeSendTime = trade.getTradeSendTime();
			if (trade.getTradeID() != null)
				previousTradeId = trade.getTradeID();
		}

		return ret;
	}

	public void customJsonSerializer(SynevioArchiverToJson state, StringBuilder strb) {
		strb.append(mCustomSerializerVersion);
		strb.append(Delim);
		// Exchange and symbol are written once here and not per trade, so both must be non-null
		// and every trade must share them; the asserts below check that only when assertions are
		// enabled.
		strb.append(exchange.toString());
		strb.append(Delim);
		strb.append(symbol.toString());
		strb.append(Delim);
		strb.append(size());
		strb.append(Delim);
		// Always writes flags 1; the reader passes whatever flags it reads on to each Trade.
		strb.append(1);  // flags
		strb.append(Delim);

		Long previousSequenceNumber = 0L;
		BigDecimal previousPrice = BigDecimal.ZERO;
		BigDecimal previousChange = BigDecimal.ZERO;
		Long previousTotalVolume = 0L;
		Long previousTradeDate = 0L;
		Long previousTradeSendTime = 0L;
		Long previousTradeId = 0L;

		for (int i = 0; i < size(); i++) {
			Trade trade = get(i);

			assert(trade.getExchange().equals(exchange));
			assert(trade.getSymbol().equals(symbol));

			trade.customJsonSerializer(strb, previousSequenceNumber, previousPrice, previousChange, previousTotalVolume, previousTradeDate, previousTradeSendTime, previousTradeId);

			if (trade.getSequenceNumber() != null)
				previousSequenceNumber = trade.getSequenceNumber();
			if (trade.getPrice() != null)
				previousPrice = trade.getPrice();
			if (trade.getChange() != null)
				previousChange = trade.getChange();
			if (trade.getTotalVolume() != null)
				previousTotalVolume = trade.getTotalVolume();
			if (trade.getTradeDate() != null)
				previousTradeDate = trade.getTradeDate().getAsTime();
			if (trade.getTradeSendTime() != null)
				previousTradeSendTime = trade.getTradeSendTime();
			if (trade.getTradeID() != null)
				previousTradeId = trade.getTradeID();
		}
	}
}
