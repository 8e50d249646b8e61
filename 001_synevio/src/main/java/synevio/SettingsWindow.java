/*
 * Persistable parameter window for the trade view. It carries a mode integer and a PersistentState
 * on top of ParamsWindow's fields, copies both in copyFrom, and builds its on-screen component by
 * showing the shared TradeWindow. Serialization writes a version number, then the superclass data,
 * the mode and the state object. On reading, the version is checked, and streams older than
 * version 3 skip the parts they lack. The title is always taken from SynevioLocales using a key
 * from a table decoded at class load.
 */
package synevio;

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

public class SettingsWindow extends ParamsWindow implements Externalizable
{
    private static final long serialVersionUID = 0x0000000000000001L;
    int mode;
    public PersistentState content;

    public SettingsWindow()
    {
        // Default used for Externalizable instantiation: a localized title, placed at the origin,
        // 1008 by 262, visible.
        this(SynevioLocales.getText(ENCODED_DATA[0]), new Point(0, 0), new Dimension(1008, 262), true);
    }

    public SettingsWindow(String title, Point location, Dimension size, boolean visible)
    {
        super(title);
        this.location = location;
        this.size = size;
        this.visible = visible;
        // Mode starts at 1 and a fresh state object is created, so content is set before any
        // copyFrom or readExternal.
        this.mode = 1;
        content = new PersistentState();
    }

    @Override
    public void copyFrom(ParamsWindow source)
    {
        super.copyFrom(source);
        // Superclass fields are copied from any ParamsWindow, but mode and state only when the
        // source is also a SettingsWindow.
        if (!(source instanceof SettingsWindow))
            return;
        SettingsWindow other = (SettingsWindow)source;
        this.mode = other.mode;
        // State is copied into the existing object rather than replacing the reference.
        content.copyFrom(other.content);
    }

    @Override
    public Component createComponent(JFrame chartFrame, ParamsWindow window)
    {
        // Shows or updates the shared TradeWindow for this window and frame, then returns its
        // static instance as the component.
        TradeWindow.showWindow((SettingsWindow)window, chartFrame);
        return TradeWindow.instance;
    }

    public void writeExternal(ObjectOutput stream) throws IOException
    {
        // Writes format version 4; readExternal rejects anything higher.
        stream.writeLong(0x0000000000000004L);
        super.writeExternal(stream);
        stream.writeInt(this.mode);
        stream.writeObject(this.content);
    }

    public void readExternal(ObjectInput stream) throws IOException, ClassNotFoundException
    {
        final long formatVersion = stream.readLong();
        if (formatVersion > 0x0000000000000004L)
            throw new IOException(ENCODED_DATA[1]);
        // Streams older than version 3 carry no superclass data, so only the mode is read, and
        // location, size and state keep their constructor defaults.
        if (formatVersion >= 0x0000000000000003L)
        {
            super.readExternal(stream);
            // The stored title is overwritten with the current localized text, so a restored
            // window follows the current language.
            this.title = SynevioLocales.getText(ENCODED_DATA[0]);
        }
        this.mode = stream.readInt();
        // Versions 3 and 4 both read the state last, matching the write order.
        if (formatVersion >= 0x0000000000000003L)
            this.content = (PersistentState)stream.readObject();
    }

    private static final String[] ENCODED_DATA = new String[] {
        decode(""),
        decode(""),
    };

    // XORs each character with a rolling five-value key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 107;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
