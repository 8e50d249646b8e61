/*
 * Holds the settings of a Bollinger band overlay: period, band offset, smoothing value, centering
 * flag, colors, line width and which bar part (open, high, low or close) feeds the calculation.
 * onInit builds a BollingerIndicator and a PartIndicator, and attachToTab links the tab's bar
 * indicator through the PartIndicator into the group and pushes the numeric settings into it.
 * detachFromTab allocates the three chart lines and updateForTab fills them with the group's
 * average, lower band and upper band outputs. collectEntries and findIndicator expose those same
 * outputs under mId plus fixed suffix keys. The settings persist as a versioned Externalizable
 * stream.
 */
package zenvolio.fast;

import synevio.SynevioLocales;

import zenvolio.gui.ChartColors;
import zenvolio.gui.ChartLine;
import zenvolio.gui.PlotSettings;
import zenvolio.indicator.BollingerIndicator;
import zenvolio.indicator.ExponentialMovingAverage;
import zenvolio.indicator.Indicator;
import zenvolio.indicator.PartIndicator;

import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Implements Externalizable, so writeExternal and readExternal below define the stream form rather
 * than default field serialization.
 */
public class ParamsIndBollinger
extends ParamsInd
implements Serializable, Externalizable
{

    // 'Serializable' interface
    private static final long serialVersionUID = 1L;

    // Parameters
    public int mPeriod;
    /**
     * Pushed into the group unchanged by attachToTab; defaults to 2.0.
     */
    public double mBandOffset;
    /**
     * Only an exact 1.0 selects the first smoothing label in updateWindow, and any other value
     * selects the second; the value itself also goes to the group.
     */
    public double mSmoothHow;
    /**
     * Sent to the group as 1.0 when true and 0.0 when false.
     */
    public boolean mCenter;
    
    // Rendering
    public Color mMovingAverageColor;
    public Color mBandColor;
    public int mLineWidth;

    // Runtime
    public transient Indicator mIndicator;
    /**
     * Chooses the PartIndicator index in attachToTab: OPEN gives 0.0, HIGH 1.0, LOW 2.0 and CLOSE
     * -1.0; it is stored in the stream only from version 3 on.
     */
    public ParamsIndBollinger.BarChartPart mBarChartPart;
    
    // Calculation
    public transient BollingerIndicator mGroup;
    /**
     * Sits between the tab's bar indicator and mGroup, passing on only the selected part of each
     * bar.
     */
    public transient PartIndicator mPartIndicator;
    
    public ParamsIndBollinger() {
    }

    public ParamsIndBollinger(ParamsIndBollinger src) {
        super(src);
    }

    /**
     * mIndicator is cleared here, so attachToTab has to resolve it from a tab again before the
     * group has input.
     */
    @Override
    public void reset() {
        super.reset();

        mPeriod = 20;
        mBandOffset = 2.0;
        mSmoothHow = 2.0;
        mCenter = false;

        mMovingAverageColor = ChartColors.averageLine;
        mBandColor = ChartColors.bandLine;
        mLineWidth = 1;

        mIndicator = null;
        mBarChartPart = BarChartPart.CLOSE;
    }

    @Override
    public void copyFrom(ParamsInd src) {
        // Throws ClassCastException if src is not a ParamsIndBollinger; mGroup and mPartIndicator
        // are not taken from src, so this object keeps its own calculation objects.
        ParamsIndBollinger cast = (ParamsIndBollinger)src;
        super.copyFrom(cast);

        mPeriod = cast.mPeriod;
        mBandOffset = cast.mBandOffset;
        mSmoothHow = cast.mSmoothHow;
        mCenter = cast.mCenter;

        mMovingAverageColor = cast.mMovingAverageColor;
        mBandColor = cast.mBandColor;
        mLineWidth = cast.mLineWidth;

        mBarChartPart = cast.mBarChartPart;
        mIndicator = null; // reset
    }

    @Override
    public ParamsIndBollinger copy() {
        return new ParamsIndBollinger(this);
    }

    /* ================================================================================ *
     * ParamsInd                                                                        *
     * ================================================================================ */

    @Override
    public String getBaseName() {
        return sStrings[11];
    }

    @Override
    public void collectIndicators(List<Indicator> list) {
        // Adds null if onInit has not run yet.
        list.add(mGroup);
        super.collectIndicators(list);
    }

    @Override
    public void onInit() {
    	// Both are created without a source; the part index -1.0 matches the CLOSE mapping in
    	// attachToTab until a tab is attached.
    	mGroup = new BollingerIndicator(null);
        mPartIndicator = new PartIndicator(null);
        mPartIndicator.setParam(sStrings[4], (Object)null);
        mPartIndicator.setParam(sStrings[5], -1.0);
    }

    @Override
    public void attachToTab(ParamsChartTab pct) {
        // Resolve bar indicator
        mIndicator = pct.mPIM.indicator;

        // Select the input bar chart part
        mPartIndicator.setParam(sStrings[4], mIndicator);
        // There is no final else, so if mBarChartPart is null the index set earlier stays, which
        // is -1.0 from onInit or the value from a previous call.
        if (mBarChartPart == BarChartPart.OPEN) {
            mPartIndicator.setParam(sStrings[5], 0.0);
        } else if (mBarChartPart == BarChartPart.HIGH) {
            mPartIndicator.setParam(sStrings[5], 1.0);
        } else if (mBarChartPart == BarChartPart.LOW) {
            mPartIndicator.setParam(sStrings[5], 2.0);
        } else if (mBarChartPart == BarChartPart.CLOSE) {
            mPartIndicator.setParam(sStrings[5], -1.0);
        }
        mGroup.setParam(sStrings[15], mPartIndicator);

        // Set group parameters
        mGroup.setParam(sStrings[12], mCenter ? 1.0 : 0.0);
        // Clamps the period to at least 1, so 0 or -5 both reach the group as 1.
        mGroup.setParam(sStrings[16], Math.max(mPeriod, 1));
        mGroup.setParam(sStrings[14], mSmoothHow);
        mGroup.setParam(sStrings[13], mBandOffset);
    }

    @Override
    public void updateWindow(ParamsChartWindow pcw) {
        String indName = "";
        // Appends, in order, the localized base name, the period, the offset and the smoothing
        // label; with period 20 and offset 2.0 the numbers appear as "20" and "2.0".
        indName += SynevioLocales.getText2(sStrings[9], sStrings[11]);
        indName += "";
        indName += mPeriod;
        indName += "";
        indName += mBandOffset;
        indName += "";
        indName += (mSmoothHow == 1.0)
            ? SynevioLocales.getText2(sStrings[8], sStrings[7])
            : SynevioLocales.getText2(sStrings[8], sStrings[10]);
        indName += "";
        // mIndName is assigned before super.updateWindow runs.
        mIndName = indName;
        
        super.updateWindow(pcw);
    }
    
    @Override
    public void setChartNum(int num) {
        super.setChartNum(num);
    }

    /**
     * Always allocates exactly three line slots and an empty series array before filling;
     * updateForTab writes slots 0 to 2 and relies on this allocation.
     */
    @Override
    public void detachFromTab(ParamsChartTab pct) {
        // Three lines: moving average and two bands
        mLabels = new ChartLine[3];

        // No plot settings
        mSeries = new PlotSettings[0];

        // Fill the lines
        updateForTab(pct);
    }

    @Override
    public void updateForTab(ParamsChartTab pct) {
        // The name is refreshed and the group re-parameterized before the lines take references to
        // mGroup's outputs, so mGroup must already exist from onInit.
        updateWindow(pct.mPCW);
        attachToTab(pct);
        int labelIndex = 0;

        // Moving average
        mLabels[labelIndex++] = new ChartLine(mGroup.average,
            mMovingAverageColor, mMovingAverageColor, 1,
            SynevioLocales.getText2(sStrings[9], sStrings[27]));
        // Replaces the width of 1 passed to the constructor with the configured width.
        mLabels[labelIndex - 1].lineWidth = mLineWidth;
        mLabels[labelIndex - 1].subjectId = sStrings[26];
        mLabels[labelIndex - 1].mode = 0;
        mLabels[labelIndex - 1].highlightColor = mMovingAverageColor;
        
        // Lower band
        mLabels[labelIndex++] = new ChartLine(mGroup.bands.lowerBand,
            mBandColor, mBandColor, 1,
            SynevioLocales.getText2(sStrings[9], sStrings[25]));
        mLabels[labelIndex - 1].lineWidth = mLineWidth;
        mLabels[labelIndex - 1].subjectId = sStrings[26];

        // Upper band
        mLabels[labelIndex++] = new ChartLine(mGroup.bands.upperBand,
            mBandColor, mBandColor, 1,
            SynevioLocales.getText2(sStrings[9], sStrings[24]));
        mLabels[labelIndex - 1].lineWidth = mLineWidth;
        mLabels[labelIndex - 1].subjectId = sStrings[26];
    }

    /* ================================================================================ *
     * Main                                                                             *
     * ================================================================================ */

    public String getBarChartPartName() {
        // Inverse of parseBarChartPart; a null part yields sStrings[3], the same key that parses
        // back to OPEN.
        if (mBarChartPart == BarChartPart.CLOSE) {
            return sStrings[2];
        } else if (mBarChartPart == BarChartPart.HIGH) {
            return sStrings[1];
        } else if (mBarChartPart == BarChartPart.LOW) {
            return sStrings[0];
        } else if (mBarChartPart == BarChartPart.OPEN) {
            return sStrings[3];
        }
        return sStrings[3];
    }

    public ParamsIndBollinger.BarChartPart parseBarChartPart(String v) {
        // compareTo equal to 0 means exact string equality; an unknown string falls back to OPEN,
        // and a null v throws NullPointerException.
        if (v.compareTo(sStrings[3]) == 0) {
            return BarChartPart.OPEN;
        } else if (v.compareTo(sStrings[1]) == 0) {
            return BarChartPart.HIGH;
        } else if (v.compareTo(sStrings[0]) == 0) {
            return BarChartPart.LOW;
        } else if (v.compareTo(sStrings[2]) == 0) {
            return BarChartPart.CLOSE;
        }
        return BarChartPart.OPEN;
    }
    
    /* ================================================================================ *
     * Panel                                                                            *
     * ================================================================================ */

    @Override
    public ParamsInputPanel createInputPanel(ParamsChartWindow pcw, ParamsChartTab pct, ChartContext context) {
        return new BollingerSettingsPanel(pcw, pct, this);
    }

    /* ================================================================================ *
     * Indicator                                                                        *
     * ================================================================================ */

    @Override
    public void collectEntries(HashMap<String, String> map, Class<?> targetClass) {
        super.collectEntries(map, targetClass);

        // isAssignableFrom is true when targetClass is the named class or one of its supertypes,
        // so the average is offered for ExponentialMovingAverage targets and the bands only for
        // Indicator or its supertypes; the keys match those checked in findIndicator.
        if (targetClass.isAssignableFrom(ExponentialMovingAverage.class)) {
            map.put(mId + sStrings[19], SynevioLocales.getText2WithArgs
                (sStrings[21], sStrings[22], new Object[]{getDescription()}));
        }
        if (targetClass.isAssignableFrom(Indicator.class)) {
            map.put(mId + sStrings[17], SynevioLocales.getText2WithArgs
                (sStrings[21], sStrings[23], new Object[]{getDescription()}));
            map.put(mId + sStrings[18], SynevioLocales.getText2WithArgs
                (sStrings[21], sStrings[20], new Object[]{getDescription()}));
        }
    }

    @Override
    public Indicator findIndicator(String name) {
        // The parent's lookup wins; otherwise suffix 19 returns the average, 17 the lower band and
        // 18 the upper band.
        Indicator indicator = super.findIndicator(name);
        if (indicator != null) {
            return indicator;
        }
        if (name.equals(mId + sStrings[19])) {
            return mGroup.average;
        } else
        if (name.equals(mId + sStrings[17])) {
            return mGroup.bands.lowerBand;
        } else
        if (name.equals(mId + sStrings[18])) {
            return mGroup.bands.upperBand;
        }
        return null;
    }

    /* ================================================================================ *
     * Externalizable                                                                   *
     * ================================================================================ */

    static final long sCurrentVersion = 3;
 
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        // The version goes after the parent's data and before this class's fields; readExternal
        // reads in exactly this order.
        out.writeLong(sCurrentVersion);

        out.writeInt(mPeriod);
        out.writeDouble(mBandOffset);
        out.writeDouble(mSmoothHow);
        out.writeBoolean(mCenter);

        out.writeObject(mMovingAverageColor);
        out.writeObject(mBandColor);
        out.writeInt(mLineWidth);
        out.writeObject(mBarChartPart);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        long version = in.readLong();
        // A stream written by a newer version is rejected rather than read with an unknown layout.
        if (version > sCurrentVersion) {
            throw new IOException(sStrings[6]);
        }
        // A version below 1 reads none of these fields and a version below 3 leaves mBarChartPart
        // unread, so those keep whatever values the object held before reading.
        if (version >= 1) {

            mPeriod = in.readInt();
            mBandOffset = in.readDouble();
            mSmoothHow = in.readDouble();
            mCenter = in.readBoolean();

            mMovingAverageColor = (Color)in.readObject();
            mBandColor = (Color)in.readObject();
            mLineWidth = in.readInt();
        }
        // the bar chart part is stored from version 3 on
        if (version >= 3) {
            mBarChartPart = (BarChartPart)in.readObject();
        }
    }
    
    /* ================================================================================ *
     * Strings                                                                          *
     * ================================================================================ */

    /**
     * Lookup keys and texts, stored XOR-encoded and decoded when the class loads.
     */
    private static final String sStrings[] = new String[28];

    static {
        // Each entry is turned into one slot of sStrings by index, so the array order fixes which
        // key every sStrings[n] reference gets.
        final String[] encoded = {
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", "",
            "", "", "", "", "", "", ""
        };
        for (int si = 0; si < encoded.length; si++) {
            char[] b = encoded[si].toCharArray();
            for (int o = 0; o < b.length; o++) {
                // XORs each character with one of five key values chosen by its position modulo 5,
                // so positions 0, 5, 10 share a key, as do 1, 6, 11, and so on.
                b[o] = (char)(b[o] ^ (o % 5 == 0 ? 111 : o % 5 == 1 ? 38 : o % 5 == 2 ? 50 : o % 5 == 3 ? 38 : 33));
            }
            // Interned so that equal decoded strings share one instance.
            sStrings[si] = new String(b).intern();
        }
    }

    /** The part of each bar that the bands are computed over. */
    public enum BarChartPart { OPEN, HIGH, LOW, CLOSE }
}
