/*
 * Adds externalization to ParamsWindow and supplies an AppConfig built on the window as its
 * component. The stored form is the superclass data followed by one long version, and reading
 * mirrors that order, so the superclass must consume exactly what it wrote before the version is
 * checked.
 */
package synevio;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.swing.JFrame;

import zenvolio.fast.ParamsWindow;

/**
 * Externalizable parameters window.
 */
class SerializableParamsWindow extends ParamsWindow implements Externalizable {

    // Serialization version ID
    private static final long serialVersionUID = 1L;

    private static final String message;

    static {
        // The key cycles through five values by position; the result becomes the message of the
        // IOException for too-new versions.
        char[] s = "".toCharArray();
        int i = 0;
        while (i < s.length) {
            char c;
            switch (i % 5) {
                case 0:
                    c = 0x6d;
                    break;
                case 1:
                    c = 0x0e;
                    break;
                case 2:
                    c = 0x72;
                    break;
                case 3:
                    c = 0x22;
                    break;
                default:
                    c = 0x73;
                    break;
            }
            s[i] = (char) (s[i] ^ c);
            i++;
        }
        message = new String(s).intern();
    }

    public SerializableParamsWindow()
    {
        // Default window: size 1024 by 780 at (10, 10), plus a second point (10, 10) and size 1024
        // by 768.
        super("", new Dimension(1024, 780), new Point(10, 10), true, false, false, false, true, false, false, false, true, new Point(10, 10), new Dimension(1024, 768), true, true, true, true);
    }

    public SerializableParamsWindow(String title, Point location, Dimension dim)
    {
        // The second point and size are clones, so they are separate objects from the caller's
        // location and dim.
        super(title, dim, location, true, false, false, false, true, false, false, false, true, (Point)location.clone(), (Dimension)dim.clone(), true, true, true, true);
    }

    @Override
    public void copyFrom(ParamsWindow javaApp)
    {
        super.copyFrom(javaApp);
        if(!(javaApp instanceof SerializableParamsWindow))
            return;
    }

    @Override
    public Component createComponent(JFrame parent, ParamsWindow javaApp)
    {
        // javaApp must be a SerializableParamsWindow, or the cast throws ClassCastException.
        return new AppConfig((SerializableParamsWindow)javaApp);
    }

    // Written format version is 4
    @Override
    public void writeExternal(ObjectOutput arg0) throws IOException
    {
        super.writeExternal(arg0);
        long serialVersionUID = 4;
        arg0.writeLong(serialVersionUID);
    }

    @Override
    public void readExternal(ObjectInput arg0) throws IOException, ClassNotFoundException
    {
        super.readExternal(arg0);
        // Versions up to 4 are accepted.
        long version = arg0.readLong();
        try {
        if (version > 4L)
            throw new IOException(message);
        } catch (IOException e) {
            throw e;
        }
    }
}
