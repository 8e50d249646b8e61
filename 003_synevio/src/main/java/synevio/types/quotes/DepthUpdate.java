/*
 * Collects the changed depth levels for one exchange and symbol, with a flag saying whether the
 * whole book was reset. addDepthLevel keeps the list sorted by level number, which toString relies
 * on when it prints all bid levels and then all other levels. copy gives an independent deep copy
 * of the levels and their flags.
 */
package synevio.types.quotes;

import synevio.types.Utils;

import java.util.ArrayList;
import java.util.EnumSet;

public class DepthUpdate {
	public String exchange;
	public String symbol;
	public boolean depthIsReset;
	/**
	 * Public and returned directly by getDepthLevels, so callers can add to it without the
	 * ordering that addDepthLevel keeps.
	 */
	public ArrayList<DepthLevel> depthLevels = new ArrayList<DepthLevel>(20);

	private static final String[] TEXT = unmask(new String[] { "", "", "", "", "" });

	// Text literals are XOR-masked with a repeating five-value key and unmasked once at class load
	private static String[] unmask(String[] masked) {
		final int[] key = { 71, 40, 87, 90, 85 };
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

	public DepthUpdate() {
		super();
	}

	public DepthUpdate(String exchange, String symbol) {
		this();
		this.exchange = exchange;
		this.symbol = symbol;
	}

	/**
	 * Each level goes through the DepthLevel copy constructor, so flags can change on the copy
	 * without touching this update.
	 */
	public DepthUpdate copy() {
		DepthUpdate result = new DepthUpdate(exchange, symbol);
		result.depthIsReset = depthIsReset;
		for (DepthLevel dl : depthLevels) {
			result.depthLevels.add(new DepthLevel(dl));
		}
		return result;
	}

	public void addDepthLevel(DepthLevel depthLevel) {
		// Insert in level order, in case this is called out-of-order
		int i = depthLevels.size() - 1;
		// Walks back past levels strictly greater, so equal levels stay ahead of the new one.
		// Example: levels 0,1,3 plus level 2 stops at i=1 and inserts at index 2. Sorting ignores
		// side, so bid and offer levels share one sequence.
		while (i >= 0 && depthLevels.get(i).getLevel() > depthLevel.getLevel()) {
			i--;
		}
		depthLevels.add((i + 1), depthLevel);
	}
	public String getExchange() { return exchange; }
	public void setExchange(String exchange) { this.exchange = exchange;	}
	public String getSymbol() { return symbol; }
	public void setSymbol(String symbol) { this.symbol = symbol; }

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer(800);

		sb.append(TEXT[0]).append(depthIsReset ? TEXT[1] : TEXT[3])
		.append(exchange).append(':').append(symbol).append("\n");
		// Print in order bids at the top, offers at the bottom, ascending level
		for (boolean bid : new boolean[] { true, false }) {
			if (bid) sb.append(TEXT[2]);
			else sb.append(TEXT[4]);
			// Two passes over the list: the first prints BID levels, the second every level whose
			// side is not BID.
			for (int i = 0; i < depthLevels.size(); i++) {	// Levels are already kept in ascending order
				DepthLevel dl = depthLevels.get(i);
				if ((dl.getSide() == LevelSide.BID) == bid) {
					sb.append(dl.toString()).append("\n");
				}
			}
		}

		return sb.toString();
	}

	public Boolean getDepthIsReset() {
		return depthIsReset;
	}

	public void setDepthIsReset(boolean depthIsReset) {
		this.depthIsReset = depthIsReset;
	}

	public ArrayList<DepthLevel> getDepthLevels() {
		return depthLevels;
	}

	public void setDepthLevels(ArrayList<DepthLevel> depthLevels) {
		this.depthLevels = depthLevels;
	}

	public String getExchSym() {
		return  Utils.encodeExchangeAndSymbol(exchange, symbol);
	}

	public void setAllLevelsAllFlags() {
		for (int i = (depthLevels.size() - 1); i >= 0; i--) {
			// Each level gets a new set holding only these three flags, replacing whatever flags
			// it had.
			depthLevels.get(i).setFlags(EnumSet.of(DepthFlag.NOT_IMPLIED_ORDER_COUNT_CHANGED, DepthFlag.PRICE_CHANGED, DepthFlag.NOT_IMPLIED_SIZE_CHANGED));
		}
	}

}
