/*
 * Holds the settings for one chart line that an IndicatorWeights series draws over a source
 * indicator, which is picked by a subject id. It turns those settings into series parameters, a
 * display name and a single ChartLine. A tab update runs updateWindow to build mIndName, then
 * attachToTab to find the source and push the parameters, then fills mLabels. Most branches depend
 * on the shared static flag ParamsInd.sEnabled. Settings round-trip through writeExternal and
 * readExternal behind a version number, and every text key comes from a string table built when
 * the class loads.
 */
package zenvolio.fast;

import synevio.SynevioLocales;
import zenvolio.gui.ChartLine;
import zenvolio.gui.PlotSettings;
import zenvolio.indicator.Indicator;
import zenvolio.indicator.IndicatorWeights;

import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;
import java.util.HashMap;

public class ParamsIndBestLine extends ParamsInd implements Externalizable
{
    private static final long serialVersionUID = 1L;
    /**
     * Bar count passed to the series and shown in the display name; reset makes it 12.
     */
    public int mSlowBars;
    /**
     * Chooses among three style texts in updateWindow and is passed to the series; reset makes it
     * 1.
     */
    public int mSlowStyle;
    public int mCentered;
    public Color mSlowColor;
    public int mLineWidth;
    /**
     * Found again by attachToTab on every update, so it is neither serialized nor copied.
     */
    public transient Indicator indicator;
    /**
     * Id of the source indicator; onAttach sets it from the tab, collectMap can rename it, and it
     * is serialized.
     */
    public String mSubjectId;
    /**
     * Created only by onInit, so onInit must run before attachToTab or updateForTab uses it.
     */
    public transient IndicatorWeights seriesIndicator;
    private static final String[] strings;

    /**
     * Externalizable needs a public no-argument constructor; readExternal then fills the fields.
     */
    public ParamsIndBestLine()
    {
    }

    public ParamsIndBestLine(final ParamsIndBestLine list)
    {
        super(list);
    }

    @Override
    public void reset()
    {
        // Runs the base reset first so these defaults replace whatever the base sets.
        super.reset();
        this.mSlowBars = 12;
        this.mSlowStyle = 1;
        this.mCentered = 0;
        this.mSlowColor = Color.BLUE;
        this.mLineWidth = 1;
        this.indicator = null;
        this.mSubjectId = strings[9];
    }

    @Override
    public void copyFrom(final ParamsInd paramsInd)
    {
        // Any other ParamsInd subtype causes a ClassCastException here.
        final ParamsIndBestLine paramsIndBestLine = (ParamsIndBestLine) paramsInd;
        super.copyFrom(paramsIndBestLine);
        this.mSlowBars = paramsIndBestLine.mSlowBars;
        this.mSlowStyle = paramsIndBestLine.mSlowStyle;
        this.mCentered = paramsIndBestLine.mCentered;
        // Sharing the reference is harmless because Color is immutable.
        this.mSlowColor = paramsIndBestLine.mSlowColor;
        this.mLineWidth = paramsIndBestLine.mLineWidth;
        // The copy has no source until it is attached to a tab.
        this.indicator = null;
        this.mSubjectId = paramsIndBestLine.mSubjectId;
    }

    @Override
    public ParamsIndBestLine copy()
    {
        return new ParamsIndBestLine(this);
    }

    @Override
    public String getBaseName()
    {
        return strings[6];
    }

    @Override
    public void onAttach(final ParamsChartWindow paramsChartWindow, final ParamsChartTab paramsChartTab)
    {
        // Any earlier subject id is replaced by the tab's primary name.
        this.mSubjectId = paramsChartTab.getPrimaryName();
    }

    @Override
    public void onInit()
    {
        // The series starts with no source; attachToTab supplies it later.
        this.seriesIndicator = new IndicatorWeights(null);
        this.indicator = null;
        this.seriesIndicator.setInput(strings[1],
                this.indicator);
    }

