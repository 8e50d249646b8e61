/*
 * Describes a strategy-manager window to the ParamsWindow framework: its name, kind, path, open
 * mode and revision. copyFrom copies the base fields and then, for a StrategyParamsWindow source,
 * these fields too. createComponent builds an AutoStrategies window for the description and
 * returns its frame. The Externalizable methods read and write nothing.
 */
package synevio.autostrategy;

import synevio.SynevioLocales;

import java.awt.Component;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.swing.JFrame;

import zenvolio.fast.ParamsWindow;

public class StrategyParamsWindow extends ParamsWindow
    implements Externalizable
{
    private static final long serialVersionUID = 1L;

    public String name;
    public String kind;
    public String path;
    public OpenMode mode;
    public long revision;
    private static final String lookupStrings[];

    public StrategyParamsWindow()
    {
        // Defaults to Browse mode, with the title localized from table entry 0, the path from
        // entry 1 and the name from entry 2.
        this(OpenMode.Browse, SynevioLocales.getText(lookupStrings[0]), lookupStrings[1], lookupStrings[2], true);
    }

    /**
     * Note the mapping: state becomes name, isEmbedded sets the inherited visible flag, kind is
     * always table entry 2 and revision starts at 0.
     */
    public StrategyParamsWindow(OpenMode pMode, String title, String pPath, String state, boolean isEmbedded)
    {
        super(title);
        name = state;
        kind = lookupStrings[2];
        path = pPath;
        visible = isEmbedded;
        revision = 0L;
        mode = pMode;
    }

    @Override
    public void copyFrom(ParamsWindow paramswindow)
    {
        super.copyFrom(paramswindow);
        // If the source is some other kind of ParamsWindow, only the base fields are copied.
        if(!StrategyTable.suppressed && !(paramswindow instanceof StrategyParamsWindow))
            return;
        StrategyParamsWindow strategyparamswindow = (StrategyParamsWindow)paramswindow;
        name = strategyparamswindow.name;
        kind = strategyparamswindow.kind;
        path = strategyparamswindow.path;
        revision = strategyparamswindow.revision;
        mode = strategyparamswindow.mode;
    }

    @Override
    public Component createComponent(JFrame jframe, ParamsWindow paramswindow)
    {
        // The passed window must be a StrategyParamsWindow, or the cast fails.
        AutoStrategies autostrategies = AutoStrategies.createWindow((StrategyParamsWindow)paramswindow, jframe);
        return autostrategies.frame;
    }

    @Override
    public void writeExternal(ObjectOutput objectoutput)
        throws IOException
    {
    }

    @Override
    public void readExternal(ObjectInput objectinput)
        throws IOException, ClassNotFoundException
    {
    }

    static {
        // The table is built once when the class loads, before any constructor reads it.
        lookupStrings = new String[] { decode(""), decode(""), decode("") };
    }

    // Decodes an obfuscated string constant.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        // Each character is XORed with a key chosen by its position modulo 5, using this class's
        // own five keys.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 113;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 113;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
