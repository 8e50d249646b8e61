/*
 * Window parameter set that adds an ordered set of symbols to ParamsWindow's state and serializes
 * both through Externalizable under a version number. copyFrom clones the symbol set from another
 * SymbolSetWindow. createComponent hands the parameters to SymbolSetWindowListDialog and returns
 * its panel, and readExternal accepts streams up to version 4. The default title and an error
 * message come from two strings decoded at class initialization.
 */
package synevio;

import synevio.SynevioLocales;

import java.awt.Dimension;
import java.awt.Point;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JFrame;

import zenvolio.fast.ParamsWindow;

public class SymbolSetWindow extends ParamsWindow implements Externalizable {

    private static final long serialVersionUID = 2L;

    /**
     * LinkedHashSet drops duplicate symbols and keeps insertion order, which writeExternal
     * preserves in the stream.
     */
    Set<String> symbols = new LinkedHashSet<String>();

    public SymbolSetWindow() {
        // The no-argument constructor, which Externalizable needs for reading, uses the localized
        // strings[0] title with all four boolean arguments true.
        this(SynevioLocales.getText(strings[0]), true, true, true, true);
    }

    public SymbolSetWindow(String in_ContainerTitle1, boolean in_ResizablePosition,
            boolean in_ResizableDimension, boolean in_VisiblePosition, boolean in_VisibleDimension) {
        // Passes a fixed Dimension of 688 by 480 and a Point at the origin, together with the
        // caller's position and dimension flags.
        super(in_ContainerTitle1, new Dimension(688, 480), new Point(0, 0), false, false, false,
                false, true, true, true, false, true, null, null, in_VisiblePosition,
                in_VisibleDimension, in_ResizablePosition, in_ResizableDimension);
    }

    @Override
    public void copyFrom(ParamsWindow in_Src1) {
        super.copyFrom(in_Src1);
        // The base state is copied from any source, but symbols are copied only when the source is
        // also a SymbolSetWindow; otherwise this window keeps its own set.
        if (!(in_Src1 instanceof SymbolSetWindow))
            return;
        SymbolSetWindow src = (SymbolSetWindow) in_Src1;
        // A new set stops this window sharing the source's collection, so later changes to either
        // set do not reach the other.
        this.symbols = new LinkedHashSet<String>();
        symbols.addAll(src.symbols);
    }

    @Override
    public java.awt.Component createComponent(JFrame frame, ParamsWindow params) {
        // The parameters go to SymbolSetWindowListDialog through a static call before its panel is
        // fetched.
        SymbolSetWindowListDialog.setParams((SymbolSetWindow) params);
        return SymbolSetWindowListDialog.getPanel();
    }

    @Override
    public void writeExternal(ObjectOutput out_Stream1) throws IOException {
        // Stream layout: version 4, then the base ParamsWindow state, then the symbol count, then
        // each symbol as UTF.
        out_Stream1.writeLong(4L);
        super.writeExternal(out_Stream1);
        out_Stream1.writeInt(symbols.size());
        for (String p : symbols)
            out_Stream1.writeUTF(p);
    }

    @Override
    public void readExternal(ObjectInput in_Stream1) throws IOException, ClassNotFoundException {
        // A version above 4 throws IOException with strings[1]. Version 3 reads only the base
        // state, a version below 3 has nothing after the version number, and symbols are read only
        // from version 4.
        long version = in_Stream1.readLong();
        if (version > 4L)
            throw new IOException(strings[1]);
        if (version >= 3L)
            super.readExternal(in_Stream1);
        if (version >= 4L) {
            int numSymbols = in_Stream1.readInt();
            for (int i = 0; i < numSymbols; i++) {
                String p = in_Stream1.readUTF();
                // Symbols are added to the current set without clearing it first, so a freshly
                // constructed instance ends up holding just the stored symbols.
                symbols.add(p);
            }
        }
    }

    private static final String[] strings;
    static {
        String[] obffuscatedStrings = new String[2];
        {
            obffuscatedStrings[0] = decode("");
            obffuscatedStrings[1] = decode("");
        }
        strings = obffuscatedStrings;
    }

    /* Reverses the XOR with a key that repeats every five characters. */
    private static String decode(String s) {
        // Same XOR pass with the key cycle 2, 4, 92, 92, 24; for example, index 6 gives 6 % 5 = 1
        // and key 4.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 2;
                break;
            case 1:
                key = 4;
                break;
            case 2:
                key = 92;
                break;
            case 3:
                key = 92;
                break;
            default:
                key = 24;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