    @Override
    public void attachToTab(final ParamsChartTab paramsChartTab)
    {
        // When the flag is clear, a null result stops the method before any parameter is set.
        this.indicator = resolveIndicator(paramsChartTab.mPCW, paramsChartTab, this.mSubjectId);
        if (!ParamsInd.sEnabled)
        {
            final Indicator indicator = this.indicator;
            if (indicator == null)
            {
                return;
            }
            this.seriesIndicator.setParam(strings[3], this.mSlowBars);
            this.seriesIndicator.setParam(strings[4], this.mCentered);
            this.seriesIndicator.setParam(strings[2], this.mSlowStyle);
            this.seriesIndicator.setInput(strings[1],
                    this.indicator);
        }
        // Reached when the flag is set or a source was found, and sets the parameter at entry 0 to
        // 0.0.
        this.seriesIndicator.setParam(strings[0], 0.0);
    }

    @Override
    public void updateWindow(final ParamsChartWindow paramsChartWindow)
    {
        final boolean enabled = ParamsInd.sEnabled;
        final String styleText;
        // Example: with the flag clear, style 0 picks entry 16. Style 1 picks entry 17 whatever
        // the flag. With the flag set, style 0 falls through to entry 10.
        if (!enabled && this.mSlowStyle == 0)
        {
            styleText = SynevioLocales.getText2(strings[13], strings[16]);
        }
        else if (this.mSlowStyle == 1)
        {
            styleText = SynevioLocales.getText2(strings[13], strings[17]);
        }
        else
        {
            styleText = SynevioLocales.getText2(strings[13], strings[10]);
        }
        final String style = new StringBuilder("").append(styleText).toString();
        // Default centering text is entry 12. With the flag clear, a value of 1 picks entry 15 and
        // a value of 2 picks entry 11.
        String center = new StringBuilder("").append(SynevioLocales.getText2(strings[18], strings[12])).toString();
        if (!enabled && this.mCentered == 1)
        {
            center = new StringBuilder("").append(SynevioLocales.getText2(strings[18], strings[15])).toString();
        }
        // with the flag set, a centered value of 1 takes the text otherwise used for 2
        else if (this.mCentered == (enabled ? 1 : 2))
        {
            center = new StringBuilder("").append(SynevioLocales.getText2(strings[18], strings[11])).toString();
        }
        // The display name is a prefix text, then the bar count, then the style and centering
        // texts. With the defaults, 12 comes after the prefix.
        this.mIndName = new StringBuilder(String.valueOf(SynevioLocales.getText2(strings[7], strings[14])))
                .append("").append(this.mSlowBars).append(style).append(center).append("").toString();
        // Called after mIndName is set, so the base sees the new name.
        super.updateWindow(paramsChartWindow);
    }

    @Override
    public void setChartNum(final int chartNum)
    {
        super.setChartNum(chartNum);
    }

    @Override
    public void detachFromTab(final ParamsChartTab paramsChartTab)
    {
        // With the flag set, updateForTab writes mLabels[0] without making a new array, so the
        // one-slot array made here must exist first.
        this.mLabels = new ChartLine[1];
        this.mSeries = new PlotSettings[0];
        this.updateForTab(paramsChartTab);
    }

    @Override
    public void updateForTab(final ParamsChartTab paramsChartTab)
    {
        // Builds the name first, then finds the source and configures the series that the line
        // below draws.
        this.updateWindow(paramsChartTab.mPCW);
        this.attachToTab(paramsChartTab);
        if (!ParamsInd.sEnabled)
        {
            if (this.indicator == null)
            {
                // With the flag clear and no source, the indicator shows no line.
                this.mLabels = new ChartLine[0];
                return;
            }
            this.mLabels = new ChartLine[1];
        }
        // The line draws the series in mSlowColor, and its width comes from the settings.
        this.mLabels[0] = new ChartLine(this.seriesIndicator, this.mSlowColor, 1);
        this.mLabels[0].lineWidth = this.mLineWidth;
        this.mLabels[0].label = SynevioLocales.getText2(strings[7], strings[6]);
        this.mLabels[0].subjectId = this.mSubjectId;
    }

    @Override
    public ParamsInputPanel createInputPanel(final ParamsChartWindow paramsChartWindow,
                                           final ParamsChartTab paramsChartTab, final ChartContext chartContext)
    {
        return new BestLineSettingsPanel(paramsChartWindow, paramsChartTab, this);
    }

