/*
 * Settings panel for a change-of-direction signal built on SignalSettingsPanel. initHook names
 * ChgDirIndicator as the selected class and adds one localized parameter title. buildLayout keeps
 * a typed view of sourceParams before the inherited layout runs. checkValue adds nothing beyond
 * the inherited check when that check passes. The other overrides pass straight to the superclass.
 * Text keys come from strings4, filled once by the static block.
 */
package zenvolio.fast;

import synevio.SynevioLocales;

import javax.swing.GroupLayout;
import javax.swing.JOptionPane;

public class ParamsGenericSignalPanel extends SignalSettingsPanel
{

    private static final long serialVersionUID = 1L;
    /**
     * Typed alias of sourceParams, set at the start of buildLayout.
     */
    ParamsSigIndChgDir signal2;
    private static final String strings4[];

    static
    {
        // Decodes the masked string table.
        String encoded[] = { "", "", "", "" };
        String decoded[] = new String[4];
        for (int index = 0; index < encoded.length; index++)
        {
            char chars[] = encoded[index].toCharArray();
            int pos = 0;
            while (pos < chars.length)
            {
                int key;
                // The key cycles every five characters, so position 7 takes the case-2 key; XOR
                // with the same key turns each masked character back into the plain one.
                switch (pos % 5)
                {
                case 0:
                    key = 45;
                    break;

                case 1:
                    key = 9;
                    break;

                case 2:
                    key = 37;
                    break;

                case 3:
                    key = 41;
                    break;

                default:
                    key = 5;
                    break;
                }
                chars[pos] = (char)(chars[pos] ^ key);
                pos++;
            }
            // Interning makes equal table entries share one String instance.
            decoded[index] = (new String(chars)).intern();
        }
        strings4 = decoded;
    }

    public ParamsGenericSignalPanel(ParamsChartWindow window, ParamsChartTab tab, ParamsIndGenericSignal signal)
    {
        super(window, tab, signal);
    }

    @Override
    protected void initHook()
    {
        super.initHook();
        selectedClassName = zenvolio.signal.imps.ChgDirIndicator.class.getCanonicalName();
        // Maps the title key in strings4[0] to text looked up by SynevioLocales.getText2 with
        // strings4[2] and strings4[1].
        paramTitles.put(strings4[0], SynevioLocales.getText2(strings4[2], strings4[1]));
    }

    @Override
    protected void buildLayout()
    {
        // The cast is outside the try, so a sourceParams of another type throws ClassCastException
        // to the caller instead of being printed.
        signal2 = (ParamsSigIndChgDir)sourceParams;
        try
        {
            // Errors from the inherited layout are printed and swallowed, so the panel can be left
            // partly built without the caller knowing.
            super.buildLayout();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    @Override
    public void addHorizontalHeader(GroupLayout layout, javax.swing.GroupLayout.ParallelGroup group)
    {
        super.addHorizontalHeader(layout, group);
    }

    @Override
    public void addHorizontalFooter(GroupLayout layout, javax.swing.GroupLayout.ParallelGroup group)
    {
        super.addHorizontalFooter(layout, group);
    }

    @Override
    public void addVerticalHeader(GroupLayout layout, javax.swing.GroupLayout.SequentialGroup group)
    {
        super.addVerticalHeader(layout, group);
    }

    @Override
    public void addVerticalParam(GroupLayout layout, javax.swing.GroupLayout.SequentialGroup group, String s)
    {
        super.addVerticalParam(layout, group, s);
    }

    @Override
    public void addVerticalFooter(GroupLayout layout, javax.swing.GroupLayout.SequentialGroup group)
    {
        super.addVerticalFooter(layout, group);
    }

    @Override
    public void addVerticalTail(GroupLayout layout, javax.swing.GroupLayout.SequentialGroup group)
    {
        super.addVerticalTail(layout, group);
    }

    @Override
    public void layoutExtra(GroupLayout layout, javax.swing.GroupLayout.SequentialGroup group)
    {
        super.layoutExtra(layout, group);
    }

    @Override
    public void populate()
    {
        super.populate();
    }

    @Override
    public boolean checkValue()
    {
        boolean enabled = ParamsInd.sEnabled;
        boolean valid = super.checkValue();
        boolean result = valid;
        if (!enabled)
        {
            if (result)
            {
                // message is null, so when the inherited check passes this returns true; when it
                // fails, result keeps the false value.
                String message = null;
                if (!enabled)
                {
                    if (message == null)
                    {
                        return true;
                    }
                    // Message type 0 is JOptionPane.ERROR_MESSAGE; the title is localized from
                    // strings4[3].
                    JOptionPane.showMessageDialog(this, message, SynevioLocales.getText(strings4[3]), 0);
                }
                return false;
            }
            result = valid;
        }
        return result;
    }

    @Override
    public void applyChanges()
    {
        super.applyChanges();
    }
}
