/*
 * A reusable event holder that one of three setters fills: an indicator value, a volume with its
 * range statistics, or a price with its size. The code field tells which kind it holds. Each
 * setter writes only its own fields, so fields from an earlier fill stay in place.
 */
package zenvolio.quotes;

import zenvolio.indicator.IndicatorSource;
import zenvolio.indicator.ValueRange;

public class QuoteEvent {
    
    public IndicatorCallback owner = null;
    public String label = "";
    public ValueRange stats = new ValueRange();

    public int code;
    public double value;
    public double value2;
    public IndicatorSource indicator;


    public void setIndicatorData(IndicatorCallback owner, IndicatorSource indicator, double value, String label) {
        this.owner = owner;
        this.label = label;
        this.indicator = indicator;
        this.code = 34;
        this.value = value;
    }

    /**
     * The statistics go through set on this event's own ValueRange rather than replacing the
     * reference.
     */
    public void setVolumeData(IndicatorCallback owner, ValueRange stats, double volume, String label, int compo) {
        this.owner = owner;
        this.label = label;
        this.stats.set(stats);
        this.code = compo;
        this.value = volume;
    }
    
    /**
     * Indicator and stats are not touched here, so they keep their last values.
     */
    public void setPriceData(IndicatorCallback owner, double price1, double size, String label, int compo) {
        this.owner = owner;
        this.label = label;
        this.code = compo;
        this.value = price1;
        this.value2 = size;
    }
}
