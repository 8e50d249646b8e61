/*
 * Parameter holder for a relative strength indicator on a chart: it stores the period, style, line
 * look, trigger levels and the id of the indicator it may be drawn with, and it turns them into a
 * RelativeStrengthIndicator plus the chart lines and plot settings that display it. The lifecycle
 * is onInit to create the indicator, attachToTab to wire it to the tab's price indicator, and
 * updateWindow or updateForTab to rebuild the name and the plot layout. collectEntries and
 * findIndicator share one id key so that other parts can find this RSI. Settings are written and
 * read through Externalizable using a version number, and the static string table supplies ids,
 * parameter keys and labels.
 */
package zenvolio.fast;

import synevio.SynevioLocales;
import synevio.types.ColorScheme;
import zenvolio.gui.ChartLine;
import zenvolio.gui.PlotSettings;
import zenvolio.indicator.Indicator;
import zenvolio.indicator.RelativeStrengthIndicator;

import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class ParamsIndRSI extends ParamsInd implements Externalizable {
    private static final long serialVersionUID = 1L;        //used as a part of serialization
    /**
     * Raw period as entered; attachToTab clamps it to at least 1 before handing it to the
     * indicator.
     */
    public int mRSIPeriod;                                  //RSI Period
    /**
     * Style value given to the indicator; updateWindow looks it up in
     * RelativeStrengthIndicator.styleValues to name it, and updateForTab picks series index 2 when
     * it equals 2.
     */
    public double mRSIStyle;
    public Color mLineColor;                                //line color
    public int mLineWidth;                                  //line width
    /**
     * Not serialized; attachToTab takes it from the tab, and reset and copyFrom clear it so that a
     * copy must be attached again.
     */
    public transient Indicator source;                 // source data
    /**
     * Either the special value strings[10], which gives the RSI its own plot, or the id of another
     * indicator to draw the line with; collectMap can remap it.
     */
    public String mDisplayWithId;
    public int mBarChartPart;
    /**
     * Not serialized, so it has to be recreated by onInit after reading and is null until then.
     */
    public transient RelativeStrengthIndicator indicator;  //RSI indicator
    /**
     * Upper and lower guide levels drawn as horizontal lines and used as zone bounds in the
     * own-plot layout.
     */
    public double mTopTrigger;
    public double mBottomTrigger;
    public ParamsIndRSI() {
    }

    public ParamsIndRSI(ParamsIndRSI params) {
        super(params);
    }

    @Override
    public void reset() {
        super.reset();
        // Defaults are a period of 27, a red line of width 1, guide levels 70 and 30, style 0 and
        // the display id strings[0].
        mRSIPeriod = 27;
        mLineColor = Color.RED;
        mLineWidth = 1;
        mBarChartPart = -1;
        mTopTrigger = 70;
        mBottomTrigger = 30;
        mRSIStyle = 0;
        source = null;
        mDisplayWithId = strings[0];
    }

    @Override
    public void copyFrom(ParamsInd params) {
        // The cast throws ClassCastException for any other ParamsInd subtype. The indicator object
        // itself is not copied, only the settings.
        ParamsIndRSI curParams = (ParamsIndRSI) params;
        super.copyFrom(curParams);
        mRSIPeriod = curParams.mRSIPeriod;
        mLineColor = curParams.mLineColor;
        mLineWidth = curParams.mLineWidth;
        mBarChartPart = curParams.mBarChartPart;
        mTopTrigger = curParams.mTopTrigger;
        mBottomTrigger = curParams.mBottomTrigger;
        mRSIStyle = curParams.mRSIStyle;
        source = null;
        mDisplayWithId = curParams.mDisplayWithId;
    }

    @Override
    public ParamsIndRSI copy() {
        return new ParamsIndRSI(this);
    }

    @Override
    public String getBaseName() {
        return strings[2];
    }

    @Override
    public void collectIndicators(List<Indicator> list) {
        // Adds this RSI before the parent's indicators; the entry is null unless onInit has
        // already run.
        list.add(indicator);
        super.collectIndicators(list);
    }

    @Override
    public void onInit() {
        // Created with no input; attachToTab must follow before the indicator has data to work on.
        indicator = new  RelativeStrengthIndicator(null);
    }

    @Override
    public void attachToTab(ParamsChartTab chartTab) {
        // Requires onInit to have run, otherwise indicator is null. The period is clamped, so for
        // example 0 or -5 becomes 1.
        source = chartTab.mPIM.indicator;
        indicator.setInput(strings[7], source);
        indicator.setParam(strings[6], Math.max(mRSIPeriod, 1));
        indicator.setParam(strings[8], mRSIStyle);
    }

    @Override
    public void updateWindow(ParamsChartWindow chartWindow) {
        // Name is the localized base text, a separator string and the period, so a period of 27
        // ends in 27.
        String indName = SynevioLocales.getText2(strings[3], strings[2]) + strings[5] + mRSIPeriod;
        String obvName = "";
        // When sEnabled is off, a style suffix is added: strings[4] for style 0, otherwise the
        // style name found at the index of mRSIStyle in styleValues.
        if (!ParamsInd.sEnabled) {
            indName = indName + obvName;
            if (mRSIStyle == 0) {
                obvName = strings[4];
            } else {
                obvName = RelativeStrengthIndicator.getStyleNames()[ParamsInputPanel.indexOfValue(mRSIStyle, RelativeStrengthIndicator.styleValues)];
            }
        }
        mIndName = indName + obvName + "";
        super.updateWindow(chartWindow);
    }

    @Override
    public void setChartNum(int chartNum) {
        super.setChartNum(chartNum);
    }

    @Override
    public void detachFromTab(ParamsChartTab chartTab) {
        // Runs the same refresh as updateForTab instead of removing anything; updateForTab repeats
        // the name and input wiring itself.
        updateWindow(chartTab.mPCW);
        attachToTab(chartTab);
        updateForTab(chartTab);
    }

    @Override
    public void updateForTab(ParamsChartTab chartTab) {
        boolean isRSIMA = ParamsInd.sEnabled;
        updateWindow(chartTab.mPCW);
        attachToTab(chartTab);
        // 1 when the RSI should get its own plot (display id equals strings[10]), 0 when it is
        // drawn with another indicator.
        int labelIndex = mDisplayWithId.equals(strings[10]) ? 1 : 0;
        if (!isRSIMA) {
            if (labelIndex != 0) {
                // trigger levels and the RSI line in a plot of their own
                mLabels = new  ChartLine[0];
                // Starts at -1 and is incremented before each slot is filled, giving slots 0, 1
                // and 2.
                int lineIndex = -1;
                ChartLine[] labels = new  ChartLine[3];
                lineIndex++;
                labels[lineIndex] = new  ChartLine(mTopTrigger, Color.BLUE);
                labels[lineIndex].offset = 0;
                labels[lineIndex].lineWidth = 1;
                // Both guide lines share blue, width 1 and style 5; only the RSI line uses the
                // configured color, width and label.
                labels[lineIndex].style = 5;
                lineIndex++;
                labels[lineIndex] = new  ChartLine(mBottomTrigger, Color.BLUE);
                labels[lineIndex].offset = 0;
                labels[lineIndex].lineWidth = 1;
                labels[lineIndex].style = 5;
                lineIndex++;
                labels[lineIndex] = new  ChartLine(indicator, mLineColor, 1);
                labels[lineIndex].offset = 0;
                labels[lineIndex].lineWidth = mLineWidth;
                labels[lineIndex].label = mIndName;
                // mLabels was emptied above, so in this layout all three lines live only inside
                // this single series.
                mSeries = new  PlotSettings[1];
                mSeries[0] = new  PlotSettings(labels, indicator, 3, mIndName, SynevioLocales.getText(strings[11]), 1.0d);
                mSeries[0].locked = false;
                mSeries[0].seriesIndex = 3;
                // Slot 0 stays 0, so the zone bounds run 0, bottom trigger, 50, top trigger, 100;
                // with the defaults that is 0, 30, 50, 70, 100. The visible range of -10 to 110
                // leaves a margin above and below.
                double[] dArr = new double[5];
                dArr[1] = mBottomTrigger;
                dArr[2] = 50.0d;
                dArr[3] = mTopTrigger;
                dArr[4] = 100.0d;
                mSeries[0].minValue = -10.0d;
                mSeries[0].maxValue = 110.0d;
                mSeries[0].zValues = dArr;
                // A separate array with the same values is used for the y values, so the two
                // arrays are not shared.
                dArr = new double[5];
                dArr[1] = mBottomTrigger;
                dArr[2] = 50.0d;
                dArr[3] = mTopTrigger;
                dArr[4] = 100.0d;
                mSeries[0].yValues = dArr;
                mSeries[0].dataType = ColorScheme.forName(strings[9]);

                ParamsIndRSI rsi = this;
                if (!isRSIMA) {
                    // Style 2 selects series index 2; any other style sets index 3. In both cases
                    // highlighting is off and the method returns here, so the single-line code
                    // below is never reached from this layout.
                    if (rsi .mRSIStyle == 2) {
                        mSeries[0].seriesIndex = 2;
                        mSeries[0].highlighted = false;
                        if (!isRSIMA) {
                            return;
                        }
                    }
                    mSeries[0].seriesIndex = 3;
                    rsi = this;
                }
                rsi.mSeries[0].highlighted = false;
                if (!isRSIMA) {
                    return;
                }
            }
            // Reset so that the increment below puts the single line in slot 0 of the one-element
            // array.
            labelIndex = -1;
        }
        // single RSI line shown with another indicator
        ChartLine[] labels2 = new  ChartLine[1];
        labelIndex++;
        labels2[labelIndex] = new  ChartLine(indicator, mLineColor, 1);
        labels2[labelIndex].offset = 0;
        labels2[labelIndex].lineWidth = mLineWidth;
        labels2[labelIndex].label = mIndName;
        // The display id tells the chart which indicator's plot this line joins, so no series of
        // its own is created.
        labels2[labelIndex].displayWithId = mDisplayWithId;
        mLabels = labels2;
        mSeries = new  PlotSettings[0];
    }

    @Override
    public ParamsInputPanel createInputPanel(ParamsChartWindow params, ParamsChartTab params2, ChartContext chartContext) {
        // The chart context is not passed on; the panel gets the window, the tab and this object.
        return new RsiParamsPanel(params, params2, this);
    }

    @Override
    public boolean startsWithId(String startsWith, Collection<String> results) {
        boolean startsWithId = super.startsWithId(startsWith, results);
        boolean bl11 = true;
        // With sEnabled off, a match from the parent also adds mDisplayWithId to the results and
        // returns true, and no match returns false; with sEnabled on the parent's answer is
        // returned unchanged.
        if (!ParamsInd.sEnabled) {
            if (startsWithId) {
                results.add(mDisplayWithId);
                return bl11;

            }
            return false;
        }
        return startsWithId;
    }

    @Override
    public void collectMap(HashMap<String, String> map) {
        // Only remaps the display id; a missing key leaves it unchanged. Nothing else is mapped
        // and the parent is not called.
        String mapping = map.get(mDisplayWithId);
        if (mapping != null) {
            mDisplayWithId = mapping;
        }
    }

    @Override
    public void collectEntries(HashMap<String, String> map, Class<?> cls) {
        super.collectEntries(map, cls);
        // isAssignableFrom is true when cls is RelativeStrengthIndicator or one of its supertypes,
        // so a request for a broader type also lists this RSI under mId plus strings[12].
        if (!ParamsInd.sEnabled && cls.isAssignableFrom( RelativeStrengthIndicator.class)) {
            map.put(mId + strings[12],  mIndName);
        }
    }

    @Override
    public Indicator findIndicator(String id) {
        Indicator indicator2 = super.findIndicator(id);
        if (ParamsInd.sEnabled || indicator2 != null) {
            return indicator2;
        }
        // Same key as collectEntries, so an id listed there resolves back to this object's own
        // indicator.
        if (id.equals(mId + strings[12])) {
            return indicator;
        }
        return null;
    }

    @Override
    public void writeExternal(ObjectOutput output) throws IOException {
        super.writeExternal(output);
        // Version 4 layout after the parent data: period, a constant 0 int, color, width, top,
        // bottom, style, display id. readExternal must read these in the same order.
        output.writeLong(4);
        output.writeInt(mRSIPeriod);
        output.writeInt(0);
        output.writeObject(mLineColor);
        output.writeInt(mLineWidth);
        output.writeDouble(mTopTrigger);
        output.writeDouble(mBottomTrigger);
        output.writeDouble(mRSIStyle);
        output.writeUTF(mDisplayWithId);
    }

    @Override
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
        boolean DontChangeName = ParamsInd.sEnabled ;
        super.readExternal(input);
        // stream version
        long readLong = input.readLong();
        // Positive when the stream version is newer than 4.
        int compareTo = Long.valueOf(readLong).compareTo( Long.valueOf(4));
        if (!DontChangeName) {
            // A newer stream is rejected with an IOException rather than being misread.
            if (compareTo > 0) {
                throw new IOException(strings[1]);
            }
            compareTo = Long.valueOf(readLong).compareTo(Long.valueOf(1));
            // Version 1 and above hold the period, an int that is read and discarded, the color,
            // the width and both triggers.
            if (compareTo >= 0) {
                mRSIPeriod = input.readInt();
                input.readInt();
                mLineColor = (Color) input.readObject();
                mLineWidth = input.readInt();
                mTopTrigger = input.readDouble();
                mBottomTrigger = input.readDouble();
            }
            // Style is present from version 3; older streams keep style 0. For example a version 2
            // stream reads the first six values, sets style to 0 and uses the default display id.
            compareTo = Long.valueOf(readLong).compareTo(Long.valueOf(3));
        }
        if (compareTo >= 0) {
            mRSIStyle = input.readDouble();
        }
        // When sEnabled is set, style and display id end at their reset values whatever the stream
        // held.
        if (DontChangeName || compareTo < 0) {
            mRSIStyle = 0;
        }
        if (readLong >= 4) {
            mDisplayWithId = input.readUTF();
        }
        if (DontChangeName || readLong < 4) {
            mDisplayWithId = strings[0];
        }
    }

    private static final String[] strings;

    static {
        // Fills the 13 slots in order 0 to 12: each case stores the string, moves index forward
        // and sets the next case, and case 11 stores the last slot and leaves the loop. The
        // characters are transformed in place, one per pass, each with one of five constants
        // chosen by position modulo 5, until pos reaches the length; the result is interned before
        // it is stored.
        String[] decoded = new String[13];
        int index = 0;
        String encoded = "";
        int nextCase = -1;
        decode:
        while (true) {
            int currentCase = nextCase;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            int state;
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] buffer = chars;
                    int at = pos;
                    while (true) {
                        char c = buffer[at];
                        int key;
                        switch (pos % 5) {
                            case 0: {
                                key = 122;
                                break;
                            }
                            case 1: {
                                key = 57;
                                break;
                            }
                            case 2: {
                                key = 39;
                                break;
                            }
                            case 3: {
                                key = 98;
                                break;
                            }
                            default: {
                                key = 31;
                                break;
                            }
                        }
                        buffer[at] = (char) (c ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        buffer = chars;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= pos) {
                    String value = new String(chars).intern();
                    switch (currentCase) {
                        case 0: {
                            decoded[index] = value;
                            index = 2;
                            encoded = "";
                            nextCase = 1;
                            continue decode;
                        }
                        case 1: {
                            decoded[index] = value;
                            index = 3;
                            encoded = "";
                            nextCase = 2;
                            continue decode;
                        }
                        case 2: {
                            decoded[index] = value;
                            index = 4;
                            encoded = "";
                            nextCase = 3;
                            continue decode;
                        }
                        case 3: {
                            decoded[index] = value;
                            index = 5;
                            encoded = "";
                            nextCase = 4;
                            continue decode;
                        }
                        case 4: {
                            decoded[index] = value;
                            index = 6;
                            encoded = "";
                            nextCase = 5;
                            continue decode;
                        }
                        case 5: {
                            decoded[index] = value;
                            index = 7;
                            encoded = "";
                            nextCase = 6;
                            continue decode;
                        }
                        case 6: {
                            decoded[index] = value;
                            index = 8;
                            encoded = "";
                            nextCase = 7;
                            continue decode;
                        }
                        case 7: {
                            decoded[index] = value;
                            index = 9;
                            encoded = "";
                            nextCase = 8;
                            continue decode;
                        }
                        case 8: {
                            decoded[index] = value;
                            index = 10;
                            encoded = "";
                            nextCase = 9;
                            continue decode;
                        }
                        case 9: {
                            decoded[index] = value;
                            index = 11;
                            encoded = "";
                            nextCase = 10;
                            continue decode;
                        }
                        case 10: {
                            decoded[index] = value;
                            index = 12;
                            encoded = "";
                            nextCase = 11;
                            continue decode;
                        }
                        case 11: {
                            decoded[index] = value;
                            break decode;
                        }
                        default: {
                            decoded[index] = value;
                            index = 1;
                            encoded = "";
                            nextCase = 0;
                            continue decode;
                        }
                    }
                }
                state = 0;
            }
        }
        strings = decoded;
    }

}
