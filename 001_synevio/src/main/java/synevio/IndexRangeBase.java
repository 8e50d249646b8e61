package synevio;

import java.io.Serializable;

/** A range of indexes, from first to last (-1: open), and whether it is a backtest's. */
public class IndexRangeBase implements Serializable {
	private static final long serialVersionUID = 1L;
	public final boolean backtest;
	public final int first;
	public final int last;

	public IndexRangeBase(boolean backtest, int first, int last) {
		this.backtest = backtest;
		this.first = first;
		this.last = last;
	}
}
