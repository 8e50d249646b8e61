/*
 * Holds the settings for an ADX chart indicator: the period, the colors of the +DI, -DI and ADX
 * lines, the line width and the id of the subject the indicator is computed from. onInit creates
 * the ChartIndicator group, attachToTab resolves the subject from the tab and feeds it and the
 * period into that group, and updateForTab then builds two plot series from the group's outputs.
 * findIndicator and collectEntries expose the group and its two DI sub-indicators under ids made
 * of mId plus a suffix. The settings are serialized after the superclass fields behind a version
 * tag, while the resolved indicators are transient.
 */
package zenvolio.fast;

import synevio.SynevioLocales;
import zenvolio.gui.ChartLine;
import zenvolio.gui.PlotSettings;
import zenvolio.indicator.ChartIndicator;
import zenvolio.indicator.Indicator;

import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;
import java.util.HashMap;

public class ParamsIndADX extends ParamsInd
        implements Externalizable {
    private static final long serialVersionUID = 1;
    public String mSubjectId;
    public int mBars;
    public Color mPlusDIColor;
    public Color mMinusDIColor;
    public Color mAdxColor;
    public int mLineWidth;
    /**
     * The source indicator is resolved from the tab by mSubjectId. It is transient, so it must be
     * resolved again after deserialization, and reset and copyFrom clear it.
     */
    public transient Indicator indicator;
    /**
     * Created in onInit and then dereferenced by attachToTab, updateForTab and findIndicator, so
     * onInit must run before any of them; its plusDi and minusDi members supply the two DI lines.
     */
    public transient ChartIndicator indicatorGroup;
    /**
     * The localized labels are static and reassigned on every reset, so all instances share the
     * most recently loaded text.
     */
    private static String shortName;
    private static String plusDiLabel;
    private static String minusDiLabel;
    private static String adxLabel;
    /**
     * Fourteen strings filled at class load; callers pick them by index, so their order must stay
     * fixed.
     */
    private static final String[] labels;

    public ParamsIndADX() {
        super();
    }

    public ParamsIndADX(ParamsIndADX PIADXin) {
        super(PIADXin);
    }

    /**
     * Restores the defaults: a 14-bar period, a green +DI line, a red -DI line, a blue ADX line,
     * width-1 lines and no resolved indicator.
     */
    public void reset() {
        super.reset();
        ParamsIndADX.shortName = SynevioLocales.getText2(ParamsIndADX.labels[9],
                ParamsIndADX.labels[0]);
        ParamsIndADX.plusDiLabel = SynevioLocales.getText(ParamsIndADX.labels[11]);
        ParamsIndADX.minusDiLabel = SynevioLocales.getText(ParamsIndADX.labels[7]);
        ParamsIndADX.adxLabel = SynevioLocales.getText(ParamsIndADX.labels[8]);
        this.mBars = 14;
        this.mPlusDIColor = Color.GREEN;
        this.mMinusDIColor = Color.red;
        this.mAdxColor = Color.blue;
        this.mLineWidth = 1;
        this.mSubjectId = ParamsIndADX.labels[10];
        this.indicator = null;
    }

    public void copyFrom(ParamsInd PIin) {
        // The cast throws ClassCastException if PIin is some other ParamsInd subclass.
        ParamsIndADX other = ((ParamsIndADX)PIin);
        super.copyFrom(other);
        this.mBars = other.mBars;
        this.mPlusDIColor = other.mPlusDIColor;
        this.mMinusDIColor = other.mMinusDIColor;
        this.mAdxColor = other.mAdxColor;
        this.mLineWidth = other.mLineWidth;
        this.mSubjectId = other.mSubjectId;
        // The resolved indicator is not shared, so the copy has to resolve its own through
        // attachToTab.
        this.indicator = null;
    }

    public ParamsIndADX copy() {
        return new ParamsIndADX(this);
    }

    public String getBaseName() {
        return ParamsIndADX.labels[0];
    }

    public void onAttach(ParamsChartWindow pcwin, ParamsChartTab paramsC) {
        // The indicator follows the tab's primary subject at the moment it is attached.
        this.mSubjectId = paramsC.getPrimaryName();
    }

    public void onInit() {
        ChartIndicator group = new ChartIndicator(null);
        this.indicatorGroup = group;
    }

    public void attachToTab(ParamsChartTab pct) {
        // Resolves the source by subject id and wires it into the group, then passes mBars so the
        // group computes over that period.
        this.indicator = this.resolveIndicator(pct.mPCW, pct, this.mSubjectId);
        if(!ParamsInd.sEnabled) {
            if(this.indicator == null) {
                this.indicatorGroup.setInput(ParamsIndADX.labels[13], this.indicator);
                return;
            }

            this.indicatorGroup.setInput(ParamsIndADX.labels[13], this.indicator);
        }

        this.indicatorGroup.setParam(ParamsIndADX.labels[12], this.mBars);
    }

    public void updateWindow(ParamsChartWindow PCWin) {
        // The display name joins the short name with the period; updateForTab uses it for the ADX
        // line and the title of the second series.
        this.mIndName = ParamsIndADX.shortName + "" + this.mBars + "";
        super.updateWindow(PCWin);
    }

    public void setChartNum(int indiNum) {
        super.setChartNum(indiNum);
    }

    public void detachFromTab(ParamsChartTab pct) {
        this.updateForTab(pct);
    }

    /**
     * Refreshes the name, resolves the source again, then refreshes the name once more so the
     * series built below use the state after attaching.
     */
    public void updateForTab(ParamsChartTab pct) {
        boolean enabled = ParamsInd.sEnabled;
        this.updateWindow(pct.mPCW);
        this.attachToTab(pct);
        this.updateWindow(pct.mPCW);
        // Without a source indicator there is nothing to plot, so the series list becomes empty
        // and the method stops.
        if(!enabled) {
            if(this.indicator == null) {
                this.mSeries = new PlotSettings[0];
                return;
            }
        }

        // Two plots: the +DI/-DI pair and the ADX line
        int length;
        if(!enabled) {
            // An existing array is kept only if it already has exactly two slots; otherwise a new
            // two-slot array replaces it.
            if(this.mSeries != null) {
                length = this.mSeries.length;
                if(length != 2) {
                    this.mSeries = new PlotSettings[2];
                }

                length = 2;
            }
            else {
                this.mSeries = new PlotSettings[2];
                length = 2;
            }
        }
        else {
            this.mSeries = new PlotSettings[2];
            length = 2;
        }

        // First series: the +DI and -DI lines share one plot, with its legend hidden.
        ChartLine[] lines = new ChartLine[length];
        lines[0] = new ChartLine(this.indicatorGroup.plusDi, this.mPlusDIColor, this.mPlusDIColor, 1, ParamsIndADX.plusDiLabel);
        lines[0].lineWidth = this.mLineWidth;
        lines[1] = new ChartLine(this.indicatorGroup.minusDi, this.mMinusDIColor, this.mMinusDIColor, 1, SynevioLocales.getText(ParamsIndADX.labels[7]));
        lines[1].lineWidth = this.mLineWidth;
        int index = 0;
        this.mSeries[index] = new PlotSettings(lines, pct.mPIM.indicator, 2, ParamsIndADX.adxLabel + "" + this.mBars + "",
                SynevioLocales.getText(ParamsIndADX.labels[6]), 1.0);
        this.mSeries[index].showLegend = false;
        ++index;
        // Second series: the ADX line itself, drawn from the group indicator.
        lines = new ChartLine[1];
        lines[0] = new ChartLine(this.indicatorGroup, this.mAdxColor, this.mAdxColor, 1, this.mIndName);
        lines[0].lineWidth = this.mLineWidth;
        this.mSeries[index] = new PlotSettings(lines, pct.mPIM.indicator, 2, this.mIndName,
                SynevioLocales.getText(ParamsIndADX.labels[5]), 1.0);
    }

    public ParamsInputPanel createInputPanel(ParamsChartWindow pcwin, ParamsChartTab paramsC, ChartContext chart) {
        return new AdxSettingsPanel(pcwin, paramsC, this);
    }

    /**
     * When sEnabled is false and the superclass reports a match, mSubjectId is added to subjects
     * and the result is true; with no match the result is false.
     */
    public boolean startsWithId(String option, Collection<String> subjects) {
        boolean result = false;
        boolean matched = super.startsWithId(option, subjects);
        if(!ParamsInd.sEnabled) {
            if(matched) {
                subjects.add(this.mSubjectId);
                result = true;
            }

            matched = result;
        }

        return matched;
    }

    /**
     * Renames the subject through the table; a subject id that is not in the table stays
     * unchanged.
     */
    public void collectMap(HashMap<String, String> dupeTable) {
        String replacement = dupeTable.get(this.mSubjectId);
        if(replacement != null) {
            this.mSubjectId = replacement;
        }
    }

    /**
     * Registers display names for sub-indicator ids made of mId plus a suffix: the two DI entries
     * when t accepts Indicator, and the group entry when t accepts ChartIndicator.
     */
    public void collectEntries(HashMap<String, String> table, Class<?> t) {
        boolean enabled = ParamsInd.sEnabled;
        super.collectEntries(table, t);
        boolean assignable = t.isAssignableFrom(Indicator.class);

        if(!enabled) {
            if(assignable) {
                table.put(this.mId + ParamsIndADX.labels[1], this.mIndName + "" + ParamsIndADX.plusDiLabel);
                table.put(this.mId + ParamsIndADX.labels[3], this.mIndName + "" + ParamsIndADX.minusDiLabel);
            }

            if(enabled) {
                return;
            }

            assignable = t.isAssignableFrom(ChartIndicator.class);
        }

        if(assignable) {
            table.put(this.mId + ParamsIndADX.labels[2], this.mIndName + "" + ParamsIndADX.shortName);
        }
    }

    /**
     * The superclass result wins when it is not null. Otherwise ParamsID is compared with mId plus
     * each suffix in turn, returning plusDi, minusDi or the whole group, and null when none of
     * them match.
     */
    public Indicator findIndicator(String ParamsID) {
        boolean matched = false;
        boolean enabled = ParamsInd.sEnabled;
        Indicator found = super.findIndicator(ParamsID);
        if(!enabled) {
            if(found != null) {
                return found;
            }
            else {
                matched = ParamsID.equals(this.mId + ParamsIndADX.labels[1]);
            }

            if(!enabled) {
                if(matched) {
                    return this.indicatorGroup.plusDi;
                }
                else {
                    matched = ParamsID.equals(this.mId + ParamsIndADX.labels[3]);
                }
            }

            if(!enabled) {
                if(matched) {
                    return this.indicatorGroup.minusDi;
                }
                else {
                    matched = ParamsID.equals(this.mId + ParamsIndADX.labels[2]);
                }
            }

            if(matched) {
                return this.indicatorGroup;
            }
        }

        return found;
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        // The version-3 tag follows the superclass data and comes before these fields, whose order
        // must match readExternal.
        out.writeLong(3);
        out.writeInt(this.mBars);
        out.writeObject(this.mPlusDIColor);
        out.writeObject(this.mMinusDIColor);
        out.writeObject(this.mAdxColor);
        out.writeInt(this.mLineWidth);
        out.writeUTF(this.mSubjectId);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        long version = in.readLong();
        // Versions newer than 3 are rejected; fields are read from version 1 on
        int comparison = version < 3 ? -1 : (version == 3 ? 0 : 1);
        if(!ParamsInd.sEnabled) {
            if(comparison > 0) {
                throw new IOException(ParamsIndADX.labels[4]);
            }

            comparison = version < 1 ? -1 : (version == 1 ? 0 : 1);
        }

        // A version below 1 reads no fields, so the values already set stay in place.
        if(comparison >= 0) {
            this.mBars = in.readInt();
            this.mPlusDIColor = ((Color)in.readObject());
            this.mMinusDIColor = ((Color)in.readObject());
            this.mAdxColor = ((Color)in.readObject());
            this.mLineWidth = in.readInt();
            this.mSubjectId = in.readUTF();
        }
    }

    static {
        // Fills labels once at class load, before any instance can call reset or index the table.
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[14];
        for(int entry = 0; entry < encoded.length; ++entry) {
            char[] chars = encoded[entry].toCharArray();
            int index = 0;
            // Each character is XORed with a five-value repeating key
            while (index < chars.length) {
                chars[index] = ((char)(chars[index] ^ ((char)(index % 5 != 0 ? (index % 5 != 1 ? (index % 5 != 2 ? (index % 5 != 3 ? 55 : 43) : 2) : 11) : 56))));
                ++index;
            }

            decoded[entry] = new String(chars).intern();
        }

        labels = decoded;
    }
}
