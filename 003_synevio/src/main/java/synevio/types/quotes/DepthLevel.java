/*
 * Models one price level on one side of an order book, with plain and implied size and order
 * count, and tracks in an EnumSet which fields a setter actually changed. The value setters
 * compare old and new values and add a change flag only on a real difference. That lets updateFrom
 * apply an incoming level by copying just the fields its flags name, leaving this object's flags
 * listing what changed. Identity for equals and hashCode is only the level number and side, so
 * levels act as keys whatever their prices.
 */
package synevio.types.quotes;

import synevio.types.Utils;

import java.util.EnumSet;

public class DepthLevel {

	private UpdateAction updateAction;
	private int level;
	private LevelSide side;

	// Essential Fields
	private java.math.BigDecimal price;
	private Long time;
	private Integer sizeNotImplied;
	private Integer sizeImplied;
	private Integer orderCountNotImplied;
	private Integer orderCountImplied;

	// Flags
	private EnumSet<DepthFlag> flags;

	/**
	 * Built once at class load; toString picks entries by index for its side prefix and field
	 * separators.
	 */
	private static final String[] TEXT = unmask(new String[] { "", "", "", "", "", "", "" });

	// Text literals are XOR-masked with a repeating five-value key and unmasked once at class load
	private static String[] unmask(String[] masked) {
		final int[] key = { 57, 115, 92, 114, 98 };
		String[] plain = new String[masked.length];
		for (int n = 0; n < masked.length; n++) {
			char[] chars = masked[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ key[i % key.length]);
			}
			plain[n] = new String(chars).intern();
		}
		return plain;
	}

	/**
	 * init gives level -1, side INVALID and every flag set, so a fresh level reads as wholly
	 * changed.
	 */
	public DepthLevel() {
		init();
	}

	public DepthLevel(int level, LevelSide side) {
		// Runs init first so the flags and nullable fields get their defaults before level and
		// side are overwritten.
		this();
		this.level = level;
		this.side = side;
	}

	public DepthLevel(
			  int level
			, LevelSide side
			, java.math.BigDecimal price
			, Long time
			, Integer orderCountNotImplied
			, Integer orderCountImplied
			, Integer sizeNotImplied
			, Integer sizeImplied
	) {
		this.updateAction = UpdateAction.NEW;
		this.level = level;
		this.side = side;
		this.price = price;
		this.time = time;
		this.sizeNotImplied = sizeNotImplied;
		this.sizeImplied = sizeImplied;
		this.orderCountNotImplied = orderCountNotImplied;
		this.orderCountImplied = orderCountImplied;
		// All flags set, so a fully specified level counts as entirely new to any updateFrom that
		// consumes it.
		this.flags = EnumSet.allOf(DepthFlag.class);
	}

	public DepthLevel(DepthLevel original) {
		this.updateAction = original.updateAction;
		this.level = original.level;
		this.side = original.side;
		this.price = original.price;
		this.time = original.time;
		this.orderCountNotImplied = original.orderCountNotImplied;
		this.orderCountImplied = original.orderCountImplied;
		this.sizeNotImplied = original.sizeNotImplied;
		this.sizeImplied = original.sizeImplied;
		// A fresh EnumSet, so flag changes on the copy do not reach the original; the other fields
		// are shared references.
		this.flags = EnumSet.copyOf(original.flags);
	}

	public void init() {
		this.updateAction = UpdateAction.NEW;
		this.level = -1;
		this.side = LevelSide.INVALID;
		this.price = null;
		this.time = null;
		this.sizeNotImplied = null;
		this.sizeImplied = null;
		this.orderCountNotImplied = null;
		this.orderCountImplied = null;
		this.flags = EnumSet.allOf(DepthFlag.class);
	}

	public void setAllFlags() {
		this.flags = EnumSet.allOf(DepthFlag.class);
	}

	public void updateFrom(DepthLevel newData) {
		// Clearing first means that afterwards the flags list only fields whose value really
		// differed, because each setter adds its flag only on a change. Example: incoming flags
		// {PRICE_CHANGED} carrying the same price leave this level with no flags.
		this.flags.clear();
		this.level = newData.level;
		for (DepthFlag f : newData.getFlags()) {
			switch (f) {
			case PRICE_CHANGED:
				this.setPrice(newData.getPrice());
				// Time has no flag of its own and is copied only along with a price change.
				this.setTime(newData.getTime());
				break;
			case NOT_IMPLIED_SIZE_CHANGED:
				this.setSizeNotImplied(newData.getSizeNotImplied());
				break;
			case IMPLIED_SIZE_CHANGED:
				this.setSizeImplied(newData.getSizeImplied());
				break;
			case NOT_IMPLIED_ORDER_COUNT_CHANGED:
				this.setOrderCountNotImplied(newData.getOrderCountNotImplied());
				break;
			case IMPLIED_ORDER_COUNT_CHANGED:
				this.setOrderCountImplied(newData.getOrderCountImplied());
				break;
			}
		}
	}

	/**
	 * Same as updateFrom except the flags are not cleared, so changes add to those already
	 * recorded until the caller clears or replaces them.
	 */
	public void updateFrom2(DepthLevel newData) {
		this.level = newData.level;
		for (DepthFlag f : newData.getFlags()) {
			switch (f) {
			case PRICE_CHANGED:
				this.setPrice(newData.getPrice());
				this.setTime(newData.getTime());
				break;
			case NOT_IMPLIED_SIZE_CHANGED:
				this.setSizeNotImplied(newData.getSizeNotImplied());
				break;
			case IMPLIED_SIZE_CHANGED:
				this.setSizeImplied(newData.getSizeImplied());
				break;
			case NOT_IMPLIED_ORDER_COUNT_CHANGED:
				this.setOrderCountNotImplied(newData.getOrderCountNotImplied());
				break;
			case IMPLIED_ORDER_COUNT_CHANGED:
				this.setOrderCountImplied(newData.getOrderCountImplied());
				break;
			}
		}
	}

	public Integer getLevel() { return level; }
	/**
	 * Unboxes into the int field, so a null argument throws NullPointerException; an int argument
	 * selects setLevel(int) instead.
	 */
	public void setLevel(Integer newVal) {
		this.level = newVal;
	}

	public LevelSide getSide() { return side; }
	public void setSide(LevelSide newVal) { this.side = newVal; }

	// Essential Fields
	public java.math.BigDecimal getPrice() { return price; }
	public void setPrice(java.math.BigDecimal newVal) {
		// Return immediately if equal, so the change flag is only set on a real change
		if (Utils.equalBigDecimal(newVal, price)) return;

		this.price = newVal;
		flags.add(DepthFlag.PRICE_CHANGED);
	}

	public Long getTime() { return time; }
	public void setTime(Long newVal) {
		this.time = newVal;
	}

	public Integer getSize() { return sizeNotImplied; }
	public Integer getSizeNotImplied() { return sizeNotImplied; }
	public Integer getSizeImplied() { return sizeImplied; }
	public Integer getSizeTotal() {
		// Sum when both have a value
		if ((sizeNotImplied != null) && (sizeImplied != null)) return ((sizeNotImplied + sizeImplied));
		// Reached only when at least one part is null. A non-implied size of 0 or less is skipped,
		// so sizeNotImplied 0 with sizeImplied null gives null, while 0 with 5 gives 5 through the
		// sum above.
		if ((sizeNotImplied != null) && (sizeNotImplied > 0)) return sizeNotImplied;
		if (sizeImplied != null) return sizeImplied;
		return null;
	}
	public void setSizeNotImplied(Integer newVal) {
		if (Utils.equalInteger(newVal, sizeNotImplied)) return;
		flags.add(DepthFlag.NOT_IMPLIED_SIZE_CHANGED);
		this.sizeNotImplied = newVal;
	}
	public void setSizeImplied(Integer newVal) {
		if (Utils.equalInteger(newVal, sizeImplied)) return;
		flags.add(DepthFlag.IMPLIED_SIZE_CHANGED);
		this.sizeImplied = newVal;
	}

	public Integer getOrderCount() { return orderCountNotImplied; }

	public Integer getOrderCountNotImplied() { return orderCountNotImplied; }
	public Integer getOrderCountImplied() { return orderCountImplied; }
	public Integer getOrderCountTotal() {
		// Unlike getSizeTotal, a non-implied count is returned whenever present, even if it is
		// zero or negative.
		if (orderCountNotImplied != null && orderCountImplied != null) return (orderCountNotImplied + orderCountImplied);
		if (orderCountNotImplied != null) return (orderCountNotImplied);
		if (orderCountImplied != null) return (orderCountImplied);
		return null;
	}
	public void setOrderCountNotImplied(Integer newVal) {
		if (Utils.equalInteger(newVal, orderCountNotImplied)) return;
		flags.add(DepthFlag.NOT_IMPLIED_ORDER_COUNT_CHANGED);
		this.orderCountNotImplied = newVal;
	}
	public void setOrderCountImplied(Integer newVal) {
		if (Utils.equalInteger(newVal, orderCountImplied)) return;
		flags.add(DepthFlag.IMPLIED_ORDER_COUNT_CHANGED);
		this.orderCountImplied = newVal;
	}

	public UpdateAction getUpdateAction() {
		return updateAction;
	}
	public void setUpdateAction(UpdateAction updateAction) {
		this.updateAction = updateAction;
	}
	/**
	 * True only for a positive implied size; a null or zero implied size gives false.
	 */
	public boolean hasImplied() {
		// Hack. Better done with a flag
		if (sizeImplied != null && sizeImplied > 0) return true;
		else return false;
	}

	public EnumSet<DepthFlag> getFlags() {
		return flags;
	}
	/**
	 * Stores the given set itself, not a copy, so later setters on this level add flags to the
	 * caller's set.
	 */
	public void setFlags(EnumSet<DepthFlag> flags) {
		this.flags = flags;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hash uses only level and side, matching equals, so two levels with the same key but
		// different prices hash alike.
		result = prime * result + level;
		result = prime * result + ((side == null) ? 0 : side.hashCode());

		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DepthLevel other = (DepthLevel) obj;

		if (level != other.level) return false;	// level is the identity/key
		if (side != other.side) return false;

		return true;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		String sideStr;
		// Any side other than BID, including INVALID, takes the TEXT[4] prefix.
		if (side == LevelSide.BID) {
			sideStr = TEXT[6];
		} else {
			sideStr = TEXT[4];
		}

		// Null price, size and count fields print as the text null through StringBuilder.append;
		// only time is guarded, and is formatted by Utils.formatTime.
		sb.append("").append(sideStr)
			.append(level)
			.append(TEXT[5]).append(price)
			.append("" + (time == null ? "" : Utils.formatTime(time)))	// Handle null time string
			.append(TEXT[2]).append(sizeNotImplied)
			.append(TEXT[1]).append(sizeImplied)
			.append(TEXT[3]).append(orderCountNotImplied)
			.append(TEXT[0]).append(orderCountImplied)
			.append("");
		return sb.toString();
	}

	/**
	 * Overload for primitive ints; the Integer version above unboxes into the same field.
	 */
	public void setLevel(int level) {
		this.level = level;
	}

}
