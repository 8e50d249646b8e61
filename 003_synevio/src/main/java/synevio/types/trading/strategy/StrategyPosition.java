/*
 * Holds one strategy's net position in a single exchange-symbol pair, with its average price, and
 * keeps it current as fills arrive. updateForFill moves the net quantity and, depending on the
 * AverageMethod, recomputes either one blended average or separate long and short balances, and
 * the side that matches the net quantity becomes avgPrice. The same state travels three ways:
 * Externalizable binary form, a sub-value string built through StrategyEvent2, and copies. A fixed
 * sentinel price marks "no average"; the no-arg constructor, setExchSym and flat positions all
 * fall back to it.
 */
package synevio.types.trading.strategy;

import synevio.types.Utils;
import synevio.types.account.AverageMethod;
import synevio.types.trading.OrderSide;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class StrategyPosition implements Externalizable {

	private static final long serialVersionUID = 1L;
	public static final int version = 1;

	/**
	 * Starts flat: strategy id 0, empty account, same-side averaging, and the sentinel price that
	 * toString reads as no average. Exchange, symbol and the side balances keep their Java
	 * defaults, null and zero.
	 */
	public StrategyPosition() {
		this.stratId = 0l;
		this.quantity = 0;
		this.avgPrice = -876542310.0;
		this.avgMethod = AverageMethod.AVG_OF_SAME_SIDE;
		this.account = "";
	}

	/**
	 * Seeds the side balances from the opening quantity. A positive quantity goes to the long
	 * side; zero or a negative quantity goes to the short side, so short quantities are stored as
	 * negative numbers. Example: -5 at 10.0 gives quantityShort -5 and avgPriceShort 10.0, with
	 * the long side left at 0. avgMethod is always AVG_OF_SAME_SIDE at this point, so the check
	 * below always passes.
	 */
	public StrategyPosition(long stratId, String account, String exchange, String symbol, int quantity, double avgPrice) {
		this();
		this.account = account;
		this.stratId = stratId;
		this.exchange = exchange;
		this.symbol = symbol;
		this.avgPrice = avgPrice;
		this.quantity = quantity;
		this.avgMethod = AverageMethod.AVG_OF_SAME_SIDE;
		if (this.avgMethod == AverageMethod.AVG_OF_SAME_SIDE || this.avgMethod == AverageMethod.AVG_OF_SAME_SIDE_SINCE_FLAT) {
			if (this.quantity > 0) {
				this.quantityLong = this.quantity;
				this.avgPriceLong = this.avgPrice;
			} else {
				this.quantityShort = this.quantity;
				this.avgPriceShort = this.avgPrice;
			}
		}
	}

	/**
	 * Splits the combined exchange-symbol key with Utils before delegating.
	 */
	public StrategyPosition(long stratId, String account, String exchSym, int quantity, double avgPrice) {
		this(stratId, account, Utils.decodeExchange(exchSym), Utils.decodeSymbol(exchSym), quantity, avgPrice);
	}

	public StrategyPosition copy() {
		return new StrategyPosition(this);
	}

	/**
	 * Does not call this(), so every field, exchange and symbol included, comes from the source
	 * through copyFrom.
	 */
	public StrategyPosition(StrategyPosition position) {
		copyFrom(position);
	}

	/**
	 * Returns the same full copy as copy().
	 */
	public StrategyPosition copySkinny() {
		return copy();
	}

	/**
	 * Copies all eleven fields. Any new field needs adding here, in equals and in both serialized
	 * forms, or it is lost on copy or round trip.
	 */
	public void copyFrom(StrategyPosition position) {
		this.account = position.account;
		this.avgMethod = position.avgMethod;
		this.avgPrice = position.avgPrice;
		this.avgPriceLong = position.avgPriceLong;
		this.avgPriceShort = position.avgPriceShort;
		this.exchange = position.exchange;
		this.quantity = position.quantity;
		this.quantityLong = position.quantityLong;
		this.quantityShort = position.quantityShort;
		this.stratId = position.stratId;
		this.symbol = position.symbol;
	}

	String account;

	public String getAccount() {
		return account;
	}

	String exchange;

	public String getExchange() {
		return exchange;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	String symbol;

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getExchSym() {
		return Utils.encodeExchangeAndSymbol(exchange, symbol);
	}

	int quantity;

	public int getQuantity() {
		return quantity;
	}

	/**
	 * Overwrites both side balances with the net value, discarding any separate long and short
	 * history; under same-side averaging the next fill builds on that value.
	 */
	public void setQuantity(int quantity) {
		this.quantity = quantity;
		this.quantityShort = quantity;
		this.quantityLong = quantity;
	}

	double avgPrice;

	public double getAvgPrice() {
		return avgPrice;
	}

	/**
	 * Likewise sets both side averages to the net price.
	 */
	public void setAvgPrice(double avgPrice) {
		this.avgPrice = avgPrice;
		this.avgPriceShort = avgPrice;
		this.avgPriceLong = avgPrice;
	}

	AverageMethod avgMethod;

	public AverageMethod getAvgMethod() {
		return avgMethod;
	}

	public void setAvgMethod(AverageMethod avgMethod) {
		this.avgMethod = avgMethod;
	}

	long stratId;

	public long getStratId() {
		return stratId;
	}

	public void setStratId(long stratId) {
		this.stratId = stratId;
	}

	/**
	 * Replaces the position outright. A different key first goes through setExchSym, which updates
	 * exchange and symbol; its zeroing is then overwritten by the two setters below.
	 */
	public void set(String exchSym, int quantity, double avgPrice) {
		// Changing stock? reset everything.
		if (!exchSym.equals(getExchSym())) {
			setExchSym(exchSym);
		}
		setQuantity(quantity);
		setAvgPrice(avgPrice);
	}

	/**
	 * Modifies the position for a fill and returns it.
	 */
	public StrategyPosition updateForFill(String exchSym, int fillQty, double fillPrice) {
		// Changing stock? reset everything.
		if (!exchSym.equals(getExchSym())) {
			setExchSym(exchSym);
		}
		// fillQty is signed: buys are positive and sells negative. A fill in a different key has
		// already reset the position to flat, so oldQty is 0 in that case.
		int oldQty = getQuantity();
		double oldAvgPrice = avgPrice;
		quantity += fillQty;
		// Update our position/avg price
		if (avgMethod == AverageMethod.AVG_OF_BOTH_SIDES) {
			// Always average
			if (quantity != 0) {
				// Weighted blend of the old cost and the fill cost over the new net quantity,
				// across both sides. Example: 100 at 10.0 plus a fill of 50 at 13.0 gives (1000 +
				// 650) / 150 = 11.0.
				avgPrice = (oldQty * oldAvgPrice + fillQty * fillPrice) / quantity;
			} else {
				avgPrice = -876542310.0;
			}
		}
		if (avgMethod == AverageMethod.AVG_OF_BOTH_SIDES_SINCE_FLAT) {
			// Resets every time you cross flat
			if (quantity != 0) {
				// A non-positive product of the old and new quantity means the fill started from
				// flat or crossed zero, so the average restarts at the fill price. Example: 10
				// long, then a fill of -15 at 50.0, gives -5 at 50.0.
				if (oldQty * quantity <= 0) {
					avgPrice = fillPrice;
				} else {
					avgPrice = (oldQty * oldAvgPrice + fillQty * fillPrice) / quantity;
				}
			} else {
				avgPrice = -876542310.0;
			}
		}
		// Under AVG_OF_NONE avgPrice is never touched, so only the net quantity changes.
		if (avgMethod != AverageMethod.AVG_OF_NONE) {
			// AVG_OF_SAME_SIDE
			if (avgMethod == AverageMethod.AVG_OF_SAME_SIDE) {
				// Each fill adds only to the balance of its own side and never reduces the other
				// side. Example: short -10 at 20.0 plus a fill of -5 at 23.0 gives (-200 - 115) /
				// -15 = 21.0, with quantityShort -15.
				if (fillQty < 0) {
					avgPriceShort = (quantityShort * avgPriceShort + fillQty * fillPrice) / (quantityShort + fillQty);
					quantityShort += fillQty;
				}
				if (fillQty > 0) {
					avgPriceLong = (quantityLong * avgPriceLong + fillQty * fillPrice) / (quantityLong + fillQty);
					quantityLong += fillQty;
				}
				// The reported average is that of the side the net quantity sits on; a flat
				// position gets the sentinel.
				if (quantity < 0) {
					avgPrice = avgPriceShort;
				} else if (quantity > 0) {
					avgPrice = avgPriceLong;
				} else {
					avgPrice = -876542310.0;
				}
			}
			// AVG_OF_SAME_SIDE_SINCE_FLAT
			if (avgMethod == AverageMethod.AVG_OF_SAME_SIDE_SINCE_FLAT) {
				int fillQtyToUse = fillQty;
				// Crossing or reaching flat wipes both balances and books only the resulting net
				// quantity at the fill price. Example: 10 long, then a fill of -15 at 50.0, leaves
				// -5, so fillQtyToUse is -5 and the short side becomes -5 at 50.0. Landing exactly
				// on 0 books nothing, and avgPrice takes the sentinel.
				if (oldQty * quantity <= 0) {
					// crossing/hitting flat.. clear the balances.
					fillQtyToUse = quantity;
					avgPriceLong = 0.0;
					quantityLong = 0;
					avgPriceShort = 0.0;
					quantityShort = 0;
				}
				if (fillQtyToUse < 0) {
					avgPriceShort = (quantityShort * avgPriceShort + fillQtyToUse * fillPrice) / (quantityShort + fillQtyToUse);
					quantityShort += fillQtyToUse;
				}
				if (fillQtyToUse > 0) {
					avgPriceLong = (quantityLong * avgPriceLong + fillQtyToUse * fillPrice) / (quantityLong + fillQtyToUse);
					quantityLong += fillQtyToUse;
				}
				if (quantity < 0) {
					avgPrice = avgPriceShort;
				} else if (quantity > 0) {
					avgPrice = avgPriceLong;
				} else {
					avgPrice = -876542310.0;
				}
			}
		}
		// Returns this same object, not a copy.
		return this;
	}

	/**
	 * Compares through a Utils helper keyed on this class, for checking round trips.
	 */
	public boolean equalsAfterSerialization(StrategyPosition pos) {
		return Utils.equalPrimitiveFields(StrategyPosition.class, this, pos);
	}

	/**
	 * Returns null when the random draw falls below percentNull; otherwise it returns a default
	 * instance whose primitive fields Utils fills.
	 */
	public static StrategyPosition createRandom(double percentNull) {
		if (Utils.mRand.nextDouble() < percentNull) {
			return null;
		}
		StrategyPosition pSet = new StrategyPosition();
		Utils.makeRandomPrimitiveFields(pSet, 1, 10, 0.1);
		return pSet;
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Discards the leading version number. The reads that follow must stay in exactly the
		// order writeExternal writes.
		in.readInt();
		this.stratId = Utils.externalizeReadLong(in);
		this.account = Utils.externalizeReadString(in);
		this.exchange = Utils.externalizeReadString(in);
		this.symbol = Utils.externalizeReadString(in);
		this.quantity = in.readInt();
		this.avgPrice = in.readDouble();
		this.avgMethod = (AverageMethod) Utils.externalizeReadEnum(in, AverageMethod.AVG_OF_BOTH_SIDES);
		this.quantityLong = in.readInt();
		this.quantityShort = in.readInt();
		this.avgPriceLong = in.readDouble();
		this.avgPriceShort = in.readDouble();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Writes the version first, then the fields in the order readExternal expects, with the
		// side balances last.
		out.writeInt(version);
		Utils.externalizeWriteLong(out, stratId);
		Utils.externalizeWriteString(out, this.account);
		Utils.externalizeWriteString(out, this.exchange);
		Utils.externalizeWriteString(out, this.symbol);
		out.writeInt(this.quantity);
		out.writeDouble(this.avgPrice);
		Utils.externalizeWriteEnum(out, this.avgMethod);
		out.writeInt(this.quantityLong);
		out.writeInt(this.quantityShort);
		out.writeDouble(this.avgPriceLong);
		out.writeDouble(this.avgPriceShort);
	}

	private static final String nullVal = decode("");

	/**
	 * Parses the layout valueToString writes: slot 0 quantity, 1 exchange-symbol key, 2 average
	 * price, 3 escaped account, 4 strategy id, 5 method name, 6 to 9 the short and long balances,
	 * 10 ParamId. A slot 0 equal to nullVal means a null position.
	 */
	public static StrategyPosition valueFromString(String valueTag) {
		String[] vals = StrategyEvent2.splitSubValues(valueTag);
		if (vals[0].equals(nullVal)) {
			return null;
		}
		// Checked only when assertions are enabled.
		assert vals[10].equals(ParamId);
		// The constructor fixes avgMethod to AVG_OF_SAME_SIDE and seeds one side from the
		// quantity.
		StrategyPosition val = new StrategyPosition(Long.valueOf(vals[4]), Utils.unicodeUnescape(vals[3]), vals[1], Integer.valueOf(vals[0]), Double.valueOf(vals[2]));
		AverageMethod method = AverageMethod.valueOf(vals[5]);
		// Side balances are restored only when the encoded method is one of the two same-side
		// methods; otherwise the constructor's seeding stays.
		if (method == AverageMethod.AVG_OF_SAME_SIDE || method == AverageMethod.AVG_OF_SAME_SIDE_SINCE_FLAT) {
			val.quantityShort = Integer.valueOf(vals[6]);
			val.avgPriceShort = Double.valueOf(vals[7]);
			val.quantityLong = Integer.valueOf(vals[8]);
			val.avgPriceLong = Double.valueOf(vals[9]);
		}
		return val;
	}

	public static final String ParamId = decode("");

	/**
	 * A null position is encoded with nullVal in place of the quantity, so valueFromString can
	 * recognise it from slot 0.
	 */
	public static String valueToString(StrategyPosition val) {
		if (val == null) {
			return StrategyEvent2.combineSubVals(nullVal, ParamId, "");
		}
		return val.valueToString();
	}

	public String valueToString() {
		return StrategyPosition.valueToString(stratId, this.account, getExchSym(), this.quantity, this.avgPrice, this.avgMethod, this.quantityShort, this.avgPriceShort,
				this.quantityLong, this.avgPriceLong);
	}

	/**
	 * The slot order here must match the indices valueFromString reads; ParamId sits at slot 10,
	 * followed by an empty slot.
	 */
	public static String valueToString(long stratId, String account, String exchSym, int quantity, double avgPrice, AverageMethod avgMethod, int quantityShort,
			double avgPriceShort, int quantityLong, double avgPriceLong) {
		return StrategyEvent2.combineSubVals("" + quantity, exchSym, "" + avgPrice, account, "" + stratId, avgMethod.name(), "" + quantityShort, "" + avgPriceShort, ""
				+ quantityLong, "" + avgPriceLong, ParamId, "");
	}

	/**
	 * Switching instruments resets the net quantity and both side balances to 0, and every average
	 * to the sentinel price.
	 */
	public void setExchSym(String exchSym) {
		exchange = Utils.decodeExchange(exchSym);
		symbol = Utils.decodeSymbol(exchSym);
		setQuantity(0);
		setAvgPrice(-876542310.0);
	}

	/**
	 * Reports a change only in price, exchange, symbol or net quantity; account, strategy id,
	 * method and side balances are ignored. sp must have a non-null exchange and symbol, or equals
	 * throws NullPointerException.
	 */
	public static boolean positionChanged(StrategyPosition sp, StrategyPosition sp2) {
		if (sp.avgPrice != sp2.avgPrice || !sp.exchange.equals(sp2.exchange) || !sp.symbol.equals(sp2.symbol) || sp.quantity != sp2.quantity) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A flat position counts as BUY.
	 */
	public OrderSide getSide() {
		if (this.getQuantity() >= 0) {
			return OrderSide.BUY;
		} else {
			return OrderSide.SELL;
		}
	}

	private static final String avgPricePrefix = decode("");

	/**
	 * Returns an empty string when there is no symbol or the quantity is 0, and omits the price
	 * part while the price holds the sentinel.
	 */
	@Override
	public String toString() {
		String sym = getSymbol();
		if (sym == null || sym.equals(nullVal)) {
			return "";
		} else {
			if (this.quantity == 0) {
				return "";
			} else {
				return ((this.quantity > 0 ? "" : "") + this.quantity) + " " + sym
						+ (getAvgPrice() == -876542310.0 ? ("") : (((avgPricePrefix) + getAvgPrice())));
			}
		}
	}

	/**
	 * Only the same-side averaging methods use the long and short balances; short quantities are
	 * kept negative.
	 */
	int quantityLong;
	double avgPriceLong;
	int quantityShort;

	public int getQuantityLong() {
		return quantityLong;
	}

	public void setQuantityLong(int quantityLong) {
		this.quantityLong = quantityLong;
	}

	public double getAvgPriceLong() {
		return avgPriceLong;
	}

	public void setAvgPriceLong(double avgPriceLong) {
		this.avgPriceLong = avgPriceLong;
	}

	public int getQuantityShort() {
		return quantityShort;
	}

	public void setQuantityShort(int quantityShort) {
		this.quantityShort = quantityShort;
	}

	public double getAvgPriceShort() {
		return avgPriceShort;
	}

	public void setAvgPriceShort(double avgPriceShort) {
		this.avgPriceShort = avgPriceShort;
	}

	double avgPriceShort;

	/**
	 * Compares every field, with doubles compared by ==. that.account must be non-null, while
	 * exchange and symbol go through Utils.equalString, which takes a possibly-null pair.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof StrategyPosition)) {
			return false;
		}
		StrategyPosition that = (StrategyPosition) obj;
		if (that.account.equals(this.account)
				&& that.avgMethod == this.avgMethod
				&& that.avgPrice == this.avgPrice
				&& that.avgPriceLong == this.avgPriceLong
				&& that.avgPriceShort == this.avgPriceShort
				&& Utils.equalString(that.exchange, this.exchange)
				&& that.quantity == this.quantity
				&& that.quantityLong == this.quantityLong
				&& that.quantityShort == this.quantityShort
				&& that.stratId == this.stratId
				&& Utils.equalString(that.symbol, this.symbol)) {
			return true;
		}
		return false;
	}

	// XOR each character with a five-entry rotating key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; ++i) {
			chars[i] ^= (i % 5) != 0 ? (i % 5) != 1 ? (i % 5) != 2 ? (i % 5) != 3 ? 59 : 27 : 81 : 102 : 115;
		}
		return new String(chars).intern();
	}
}
