/*
 * Tallies a list of trade orders into four signed net quantities, then turns a row index into a
 * label for one of the non-zero tallies. accumulate must run first: it resets the counts, adds
 * each order to one of them, and writes the codes of the non-zero counts into orderTypes in a
 * fixed order. classify splits the rows into equal bands, one per non-zero count, and
 * createOrderRow and orderTypeAt look that band up in orderTypes. Most steps depend on
 * AppState.guard; the notes below describe the case where it is zero unless they say otherwise.
 */
package synevio;

import synevio.types.trading.OrderType;

import java.awt.Color;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public class OrderBookTally {
	static final Border lineBorder = BorderFactory.createLineBorder(Color.GRAY, 1);

	static final Border altLineBorder = BorderFactory.createLineBorder(Color.GRAY, 1);

	static final Color blueColor = Color.BLUE.darker();

	static final Color redColor = Color.RED.darker();

	static final Color yellowColor = Color.yellow.darker();

	static final Color grayColor = Color.GRAY;

	static final Color whiteColor = Color.WHITE;

	/**
	 * Type codes of the non-zero counts, in the order accumulate checks them: 1 for limitCount, 3
	 * for stopCount, 2 for stopLimitCount and 4 for marketCount. Slots at or past countNonZero()
	 * keep values from earlier calls, because reset does not clear this array.
	 */
	int[] orderTypes = new int[4];

	/**
	 * Only accumulate sets these, when an active order adds to the matching count; inactive orders
	 * still change the counts but never set a flag.
	 */
	boolean hasLimit;
	boolean hasStopLimit;
	boolean hasStop;
	boolean hasMarket;

	/**
	 * Net quantities: flagged orders add their quantity and others subtract it, so equal and
	 * opposite orders leave a count of zero.
	 */
	Integer limitCount;
	Integer stopCount;
	Integer stopLimitCount;
	Integer marketCount;

	public static final long serialVersionUID = 1L;

	public OrderBookTally() {
		reset();
	}

	public void reset() {
		Integer zero = 0;
		limitCount = zero;
		stopLimitCount = zero;
		stopCount = zero;
		marketCount = zero;

		hasLimit = false;

		hasStop = false;
		hasStopLimit = false;
		hasMarket = false;
	}

	/**
	 * Checks the counts in field order; for limit 5, stop 0, stop-limit -3 and market 0 it returns
	 * 2. With a non-zero guard only limitCount is checked.
	 */
	Integer countNonZero() {
		Integer count = 0;
		int value = limitCount;

		if (AppState.guard == 0) {
			if (value != 0) {
				count += 1;
			}
			value = stopCount;
		}

		if (AppState.guard == 0) {
			if (value != 0) {
				count += 1;
			}
			value = stopLimitCount;
		}

		if (AppState.guard == 0) {
			if (value != 0) {
				count += 1;
			}
			value = marketCount;
		}

		if (value != 0) {
			count += 1;
		}

		return count;
	}

	// Maps a row index within total rows to its band among the non-zero order types
	Integer classify(Integer index, Integer total) {
		int value = index;

		if (AppState.guard == 0 && value < 0) {
			return -1;
		}

		// An index equal to total passes this check and falls into the last band.
		if (value > total) {
			return -1;
		}

		Integer typeCount = countNonZero();

		// With a non-zero guard, only a single tally is split: the first quarter of the rows gives
		// 2 and the rest give 3.
		if (AppState.guard != 0) {
			if (typeCount == 1) {
				if (index < total / 4) {
					return 2;
				}
				return 3;
			}
			return -1;
		}

		if (typeCount == 0) {
			return -1;
		}

		if (typeCount == 1) {
			return 0;
		}

		if (typeCount == 2) {
			return index < total / 2 ? 0 : 1;
		}

		// Example: total 10 gives bounds 3 and 6, so indexes 0-2 map to 0, 3-5 to 1 and 6-10 to 2.
		if (typeCount == 3) {
			if (index < total / 3) {
				return 0;
			}
			if (index < total / 3 * 2) {
				return 1;
			}
			return 2;
		}

		if (typeCount == 4) {
			if (index < total / 4) {
				return 0;
			}
			if (index < total / 2) {
				return 1;
			}
			if (index < total / 4 * 3) {
				return 2;
			}
			return 3;
		}

		return -1;
	}

	/**
	 * The band picks a code from orderTypes, and the code picks the label class and the count it
	 * shows; countNonZero() and the band are also passed in. Returns null for a negative index, a
	 * band of -1 or an unknown code.
	 */
	NumberLabel createOrderRow(Integer index, Integer total) {
		NumberLabel row = null;

		if (AppState.guard == 0) {
			if (index < 0) {
				return null;
			}

			index = classify(index, total);
		}

		// With a non-zero guard, the raw index is used directly as the type code.
		Integer type = index;

		if (AppState.guard == 0) {
			if (type >= 0) {
				type = orderTypes[index];
			} else {
				return null;
			}
		}

		switch (type) {
		case 1:
			row = new SignColorLabel(limitCount, countNonZero(), index);
			break;
		case 3:
			row = new SignedValueLabel2(stopCount, countNonZero(), index);
			break;
		case 2:
			row = new StopLimitLabel(stopLimitCount, countNonZero(), index);
			break;
		case 4:
			row = new SignedValueLabel2(marketCount, countNonZero(), index);
			break;
		}

		return row;
	}

	/**
	 * Does the same lookup as createOrderRow but returns the type code, or 0 when the index or its
	 * band is out of range.
	 */
	Integer orderTypeAt(Integer index, Integer total) {
		if (AppState.guard == 0) {
			if (index < 0) {
				return 0;
			}

			index = classify(index, total);
		}

		Integer type = index;

		if (AppState.guard == 0) {
			if (index < 0) {
				return 0;
			}
			type = orderTypes[index];
		}

		return type;
	}

	// Recounts all orders and rebuilds the order of non-zero types
	void accumulate(List<TradeOrder> orders) {
		reset();

		hasLimit = false;
		hasStop = false;
		hasStopLimit = false;
		hasMarket = false;

		// Orders whose type is none of the four checked are skipped; Integer sums wrap on
		// overflow.
		for (TradeOrder order : orders) {

			// Limit orders that have a reference are tallied in stopCount, and all other limit
			// orders in limitCount.
			if (order.type == OrderType.LIMIT) {
				if (order.hasReference()) {
					stopCount += ((order.flagged) ? 1 : -1) * order.quantity;

					if (order.active == false ? true : false) {
						continue;
					}

					hasStop = true;

					continue;
				}

				limitCount += ((order.flagged) ? 1 : -1) * order.quantity;

				if (order.active == false ? true : false) {
					continue;
				}

				hasLimit = true;

				continue;
			}

			// These three types share two tallies: orders with a reference go to marketCount, and
			// the others go to stopLimitCount.
			if (order.type == OrderType.STOP || order.type == OrderType.STOP_LIMIT
					|| order.type == OrderType.MARKET) {
				if (order.hasReference()) {
					marketCount += ((order.flagged) ? 1 : -1) * order.quantity;

					if (order.active == false ? true : false) {
						continue;
					}

					hasMarket = true;

					continue;
				}

				stopLimitCount += ((order.flagged) ? 1 : -1) * order.quantity;

				if (order.active == false ? true : false) {
					continue;
				}

				hasStopLimit = true;

			}

		}

		// Example: limit 5, stop 0, stop-limit 0 and market -2 leave orderTypes starting 1, 4.
		int position = 0;

		if (limitCount != 0) {
			orderTypes[position++] = 1;
		}

		if (stopCount != 0) {
			orderTypes[position++] = 3;
		}

		if (stopLimitCount != 0) {
			orderTypes[position++] = 2;
		}

		if (marketCount != 0) {
			orderTypes[position++] = 4;
		}
	}

}
