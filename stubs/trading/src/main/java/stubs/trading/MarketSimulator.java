/*
 * Stand-in for the program's trading servers (stubs/, not part of the program): the market of the
 * stand-in. Each instrument's price walks by itself in tick steps, bounded around its start price; its
 * quotes, depth and trades come from that walk and go out as the binary quote stream that the client's
 * QuoteClientShared.updateStream reads. The walk is also kept as one-minute bars (the time before the
 * start walked backwards from the start price), from which history bars of any length are made.
 */
package stubs.trading;

import synevio.types.Utils;
import synevio.types.jms.QuoteRequestType;
import synevio.types.jms.QuotesSubscriptionRequestMessage;
import synevio.types.quotes.AggressorSide;
import synevio.types.quotes.BarType;
import synevio.types.quotes.DepthLevel;
import synevio.types.quotes.DepthUpdate;
import synevio.types.quotes.HistoryBar;
import synevio.types.quotes.HistoryBarArray;
import synevio.types.quotes.LevelSide;
import synevio.types.quotes.OhlcType;
import synevio.types.quotes.Quote;
import synevio.types.quotes.TickDirection;
import synevio.types.quotes.Trade;
import synevio.types.quotes.TradeArray;
import synevio.types.quotes.UpdateAction;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class MarketSimulator {

	public static final int DEPTH_LEVELS = 5;
	private static final int MAX_TRADES_KEPT = 1000;
	static final long MINUTE = 60000L;
	/** Minutes of history walked backwards from the start price. */
	static final int HISTORY_MINUTES = 7 * 24 * 60;

	/** Sends a stream message to a topic. */
	public interface Publisher {
		void publishBytes(String topic, byte[] bytes);
	}

	/** The state of one instrument's market. */
	public static class Market {
		final TradingData.Instrument instrument;
		final BigDecimal tick;
		final BigDecimal low;
		final BigDecimal high;
		BigDecimal last;
		BigDecimal open;
		BigDecimal sessionHigh;
		BigDecimal sessionLow;
		BigDecimal change = BigDecimal.ZERO;
		TickDirection tickDirection = TickDirection.ZERO_PLUS_TICK;
		AggressorSide aggressor = AggressorSide.BUY;
		int lastSize;
		long lastTime;
		long totalVolume;
		long sequence;
		final int[] bidSizes = new int[DEPTH_LEVELS];
		final int[] askSizes = new int[DEPTH_LEVELS];
		final LinkedList<Trade> trades = new LinkedList<Trade>();
		/** One-minute bars of the walk, oldest first. */
		final ArrayList<HistoryBar> minuteBars = new ArrayList<HistoryBar>();

		Market(TradingData.Instrument instrument) {
			this.instrument = instrument;
			tick = instrument.definition.getMinPriceIncrement();
			last = open = sessionHigh = sessionLow = instrument.startPrice;
			low = instrument.startPrice.multiply(new BigDecimal("0.8"));
			high = instrument.startPrice.multiply(new BigDecimal("1.2"));
			lastTime = Utils.now();
		}

		public BigDecimal getBid() {
			return last;
		}

		public BigDecimal getAsk() {
			return last.add(tick);
		}

		public BigDecimal getLast() {
			return last;
		}

		String exchange() {
			return instrument.definition.getExchange();
		}

		String symbol() {
			return instrument.definition.getSymbol();
		}
	}

	private final Map<String, Market> markets = new HashMap<String, Market>();
	/** topic -> request type -> exchange-symbols subscribed */
	private final Map<String, Map<QuoteRequestType, Set<String>>> subscriptions = new HashMap<String, Map<QuoteRequestType, Set<String>>>();
	private final Random random;
	private final Publisher publisher;

	public MarketSimulator(TradingData data, Publisher publisher, long seed) {
		this.publisher = publisher;
		this.random = new Random(seed);
		for (Map.Entry<String, TradingData.Instrument> e : data.instruments.entrySet()) {
			Market m = new Market(e.getValue());
			for (int i = 0; i < DEPTH_LEVELS; i++) {
				m.bidSizes[i] = 1 + random.nextInt(50);
				m.askSizes[i] = 1 + random.nextInt(50);
			}
			walkBack(m);
			markets.put(e.getKey(), m);
		}
	}

	/** The minutes up to the start (the last one holds it): a bounded walk backwards from the start price, a few tick steps a minute. */
	private void walkBack(Market m) {
		long end = (m.lastTime / MINUTE + 1) * MINUTE;
		BigDecimal close = m.last;
		HistoryBar[] bars = new HistoryBar[HISTORY_MINUTES];
		for (int i = HISTORY_MINUTES - 1; i >= 0; i--, end -= MINUTE) {
			HistoryBar b = new HistoryBar(close, close, close, close, 0, 0, 0, end);
			BigDecimal price = close;
			for (int step = 0; step < 4; step++) {
				BigDecimal next = price.add(m.tick.multiply(BigDecimal.valueOf(random.nextInt(3) - 1)));
				if (next.compareTo(m.low) >= 0 && next.compareTo(m.high) <= 0)
					price = next;
				add(b, price, price, b.close, 1 + random.nextInt(10), 1, b.barEndTime);
			}
			b.open = price;
			bars[i] = b;
			close = price;
		}
		m.minuteBars.addAll(java.util.Arrays.asList(bars));
	}

	public synchronized Market getMarket(String exchSym) {
		return exchSym == null ? null : markets.get(exchSym.toUpperCase());
	}

	/** Moves every price by at most one tick, trades there, and sends the changes to the subscribers. */
	public synchronized void step() {
		for (Market m : markets.values()) {
			int move = random.nextInt(3) - 1;
			BigDecimal next = m.last.add(m.tick.multiply(BigDecimal.valueOf(move)));
			if (next.compareTo(m.low) < 0 || next.compareTo(m.high) > 0)
				next = m.last.subtract(m.tick.multiply(BigDecimal.valueOf(move)));
			trade(m, next, 1 + random.nextInt(10));
			for (int i = 0; i < DEPTH_LEVELS; i++) {
				m.bidSizes[i] = Math.max(1, m.bidSizes[i] + random.nextInt(7) - 3);
				m.askSizes[i] = Math.max(1, m.askSizes[i] + random.nextInt(7) - 3);
			}
		}
		publishAll();
	}

	/** Records a trade at the price: last, change, high, low, volume and the time and sales. */
	public synchronized Trade trade(Market m, BigDecimal price, int size) {
		int dir = price.compareTo(m.last);
		m.tickDirection = dir > 0 ? TickDirection.PLUS_TICK : dir < 0 ? TickDirection.MINUS_TICK
				: m.tickDirection == TickDirection.MINUS_TICK || m.tickDirection == TickDirection.ZERO_MINUS_TICK ? TickDirection.ZERO_MINUS_TICK
				: TickDirection.ZERO_PLUS_TICK;
		m.aggressor = price.compareTo(m.getAsk()) >= 0 ? AggressorSide.BUY : AggressorSide.SELL;
		m.change = price.subtract(m.open);
		m.last = price;
		m.lastSize = size;
		m.lastTime = Utils.now();
		m.totalVolume += size;
		m.sequence++;
		if (price.compareTo(m.sessionHigh) > 0)
			m.sessionHigh = price;
		if (price.compareTo(m.sessionLow) < 0)
			m.sessionLow = price;
		Trade t = new Trade(m.exchange(), m.symbol());
		t.setSequenceNumber(m.sequence);
		t.setTradeDate(m.lastTime);
		t.setTradeSendTime(m.lastTime);
		t.setPrice(price);
		t.setSize(size);
		t.setTotalVolume(m.totalVolume);
		m.trades.addLast(t);
		if (m.trades.size() > MAX_TRADES_KEPT)
			m.trades.removeFirst();
		long barEnd = (m.lastTime / MINUTE + 1) * MINUTE;
		HistoryBar bar = m.minuteBars.get(m.minuteBars.size() - 1);
		if (bar.barEndTime < barEnd) {
			bar = new HistoryBar(price, price, price, price, 0, 0, 0, barEnd);
			m.minuteBars.add(bar);
		}
		add(bar, price, price, price, size, 1, bar.barEndTime);
		return t;
	}

	//- Requests ---------------------------

	public synchronized Quote getQuote(String exchSym) {
		Market m = getMarket(exchSym);
		if (m == null)
			return null;
		Quote q = new Quote(m.exchange(), m.symbol(), m.instrument.definition.getSecurityID());
		q.setBidPrice(m.getBid());
		q.setBidSizeNotImplied(m.bidSizes[0]);
		q.setAskPrice(m.getAsk());
		q.setAskSizeNotImplied(m.askSizes[0]);
		q.setLastTradePrice(m.last);
		q.setLastTradeSize(m.lastSize);
		q.setLastTradeSendTime(m.lastTime);
		q.setOpenPrice(m.open);
		q.setHighTradePrice(m.sessionHigh);
		q.setLowTradePrice(m.sessionLow);
		q.setTotalVolume(m.totalVolume);
		return q;
	}

	public synchronized DepthUpdate getDepth(String exchSym) {
		Market m = getMarket(exchSym);
		if (m == null)
			return null;
		DepthUpdate du = new DepthUpdate(m.exchange(), m.symbol());
		for (int i = 0; i < DEPTH_LEVELS; i++) {
			du.addDepthLevel(level(i, LevelSide.BID, m.getBid().subtract(m.tick.multiply(BigDecimal.valueOf(i))), m.bidSizes[i], m.lastTime));
			du.addDepthLevel(level(i, LevelSide.ASK, m.getAsk().add(m.tick.multiply(BigDecimal.valueOf(i))), m.askSizes[i], m.lastTime));
		}
		return du;
	}

	private static DepthLevel level(int level, LevelSide side, BigDecimal price, int size, long time) {
		DepthLevel dl = new DepthLevel(level, side);
		dl.setPrice(price);
		dl.setTime(time);
		dl.setSizeNotImplied(size);
		dl.setOrderCountNotImplied(1 + size / 5);
		dl.setUpdateAction(UpdateAction.CHANGE);
		return dl;
	}

	/** The trades of the time range, the latest (or with preferEarlier the earliest) maxCount of them. */
	public synchronized TradeArray getTrades(String exchange, String symbol, long from, long to, int maxCount, boolean preferEarlier) {
		Market m = getMarket(Utils.encodeExchangeAndSymbol(exchange, symbol));
		TradeArray ret = new TradeArray(exchange, symbol, 16);
		if (m == null)
			return ret;
		ArrayList<Trade> inRange = new ArrayList<Trade>();
		for (Trade t : m.trades)
			if (t.getTradeSendTime() >= from && t.getTradeSendTime() <= to)
				inRange.add(t);
		int n = Math.min(maxCount, inRange.size());
		ret.addAll(preferEarlier ? inRange.subList(0, n) : inRange.subList(inRange.size() - n, inRange.size()));
		return ret;
	}

	/**
	 * The bars of the time range made from the walk: tick bars from the trades kept, the others from the minute
	 * bars; the latest (or with preferEarlier the earliest) maxCount of them.
	 */
	public synchronized HistoryBarArray getBars(String exchSym, BarType type, int period, long from, long to, int maxCount, boolean preferEarlier) {
		Market m = getMarket(exchSym);
		if (m == null)
			return null;
		HistoryBarArray ret = new HistoryBarArray(m.exchange(), m.symbol(), type, period, 16);
		int n = Math.max(1, period);
		HistoryBar bar = null;
		if (type == BarType.TICK) {
			int count = 0;
			for (Trade t : m.trades) {
				if (t.getTradeSendTime() < from || t.getTradeSendTime() > to)
					continue;
				if (count++ % n == 0)
					ret.add(bar = new HistoryBar(t.getPrice(), t.getPrice(), t.getPrice(), t.getPrice(), 0, 0, 0, 0));
				add(bar, t.getPrice(), t.getPrice(), t.getPrice(), t.getSize(), 1, t.getTradeSendTime());
			}
		} else {
			for (HistoryBar b : m.minuteBars) {
				long end = barEnd(b.barEndTime - 1, type, n);
				if (end <= from || b.barEndTime - MINUTE > to)
					continue;
				if (bar == null || bar.barEndTime != end)
					ret.add(bar = new HistoryBar(b.open, b.high, b.low, b.close, 0, 0, 0, end));
				add(bar, b.high, b.low, b.close, b.volume, b.tradeCount, end);
			}
		}
		int count = Math.min(maxCount, ret.size());
		HistoryBarArray kept = new HistoryBarArray(m.exchange(), m.symbol(), type, period, count);
		kept.addAll(preferEarlier ? ret.subList(0, count) : ret.subList(ret.size() - count, ret.size()));
		return kept;
	}

	private static void add(HistoryBar bar, BigDecimal high, BigDecimal low, BigDecimal close, long volume, long tradeCount, long end) {
		bar.high = bar.high.max(high);
		bar.low = bar.low.min(low);
		bar.close = close;
		bar.volume += volume;
		bar.tradeCount += tradeCount;
		bar.barEndTime = end;
	}

	/** The end of the bar of the type and length that holds the time (days, weeks and months by the calendar). */
	static long barEnd(long time, BarType type, int period) {
		switch (type) {
		case SECOND:
		case MINUTE:
		case HOUR:
			long len = period * (type == BarType.SECOND ? 1000L : type == BarType.MINUTE ? MINUTE : 60 * MINUTE);
			return (time / len + 1) * len;
		default:
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(time);
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			if (type == BarType.WEEK)
				c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
			else if (type == BarType.MONTH) {
				c.set(Calendar.DAY_OF_MONTH, 1);
				c.set(Calendar.MONTH, c.get(Calendar.MONTH) / period * period);
			} else
				c.set(Calendar.DAY_OF_YEAR, (c.get(Calendar.DAY_OF_YEAR) - 1) / period * period + 1);
			int field = type == BarType.WEEK ? Calendar.WEEK_OF_YEAR : type == BarType.MONTH ? Calendar.MONTH : Calendar.DAY_OF_YEAR;
			c.add(field, period);
			return c.getTimeInMillis();
		}
	}

	//- Streaming ---------------------------

	/** Applies a client's subscription change to its topic and sends a first snapshot of what it added. */
	public synchronized void subscribe(QuotesSubscriptionRequestMessage msg) {
		Map<QuoteRequestType, Set<String>> byType = subscriptions.get(msg.getTopicName());
		if (byType == null) {
			byType = new EnumMap<QuoteRequestType, Set<String>>(QuoteRequestType.class);
			subscriptions.put(msg.getTopicName(), byType);
		}
		Set<String> set = byType.get(msg.getQuoteRequestType());
		if (set == null) {
			set = new HashSet<String>();
			byType.put(msg.getQuoteRequestType(), set);
		}
		List<String> syms = new ArrayList<String>();
		for (String s : msg.exchSyms)
			syms.add(s.toUpperCase());
		switch (msg.getQuotSubscriptionType()) {
		case SUBSCRIBE_COMPLETE:
			set.clear();
			// fall through
		case SUBSCRIBE:
			set.addAll(syms);
			publish(msg.getTopicName(), msg.getQuoteRequestType(), syms);
			break;
		case UNSUBSCRIBE:
			set.removeAll(syms);
			break;
		case UNSUBSCRIBE_ALL:
			set.clear();
			break;
		default:
			break;
		}
	}

	private void publishAll() {
		for (Map.Entry<String, Map<QuoteRequestType, Set<String>>> e : subscriptions.entrySet())
			for (Map.Entry<QuoteRequestType, Set<String>> t : e.getValue().entrySet())
				if (!t.getValue().isEmpty())
					publish(e.getKey(), t.getKey(), new ArrayList<String>(t.getValue()));
	}

	private void publish(String topic, QuoteRequestType type, List<String> exchSyms) {
		ByteBuffer b = ByteBuffer.allocate(4096 * Math.max(1, exchSyms.size()));
		for (String exchSym : exchSyms) {
			Market m = markets.get(exchSym);
			if (m == null)
				continue;
			if (type == QuoteRequestType.QUOTE) {
				putOhlc(b, m);
				putDepth(b, m, 1);
			} else if (type == QuoteRequestType.DEPTH) {
				putDepth(b, m, DEPTH_LEVELS);
			} else if (type == QuoteRequestType.TRADE) {
				putTrade(b, m);
			}
		}
		if (b.position() > 0)
			publisher.publishBytes(topic, java.util.Arrays.copyOf(b.array(), b.position()));
	}

	// The encoding of BaseClient.getString/getInt/getLong/getBigDecimal.

	static void putString(ByteBuffer b, String s) {
		if (s == null) {
			b.putInt(-1);
			return;
		}
		byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
		b.putInt(bytes.length);
		b.put(bytes);
	}

	static void putInt(ByteBuffer b, Integer i) {
		b.putInt(i == null ? Integer.MIN_VALUE : i.intValue());
	}

	static void putLong(ByteBuffer b, Long l) {
		b.putLong(l == null ? Long.MIN_VALUE : l.longValue());
	}

	static void putBigDecimal(ByteBuffer b, BigDecimal d) {
		if (d == null) {
			b.putInt(Integer.MIN_VALUE);
			return;
		}
		b.putInt(d.scale());
		byte[] unscaled = d.unscaledValue().toByteArray();
		b.putInt(unscaled.length);
		b.put(unscaled);
	}

	private void putHeader(ByteBuffer b, int type, Market m) {
		b.putInt(type);
		putString(b, m.exchange());
		putString(b, m.symbol());
		putString(b, m.instrument.definition.getSecurityID());
	}

	/** Record 8: the session values, as (OhlcType, values) pairs ended by INVALID. */
	private void putOhlc(ByteBuffer b, Market m) {
		putHeader(b, 8, m);
		b.putLong(m.lastTime);
		b.putLong(m.lastTime);
		b.putChar(OhlcType.LAST_TRADE.charValue());
		putBigDecimal(b, m.last);
		putLong(b, m.lastTime);
		putInt(b, m.lastSize);
		putBigDecimal(b, m.change);
		putInt(b, m.tickDirection.value());
		putInt(b, m.aggressor.value());
		putBigDecimal(b, null);
		putLong(b, null);
		putLong(b, null);
		putBigDecimal(b, null);
		putLong(b, null);
		b.putChar(OhlcType.OPENING_PRICE.charValue());
		putBigDecimal(b, m.open);
		b.putChar(OhlcType.TRADING_SESSION_HIGH_PRICE.charValue());
		putBigDecimal(b, m.sessionHigh);
		b.putChar(OhlcType.TRADING_SESSION_LOW_PRICE.charValue());
		putBigDecimal(b, m.sessionLow);
		b.putChar(OhlcType.TOTAL_VOLUME.charValue());
		putLong(b, m.totalVolume);
		b.putChar(OhlcType.INVALID.charValue());
	}

	/** Record 2: the first levels of each side (price, time, size, order count), ended by -1. */
	private void putDepth(ByteBuffer b, Market m, int levels) {
		putHeader(b, 2, m);
		for (DepthLevel dl : getDepth(m.instrument.definition.getExchSym()).depthLevels) {
			if (dl.getLevel() >= levels)
				continue;
			b.putInt(dl.getLevel());
			b.putLong(0x1 | 0x2 | 0x4);
			b.putChar(UpdateAction.CHANGE.charValue());
			b.putChar(dl.getSide().charValue());
			putBigDecimal(b, dl.getPrice());
			putLong(b, dl.getTime());
			putInt(b, dl.getSizeNotImplied());
			putInt(b, dl.getOrderCountNotImplied());
		}
		b.putInt(-1);
	}

	/** Record 1: the last trade with its price and time, size and total volume. */
	private void putTrade(ByteBuffer b, Market m) {
		putHeader(b, 1, m);
		b.putLong(m.sequence);
		b.putLong(m.lastTime);
		b.putChar('N');
		b.putChar('N');
		b.putLong(0x1 | 0x2 | 0x1000);
		putBigDecimal(b, m.last);
		putLong(b, m.lastTime);
		putInt(b, m.lastSize);
		putLong(b, m.totalVolume);
	}
}
