/*
 * Describes the formula editor as a ParamsWindow: it fixes the initial size at 688 by 480 at the
 * origin, makes its component through FormulaEditor and saves its state with a version number
 * ahead of the base-class data. createComponent shows FormulaEditor for the given window and
 * returns its shared instance. writeExternal and readExternal must stay symmetric: the long
 * written first is the first value read back.
 */
package synevio.formulaEditor;

import synevio.SynevioLocales;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.swing.JFrame;

import zenvolio.fast.ParamsWindow;

public class FormulaEditorWindow extends ParamsWindow implements Externalizable
{
    private static final long serialVersionUID = 2L;

    /**
     * Public no-argument constructor, which Externalizable needs for reading. The title is a
     * locale lookup keyed by strings[1], and editing, help, resizing and load/save are all
     * enabled.
     */
    public FormulaEditorWindow()
    {
        this(SynevioLocales.getText(strings[1]), true, true, true, true);
    }

    public FormulaEditorWindow(String title, boolean allowEdit, boolean showHelp, boolean allowResize, boolean allowLoadAndSave)
    {
        super(title, new Dimension(688, 480), new Point(0, 0), true, false, false, false, true, true, true, false, true, null, null, allowResize, allowLoadAndSave, allowEdit, showHelp);
    }

    @Override
    public void copyFrom(ParamsWindow window)
    {
        super.copyFrom(window);
        // The base copy always runs; when skipChecks is false, windows of another type stop here.
        if (!FormulaEditor.skipChecks && !(window instanceof FormulaEditorWindow))
        {
            return;
        }
        FormulaEditorWindow x = (FormulaEditorWindow)window;
    }

    @Override
    public Component createComponent(JFrame mainFrame, ParamsWindow window)
    {
        // The cast throws ClassCastException if the window passed is not a FormulaEditorWindow.
        FormulaEditor.show((FormulaEditorWindow)window);
        return FormulaEditor.getInstance();
    }

    /**********************************************************************************************
     * Externalization implementation.
     *********************************************************************************************/
    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Version 4 is written before the base state; readExternal accepts any version up to 4.
        out.writeLong(4L);
        super.writeExternal(out);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        long version = in.readLong();
        // Data from a newer writer is refused with an IOException instead of being handed to the
        // base class to misread.
        if (version > 4L)
        {
            throw new IOException(strings[0]);
        }
        super.readExternal(in);
    }


    private final static String[] strings = { decode(""), decode("") };

    // Reverses the XOR mask applied to the string literals
    private static String decode(String literal)
    {
        // Uses the same per-position scheme with this file's masks; position 8, say, uses 8 % 5 =
        // 3 and mask 14.
        char[] chars = literal.toCharArray();
        int pos = 0;
        while (pos < chars.length) {
            int mask;
            switch (pos % 5)
            {
                case 0:
                    mask = 111;
                    break;
                case 1:
                    mask = 38;
                    break;
                case 2:
                    mask = 72;
                    break;
                case 3:
                    mask = 14;
                    break;
                default:
                    mask = 28;
                    break;
            }
            chars[pos] = (char)(chars[pos] ^ mask);
            pos++;
        }
        return new String(chars).intern();
    }
}
