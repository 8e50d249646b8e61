package zenvolio.signal;

import java.math.BigDecimal;
import java.util.List;

import zenvolio.gui.ChartLine;
import zenvolio.indicator.BarIterator;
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

	public SignalSeriesView(IndicatorBase ind, String key) {
		super(key, LABEL_WRAPPED_IND, LABEL_WRAPPED_IND, ind);

		attachIndicator(ind);
	}

	public void attachIndicator(IndicatorBase ind) {
		this.indicator = ind;
		this.source = ind;

		// Copy the limits to the base class
		this.limits.copyFrom(ind.limits);

		this.setStep(ind.getStep());
		this.attributes = ind.attributes;
	}
	
	public void setSeries(Node s) {
		series = s;
	}

	public int toRelativeIndex(int idx) {
		return idx - series.index;
	}
	
	@Override
	public void setIndicator(Object parent) {
		indicator = (IndicatorBase)parent;
	}

	@Override
	public double valueAt(int idx) {
		return indicator.seriesValueAt(series, idx);
	}

	@Override
	public double transformPrice(double price) {
		return indicator.seriesTransformPrice(series, price);
	}

	@Override
	public double inverseTransform(double value) {
		return indicator.seriesInverseTransform(series, value);
	}
	
	@Override
	public double scalePrice(double value) {
		return indicator.seriesScalePrice(series, value);
	}

	@Override
	public BarState fillCode(int idx, BarState rc) {
		return indicator.seriesFillCode(series, idx, rc);
	}

	@Override
	public boolean isValidAt(int idx, BarState args) {
		return indicator.seriesIsValidAt(series, idx, args);
	}

	@Override
	public double getPriceAt(int idx) {
		return indicator.getPriceAt(idx);
	}
	
	@Override
	public double getBarValue(int idx) {
		return indicator.getBarValue(idx);
	}
	
	@Override
	public BarState getValueAt(double price, BarState dest) {
		return indicator.seriesGetValueAt(series, price, dest);
	}

	@Override
	public double getLastValue() {
		return indicator.seriesLastValue(series);
	}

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

	@Override
	public BarState newEntry() {
		return indicator != null ? indicator.newEntry() : new BarState();
	}

	@Override
	public int getStartIndex() {
		return indicator.getStartIndex();
	}

	@Override
	public int getEndIndex() {
		return indicator.getEndIndex();
	}

	@Override
	public int getFirstBar() {
		return indicator.getFirstBar();
	}

	@Override
	public int getBarCount() {
		return indicator.getBarCount();
	}

	@Override
	public double getTickSize() {
		return indicator.getTickSize();
	}

	@Override
	public double getHigh() {
		return indicator.getHigh();
	}

	@Override
	public double getLow() {
		return indicator.getLow();
	}

	@Override
	public boolean isReady() {
		return indicator.isReady();
	}

	@Override
	public boolean isAboveLimit(double v) {
		// -1 marks a missing value
		if(v != -1.0) {
			if((isReady() ? indicator.activeLimits.max : indicator.limits.max) < v)
				return true;
		}

		return false;
	}

	@Override
	public void loadQuotes(List<IndicatorCallback> priceFeed) {
		indicator.loadQuotes(priceFeed);
	}

	@Override
	public BarIterator getRange(double high, double low) {
		return super.getRange(high, low);
	}

	@Override
	public String formatValue(double v, double trailSize, char code, ChartLine line) {
		return indicator.formatValue(v, trailSize, code, line);
	}

	@Override
	public int getDigits() {
		return indicator.getDigits();
	}

	@Override
	public BigDecimal getStep() {
		return indicator.getStep();
	}
	
	@Override
	public void setStep(BigDecimal v) {
		super.setStep(v);
	}
	
	@Override
    public double normalize(double value) {
        return indicator.normalize(value);
    }
    
    @Override
    public BigDecimal toDecimal(double value) {
        return indicator.toDecimal(value);
    }
    
    @Override
    public double computeValue(double count, int internal) {
        return indicator.computeValue(count, internal);
    }
    
    @Override
    public SignalValue getCodeEntry(int index, SignalValue rc) {
    		return indicator.seriesCodeEntry(series, index, rc);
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
    
    @Override
    public synchronized void storeCodeAt(int index, SignalValue entry, boolean notify, IndicatorState info) {
    	indicator.seriesStoreCodeAt(series, index, entry, notify, info);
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
