/*
 * Presents one series of an indicator as a signal source of its own. The view holds the indicator
 * and a series node. Each value, code, entry and price call goes to the indicator's matching
 * series method, passing that node, while bar count, tick size, timeline and quote collection go
 * to the indicator as a whole. The node must be set through setSeries before toRelativeIndex is
 * called, because that method reads series.index with no null check.
 */
package zenvolio.signal;

import java.math.BigDecimal;
import java.util.List;

import zenvolio.indicator.BarState;
import zenvolio.indicator.IndicatorBase;
import zenvolio.indicator.IndicatorSource;
import zenvolio.indicator.IndicatorState;
import zenvolio.indicator.Node;
import zenvolio.quotes.IndicatorCallback;

// Exposes a wrapped indicator's data through a series node
public class SignalSeriesView extends SignalIndicator {

	// Wrapped indicator
	public IndicatorBase indicator;

	// Series node the indicator calls are made through
	public Node series;

	/**
	 * Passes the indicator to the superclass and then records it as both the data source and the
	 * parent; the series node stays null until setSeries is called.
	 */
	public SignalSeriesView(IndicatorBase ind, String key) {
		super(key, LABEL_WRAPPED_IND, LABEL_WRAPPED_IND, ind);

		attachIndicator(ind);
	}

	public void attachIndicator(IndicatorBase ind) {
		this.indicator = ind;
		this.parent = ind;
	}
	
	public void setSeries(Node s) {
		series = s;
	}

	/**
	 * Converts an absolute bar index into an offset from the series' starting index: with
	 * series.index 100, idx 105 gives 5, and indexes before the start come out negative.
	 */
	public int toRelativeIndex(int idx) {
		return idx - series.index;
	}
	

	@Override
	public double valueAt(int idx) {
		return indicator.seriesValueAt(series, idx);
	}

	public double transformPrice(double price) {
		return indicator.seriesTransformPrice(series, price);
	}

	

	@Override
	public BarState fillCode(int idx, BarState rc) {
		return indicator.seriesFillCode(series, idx, rc);
	}


	
	

	@Override
	public double lastValue() {
		return indicator.seriesLastValue(series);
	}

	/**
	 * The lock is this view, so two views over the same indicator do not exclude each other here.
	 */
	@Override
	public synchronized void setEntryAt(int index, BarState entry,
			boolean notify, IndicatorState info) {
		indicator.seriesSetEntryAt(series, index, entry, notify, info);
	}

	@Override
	public synchronized void setEntry(int index, BarState entry) {
		indicator.seriesSetEntry(series, index, entry);
	}

	@Override
	public IndicatorSource timeline() {
		return indicator.timeline();
	}

	/**
	 * The only delegate that checks for a missing indicator; without one it returns a new
	 * BarState.
	 */
	@Override
	public BarState newEntry() {
		return indicator != null ? indicator.newEntry() : new BarState();
	}




	@Override
	public int barCount() {
		return indicator.barCount();
	}

	@Override
	public BigDecimal getTickSize() {
		return indicator.getTickSize();
	}





	@Override
	public void collectQuotes(List<IndicatorCallback> priceFeed) {
		indicator.collectQuotes(priceFeed);
	}




	
	
	@Override
    public double normalizePrice(double value) {
        return indicator.normalizePrice(value);
    }
    
    
    
    /**
     * The cast succeeds only when the indicator's seriesFillCode returns a SignalValue.
     */
    @Override
    public SignalValue getCodeEntry(int index, SignalValue rc) {
    		return (SignalValue) indicator.seriesFillCode(series, index, rc);
    }

    /* delegates */
    @Override
    public int codeAt(int index) {
    		 return indicator.seriesCodeAt(series, index);
    }

    @Override
    public int codeAtValue(double value) {
    		return indicator.seriesCodeAtValue(series, value);
    }

    @Override
    public int codeAtPrice(double price) {
		return indicator.seriesCodeAtPrice(series, price);
    }
    
    @Override
    public SignalValue getEntryAt(double index,SignalValue rc ) {
        return indicator.seriesEntryAt(series, index, rc);
    }
    
    /**
     * Writes through the same seriesSetEntryAt path as setEntryAt, so both methods store into the
     * same series.
     */
    @Override
    public synchronized void storeCodeAt(int index, SignalValue entry, boolean notify, IndicatorState info) {
    	indicator.seriesSetEntryAt(series, index, entry, notify, info);
    }

	// Decodes an obfuscated label
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 60;
				break;
			case 1:
				key = 81;
				break;
			case 2:
				key = 76;
				break;
			case 3:
				key = 5;
				break;
			default:
				key = 111;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static final String LABEL_WRAPPED_IND = decode("");
}