    @Override
    public boolean startsWithId(final String s, final Collection<String> list)
    {
        // With the flag clear, a match also adds the subject id to the list, so callers learn
        // which source this line uses.
        boolean b = super.startsWithId(s, list);
        if (!ParamsInd.sEnabled)
        {
            if (b)
            {
                list.add(this.mSubjectId);
                return true;
            }
            b = false;
        }
        return b;
    }

    @Override
    public void collectMap(final HashMap<String, String> hashMap)
    {
        // Renames the subject through an old-to-new map; an id missing from the map stays as it
        // is.
        final String s = hashMap.get(this.mSubjectId);
        if (s != null)
        {
            this.mSubjectId = s;
        }
    }

    @Override
    public void collectEntries(final HashMap<String, String> hashMap, final Class<?> clazz)
    {
        super.collectEntries(hashMap, clazz);
        // Matches when clazz is IndicatorWeights or one of its supertypes. The key is mId followed
        // by entry 8, the same key findIndicator accepts.
        if (!ParamsInd.sEnabled && clazz.isAssignableFrom(IndicatorWeights.class))
        {
            hashMap.put(new StringBuilder(String.valueOf(this.mId)).append(strings[8]).toString(), this.mIndName);
        }
    }

    @Override
    public Indicator findIndicator(final String s)
    {
        final Indicator indicator = super.findIndicator(s);
        if (!ParamsInd.sEnabled)
        {
            if (indicator == null)
            {
                // Lets the key published by collectEntries resolve back to the series when the
                // base finds nothing.
                if (s.equals(new StringBuilder(String.valueOf(this.mId)).append(strings[8]).toString()))
                {
                    return this.seriesIndicator;
                }
                return null;
            }
        }
        return indicator;
    }

    @Override
    public void writeExternal(final ObjectOutput objectOutput) throws IOException
    {
        super.writeExternal(objectOutput);
        // The version goes before the fields, and readExternal reads them in this exact order.
        objectOutput.writeLong(7L);
        objectOutput.writeInt(this.mSlowBars);
        objectOutput.writeInt(this.mSlowStyle);
        objectOutput.writeInt(this.mCentered);
        objectOutput.writeObject(this.mSlowColor);
        objectOutput.writeInt(this.mLineWidth);
        objectOutput.writeUTF(this.mSubjectId);
    }

    @Override
    public void readExternal(final ObjectInput objectInput) throws IOException, ClassNotFoundException
    {
        super.readExternal(objectInput);
        // With the flag set, only version 7 or later reads the fields. Example: version 3 gives
        // -1, so the current values stay.
        final long version = objectInput.readLong();
        int comparison = ((version < 7L) ? -1 : ((version == 7L) ? 0 : 1));
        // With the flag clear, versions above 7 throw. Versions 1 to 7 are then compared against 1
        // and read the fields, while version 0 or below skips them.
        if (!ParamsInd.sEnabled)
        {
            if (comparison > 0)
            {
                throw new IOException(strings[5]);
            }
            comparison = ((version < 1L) ? -1 : ((version == 1L) ? 0 : 1));
        }
        if (comparison >= 0)
        {
            // Same order as writeExternal; a mismatch would shift every later value.
            this.mSlowBars = objectInput.readInt();
            this.mSlowStyle = objectInput.readInt();
            this.mCentered = objectInput.readInt();
            this.mSlowColor = (Color) objectInput.readObject();
            this.mLineWidth = objectInput.readInt();
            this.mSubjectId = objectInput.readUTF();
        }
    }

    // Decodes the XOR-obfuscated string table.
    static
    {
        final String[] encoded = new String[] {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            final char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++)
            {
                final int key;
                // The key repeats every five characters, chosen by position within each entry.
                switch (position % 5)
                {
                    case 0:
                    {
                        key = 13;
                        break;
                    }
                    case 1:
                    {
                        key = 114;
                        break;
                    }
                    case 2:
                    {
                        key = 121;
                        break;
                    }
                    case 3:
                    {
                        key = 37;
                        break;
                    }
                    default:
                    {
                        key = 71;
                        break;
                    }
                }
                // XOR with the same key cycle is its own inverse.
                chars[position] = (char) (chars[position] ^ key);
            }
            // Interning makes equal entries share one String instance.
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}
