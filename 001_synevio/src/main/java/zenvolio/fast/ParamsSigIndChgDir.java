/*
 * Holds the parameters of a chart signal built on ChgDirIndicator: reset binds that indicator
 * class, and copying runs through the base class. updateWindow composes the display name from a
 * localized base string and the name of the source the signal reads. It then copies that name into
 * the first series, and updateForTab (also used on detach) copies it into the first label.
 * Serialized state is the base fields followed by a format version, which readExternal reads back
 * in the same order.
 */
package zenvolio.fast;

import synevio.SynevioLocales;
import zenvolio.indicator.Indicator;
import zenvolio.signal.imps.ChgDirIndicator;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.List;

public class ParamsSigIndChgDir extends ParamsIndGenericSignal implements Externalizable {
    private static final long serialVersionUID = 1;
    /**
     * Indexed by use: 0 is the base name, 1 the localization key, 2 the parameter holding the
     * source key, 3 the suffix of the version error.
     */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode("")
    };

    public ParamsSigIndChgDir() {
    }

    public ParamsSigIndChgDir(ParamsSigIndChgDir src) {
        super(src);
    }

    @Override
    public void reset() {
        super.reset();
        // Runs after super.reset so this class name replaces whatever the base reset left in
        // mIndClassName.
        this.mIndClassName = ChgDirIndicator.class.getCanonicalName();
    }

    @Override
    public void copyFrom(ParamsInd src) {
        // The cast makes a source of any other ParamsInd type fail with ClassCastException before
        // anything is copied.
        super.copyFrom((ParamsSigIndChgDir) src);
    }

    @Override
    public ParamsSigIndChgDir copy() {
        return new ParamsSigIndChgDir(this);
    }

    @Override
    public String getBaseName() {
        return STRINGS[0];
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public void attachToTab(ParamsChartTab tab) {
        super.attachToTab(tab);
    }

    @Override
    public void updateWindow(ParamsChartWindow chartWindow) {
        boolean enabled = ParamsInd.sEnabled;
        // collectNames receives the stored source key; when it returns null the window title names
        // the source, otherwise element 2 of the returned array does.
        String[] found = chartWindow.collectNames(getParamValue(STRINGS[2]));
        String name = found == null ? extractName(chartWindow.title) : extractName(found[2]);
        this.mIndName = String.valueOf(SynevioLocales.getText2(STRINGS[1], getBaseName())) + "" + name + "";
        // Called after the name is composed, so the series label below gets mIndName as it stands
        // after this call.
        ensureUniqueName(chartWindow);
        if (this.mSeries.length > 0 || enabled) {
            if (this.mSeries[0] != null || enabled) {
                this.mSeries[0].label = this.mIndName;
            }
        }
    }

    @Override
    public void collectIndicators(List<Indicator> indicators) {
        super.collectIndicators(indicators);
    }

    @Override
    public void detachFromTab(ParamsChartTab tab) {
        // Detaching does not call the base detachFromTab; it only refreshes the tab so the label
        // carries the current name.
        updateForTab(tab);
    }

    @Override
    public void updateForTab(ParamsChartTab tabParams) {
        super.updateForTab(tabParams);
        if (this.mLabels.length >= 1 || ParamsInd.sEnabled) {
            this.mLabels[0].label = this.mIndName;
        }
    }

    @Override
    public ParamsInputPanel createInputPanel(ParamsChartWindow parent, ParamsChartTab tab, ChartContext chartContext) {
        // chartContext is not used here.
        return new ParamsGenericSignalPanel(parent, tab, this);
    }

    @Override
    public void collectEntries(HashMap<String, String> map, Class<?> indClass) {
        super.collectEntries(map, indClass);
    }

    @Override
    public Indicator findIndicator(String label) {
        Indicator indFind = super.findIndicator(label);
        if (indFind != null || !ParamsInd.sEnabled) {
            return indFind;
        }
        return null;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        // Format version 7 follows the base fields; readExternal accepts any value up to 7.
        out.writeLong(7L);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        long version = in.readLong();
        try {
            // A stream marked 8 or higher raises an IOException whose message starts with the base
            // name; 7 or lower passes.
            if (version > 7L) {
                throw new IOException(String.valueOf(getBaseName()) + STRINGS[3]);
            }
        } catch (IOException e) {
            throw e;
        }
    }

    // Reverses the XOR encoding of the string table
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            // The key repeats every five characters, so index 7 uses the same key as index 2.
            switch (i % 5) {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 73;
                    break;
                default:
                    key = 41;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }
}
