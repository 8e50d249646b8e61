package synevio.quotes;

import java.math.BigDecimal;
import java.util.ArrayList;

import synevio.types.quotes.DepthLevel;
import synevio.types.quotes.DepthUpdate;
import synevio.types.quotes.LevelSide;

/**
 * The depth book of one instrument: its bid and ask levels, built from a full depth and kept up to date by the
 * depth updates of the quote stream (a level is found by its number and side, as the quote client keeps it).
 */
public class QuoteBook {

	private final ArrayList<DepthLevel> bids = new ArrayList<DepthLevel>();
	private final ArrayList<DepthLevel> asks = new ArrayList<DepthLevel>();

	public QuoteBook(DepthUpdate depth) {
		apply(depth);
	}

	public synchronized void apply(DepthUpdate update) {
		if (update.getDepthIsReset()) {
			bids.clear();
			asks.clear();
		}
		for (DepthLevel dl : update.depthLevels) {
			if (dl.getSide() == LevelSide.INVALID || dl.getLevel() < 0)
				continue;
			ArrayList<DepthLevel> levels = dl.getSide() == LevelSide.BID ? bids : asks;
			int idx = dl.getLevel();
			while (levels.size() <= idx)
				levels.add(new DepthLevel(levels.size(), dl.getSide()));
			levels.get(idx).updateFrom2(dl);
		}
	}

	public synchronized BigDecimal getBestPrice(boolean bid) {
		DepthLevel level = getLevel(bid, 0);
		return level == null ? null : level.getPrice();
	}

	public synchronized BigDecimal getBestSize(boolean bid) {
		DepthLevel level = getLevel(bid, 0);
		return level == null || level.getSizeTotal() == null ? null : BigDecimal.valueOf(level.getSizeTotal());
	}

	/** The index of the level at the price, or -1. */
	public synchronized int indexOf(boolean bid, BigDecimal price) {
		ArrayList<DepthLevel> levels = bid ? bids : asks;
		for (int i = 0; i < levels.size(); i++)
			if (levels.get(i).getPrice() != null && levels.get(i).getPrice().compareTo(price) == 0)
				return i;
		return -1;
	}

	/** The number of orders over all levels of a side. */
	public synchronized int getOrderCount(boolean bid) {
		int count = 0;
		for (DepthLevel level : bid ? bids : asks)
			if (level.getPrice() != null && level.getOrderCountTotal() != null)
				count += level.getOrderCountTotal();
		return count;
	}

	/** The number of priced levels of a side. */
	public synchronized int getLevelCount(boolean bid) {
		int count = 0;
		for (DepthLevel level : bid ? bids : asks)
			if (level.getPrice() != null)
				count++;
		return count;
	}

	public synchronized int getSizeAt(boolean bid, BigDecimal price) {
		DepthLevel level = getLevel(bid, indexOf(bid, price));
		return level == null || level.getSize() == null ? 0 : level.getSize();
	}

	/** The level at an index, or null where the side has no priced level there. */
	public synchronized DepthLevel getLevel(boolean bid, int index) {
		ArrayList<DepthLevel> levels = bid ? bids : asks;
		if (index < 0 || index >= levels.size() || levels.get(index).getPrice() == null)
			return null;
		return levels.get(index);
	}
}
