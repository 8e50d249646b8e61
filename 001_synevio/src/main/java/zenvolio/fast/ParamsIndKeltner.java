/*
 * Holds the settings for a chart overlay that builds a moving-average line and two offset band
 * lines from one subject series, and wires them into indicator objects. onInit creates an
 * exponential moving average, an ATR indicator and two band lines. attachToTab then resolves the
 * series named by mSubjectId, feeds it to the average and the ATR, and feeds both of those into
 * each band; the upper band gets +mBandOffset and the lower band gets -mBandOffset. updateForTab
 * repeats that wiring, refreshes the window name and rebuilds the three drawn chart lines. The
 * plain settings are copied and streamed behind a version number, while the indicator objects are
 * transient, cleared by reset and copyFrom, and must be rebuilt by onInit before attachToTab runs.
 */
package zenvolio.fast;

import synevio.SynevioLocales;
import zenvolio.gui.ChartColors;
import zenvolio.gui.ChartLine;
import zenvolio.gui.PlotSettings;
import zenvolio.indicator.AtrIndicator;
import zenvolio.indicator.BandLine;
import zenvolio.indicator.ExponentialMovingAverage;
import zenvolio.indicator.Indicator;

import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.List;

public class ParamsIndKeltner
extends ParamsInd
implements Externalizable {
    private static final long serialVersionUID = 1L;
    /**
     * Period handed to the ATR indicator, which sets the band width; reset makes it 21.
     */
    public int mBandSizePeriod;
    /**
     * Period handed to the exponential moving average that forms the centre line.
     */
    public int mTrendPeriod;
    /**
     * Multiplier given to both bands, positive for the upper band and negated for the lower; reset
     * makes it 2.0.
     */
    public double mBandOffset;
    public boolean mCenter;
    public Color mMovingAverageColor;
    public Color mBandColor;
    public int mLineWidth;
    /**
     * Name of the input series, looked up through resolveIndicator in attachToTab and replaced by
     * the tab's primary name in onAttach.
     */
    public String mSubjectId;
    /**
     * Resolved subject series; null until attachToTab finds it, and a null here makes attachToTab
     * and updateForTab stop early when sEnabled is false.
     */
    public transient Indicator indicator;
    public transient BandLine upperBand;
    public transient ExponentialMovingAverage movingAverage;
    public transient BandLine lowerBand;
    public transient AtrIndicator atr;
    /**
     * Keys and resource names used by index below, decoded once when the class loads.
     */
    private static final String[] sStrings;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            // Each entry is decoded independently, so the key cycle restarts at position 0 for
            // every string.
            decoded[n] = decode(encoded[n]);
        }
        sStrings = decoded;
    }

    /**
     * XORs each character with a repeating five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 91;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    public ParamsIndKeltner() {
    }

    public ParamsIndKeltner(ParamsIndKeltner o) {
        super(o);
    }

    @Override
    public void reset() {
        super.reset();
        this.mBandSizePeriod = 21;
        this.mTrendPeriod = 21;
        this.mBandOffset = 2.0;
        this.mCenter = false;
        this.mMovingAverageColor = ChartColors.trendLineColor;
        this.mBandColor = ChartColors.bandLineColor;
        this.mLineWidth = 1;
        // The default subject is a fixed key until onAttach substitutes the tab's primary series
        // name.
        this.mSubjectId = sStrings[20];
        this.indicator = null;
        this.upperBand = null;
        this.movingAverage = null;
        this.lowerBand = null;
        this.atr = null;
    }

    @Override
    public void copyFrom(ParamsInd dst) {
        // The cast throws ClassCastException if a different ParamsInd subtype is passed.
        ParamsIndKeltner src = (ParamsIndKeltner)dst;
        super.copyFrom(src);
        this.mBandSizePeriod = src.mBandSizePeriod;
        this.mTrendPeriod = src.mTrendPeriod;
        this.mBandOffset = src.mBandOffset;
        this.mCenter = src.mCenter;
        this.mMovingAverageColor = src.mMovingAverageColor;
        this.mBandColor = src.mBandColor;
        this.mLineWidth = src.mLineWidth;
        this.mSubjectId = src.mSubjectId;
        // Indicator links are not shared with the source, so the copy needs onInit and attachToTab
        // before it can draw.
        this.indicator = null;
        this.upperBand = null;
        this.movingAverage = null;
        this.lowerBand = null;
        this.atr = null;
    }

    @Override
    public ParamsIndKeltner copy() {
        return new ParamsIndKeltner(this);
    }

    @Override
    public String getBaseName() {
        return sStrings[21];
    }

    @Override
    public void collectIndicators(List<Indicator> dst) {
        // Only the two bands are added here, the moving average and ATR are not, and the bands
        // come before whatever the superclass contributes.
        dst.add(this.upperBand);
        dst.add(this.lowerBand);
        super.collectIndicators(dst);
    }

    @Override
    public void onAttach(ParamsChartWindow pcw, ParamsChartTab pct) {
        this.mSubjectId = pct.getPrimaryName();
    }

    @Override
    public void onInit() {
        // The indicators are created with no inputs; the placeholder null inputs are replaced in
        // attachToTab, which dereferences these fields and so depends on this method having run.
        this.upperBand = new BandLine(null);
        this.movingAverage = new ExponentialMovingAverage(null);
        this.lowerBand = new BandLine(null);
        this.atr = new AtrIndicator(null);
        this.upperBand.setInput(sStrings[11], (Indicator)null);
        this.upperBand.setInput(sStrings[10], (Indicator)null);
        this.lowerBand.setInput(sStrings[11], (Indicator)null);
        this.lowerBand.setInput(sStrings[10], (Indicator)null);
        this.movingAverage.setInput(sStrings[5], (Indicator)null);
    }

    @Override
    public void attachToTab(ParamsChartTab pct) {
        // Must run after onInit, because every line below calls methods on objects created there.
        this.indicator = this.resolveIndicator(pct.mPCW, pct, this.mSubjectId);
        if (!sEnabled) {
            if (this.indicator == null) {
                return;
            }
            this.movingAverage.setInput(sStrings[5], this.indicator);
        }
        // The boolean setting is passed as a numeric parameter, 1.0 when set and 0.0 otherwise.
        this.movingAverage.setParam(sStrings[7], this.mCenter ? 1.0 : 0.0);
        this.movingAverage.setParam(sStrings[6], this.mTrendPeriod);
        this.movingAverage.setParam(sStrings[0], 1.0);
        this.atr.setInput(sStrings[2], this.indicator);
        this.atr.setParam(sStrings[9], this.mBandSizePeriod);
        this.upperBand.setParam(sStrings[3], 0.0);
        // Both bands take the moving average and the ATR as their two inputs and differ only in
        // the sign of the offset at the end, so with an offset of 2.0 the upper band receives 2.0
        // and the lower band -2.0.
        this.upperBand.setInput(sStrings[11], this.movingAverage);
        this.upperBand.setInput(sStrings[10], this.atr);
        this.upperBand.setParam(sStrings[1], -1235524.0);
        this.upperBand.setParam(sStrings[8], 1.0);
        this.upperBand.setParam(sStrings[4], this.mBandOffset);
        this.lowerBand.setParam(sStrings[3], 0.0);
        this.lowerBand.setInput(sStrings[11], this.movingAverage);
        this.lowerBand.setInput(sStrings[10], this.atr);
        this.lowerBand.setParam(sStrings[1], -1235524.0);
        this.lowerBand.setParam(sStrings[8], 1.0);
        this.lowerBand.setParam(sStrings[4], - this.mBandOffset);
    }

    @Override
    public void updateWindow(ParamsChartWindow pcw) {
        // Concatenates the localized base name with the trend period, offset, band period and the
        // subject's description into the displayed indicator name.
        this.mIndName = SynevioLocales.getText2(sStrings[17], sStrings[21]) + "" + this.mTrendPeriod + "" + this.mBandOffset + "" + this.mBandSizePeriod + "" + this.describe(pcw, this.mSubjectId) + "";
        super.updateWindow(pcw);
    }

    @Override
    public void setChartNum(int num) {
        super.setChartNum(num);
    }

    @Override
    public void detachFromTab(ParamsChartTab pct) {
        // Starts over with three empty label slots and no series, then lets updateForTab fill
        // them.
        this.mLabels = new ChartLine[3];
        this.mSeries = new PlotSettings[0];
        this.updateForTab(pct);
    }

    @Override
    public void updateForTab(ParamsChartTab pct) {
        // The flag is read once so that every branch below sees the same value.
        boolean bl = sEnabled;
        this.attachToTab(pct);
        this.updateWindow(pct.mPCW);
        // With no resolved subject there is nothing to draw, so the label array is emptied instead
        // of holding lines bound to unwired indicators.
        if (!bl && this.indicator == null) {
            this.mLabels = new ChartLine[0];
            return;
        }
        int n = this.mLabels.length;
        if (!bl) {
            if (n != 3) {
                this.mLabels = new ChartLine[3];
            }
            // Starting at -1 lets each pre-increment below write slots 0, 1 and 2 in turn: moving
            // average, upper band, lower band.
            n = 0 - 1;
        }
        ChartLine[] arrchartLine = this.mLabels;
        arrchartLine[++n] = new ChartLine(this.movingAverage, this.mMovingAverageColor, this.mMovingAverageColor, 1, SynevioLocales.getText2(sStrings[17], sStrings[16]));
        this.mLabels[n].lineWidth = this.mLineWidth;
        // Only the moving-average line sets style explicitly; the band lines keep the ChartLine
        // constructor's style.
        this.mLabels[n].style = 0;
        this.mLabels[n].labelColor = this.mMovingAverageColor;
        this.mLabels[n].subjectId = this.mSubjectId;
        arrchartLine = this.mLabels;
        arrchartLine[++n] = new ChartLine(this.upperBand, this.mBandColor, this.mBandColor, 1, SynevioLocales.getText2(sStrings[17], sStrings[19]));
        this.mLabels[n].lineWidth = this.mLineWidth;
        this.mLabels[n].subjectId = this.mSubjectId;
        arrchartLine = this.mLabels;
        arrchartLine[++n] = new ChartLine(this.lowerBand, this.mBandColor, this.mBandColor, 1, SynevioLocales.getText2(sStrings[17], sStrings[18]));
        this.mLabels[n].lineWidth = this.mLineWidth;
        this.mLabels[n].subjectId = this.mSubjectId;
    }

    @Override
    public ParamsInputPanel createInputPanel(ParamsChartWindow pcw, ParamsChartTab pct, ChartContext ctx) {
        return new KeltnerInputPanel(pcw, pct, this);
    }

    @Override
    public void collectEntries(HashMap<String, String> o, Class<?> type) {
        boolean bl = sEnabled;
        super.collectEntries(o, type);
        // Band entries are offered only when Indicator is assignable from the requested type, for
        // example when the caller asks for Indicator.class itself.
        boolean assignable = type.isAssignableFrom(Indicator.class);
        if (!bl) {
            if (assignable) {
                // Each entry is keyed by this instance's id plus a suffix, the same keys
                // findIndicator matches against.
                o.put(this.mId + sStrings[13], SynevioLocales.getText2WithArgs(sStrings[15], sStrings[13], new Object[]{this.getDescription()}));
                o.put(this.mId + sStrings[14], SynevioLocales.getText2WithArgs(sStrings[15], sStrings[14], new Object[]{this.getDescription()}));
            }
            if (bl) return;
            // The moving-average entry is decided by a separate assignability test against the
            // average's own class.
            assignable = type.isAssignableFrom(ExponentialMovingAverage.class);
        }
        if (assignable) {
            o.put(this.mId + sStrings[12], SynevioLocales.getText2WithArgs(sStrings[15], sStrings[12], new Object[]{this.getDescription()}));
        }
    }

    @Override
    public Indicator findIndicator(String p) {
        boolean bl = sEnabled;
        // Lookups the superclass resolves take precedence; only unresolved names are checked
        // against the three keys published in collectEntries.
        Indicator result = super.findIndicator(p);
        if (!bl && result == null) {
            if (p.equals(this.mId + sStrings[13])) {
                return this.upperBand;
            }
            if (p.equals(this.mId + sStrings[14])) {
                return this.lowerBand;
            }
            boolean matches = p.equals(this.mId + sStrings[12]);
            return matches ? this.movingAverage : null;
        }
        return result;
    }

    @Override
    public void writeExternal(ObjectOutput dst) throws IOException {
        super.writeExternal(dst);
        // Stream version written ahead of this class's fields; readExternal compares against it,
        // so the fields that follow must stay in this order.
        dst.writeLong(1L);
        dst.writeInt(this.mBandSizePeriod);
        dst.writeInt(this.mTrendPeriod);
        dst.writeDouble(this.mBandOffset);
        dst.writeBoolean(this.mCenter);
        dst.writeObject(this.mMovingAverageColor);
        dst.writeObject(this.mBandColor);
        dst.writeInt(this.mLineWidth);
        dst.writeUTF(this.mSubjectId);
    }

    @Override
    public void readExternal(ObjectInput src) throws IOException, ClassNotFoundException {
        super.readExternal(src);
        long sv = src.readLong();
        // Reduces the stored version to -1, 0 or 1 against the current version 1; for example a
        // stream carrying 2 gives 1, and with sEnabled false that is rejected as too new.
        int cmp = sv < 1L ? -1 : sv == 1L ? 0 : 1;
        if (!sEnabled && cmp > 0) {
            throw new IOException(sStrings[22]);
        }
        // older stream versions carry no fields of their own
        if (cmp >= 0) {
            // Fields are read in the exact order writeExternal wrote them; any change to one
            // method must be mirrored in the other.
            this.mBandSizePeriod = src.readInt();
            this.mTrendPeriod = src.readInt();
            this.mBandOffset = src.readDouble();
            this.mCenter = src.readBoolean();
            this.mMovingAverageColor = (Color)src.readObject();
            this.mBandColor = (Color)src.readObject();
            this.mLineWidth = src.readInt();
            this.mSubjectId = src.readUTF();
        }
    }

}
