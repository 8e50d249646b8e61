/*
 * Supplies text and an icon for a chart line's signal value. describe looks the signal up by the
 * absolute value of value and joins text fragments, a localized message that carries the signal's
 * name, oldValue, and the time formatted by the ColorScheme. icon returns a half-size copy of the
 * signal's icon and keeps it between calls.
 */
package zenvolio.fast;

import synevio.types.ColorScheme;
import synevio.SynevioLocales;
import zenvolio.gui.ChartLine;
import zenvolio.gui.ValueDescriber;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class SignalIconProvider extends ValueDescriber {
    @Override
    public String describe(final ChartLine line,
                           final double    newValue,
                           final String    oldValue,
                           final double    time,
                           final ColorScheme color,
                           final int       value) {

        // Because of Math.abs, the values 3 and -3 name the same signal.
        final String name = zenvolio.signal.SignalIndicator.getSignal(Math.abs(value)).name;

        return strings[1]

                + SynevioLocales.getText2WithArgs(strings[3], strings[0], new Object[] { name })

                + strings[2]

                + oldValue

                + strings[4]

                + color.format(time);
    }

    /**
     * The last scaled icon built by icon(), reused while the requested value matches level.
     */
    Icon icon;
    /**
     * Index of the signal whose icon is held in icon; icon starts as null, so the first call
     * always builds one.
     */
    int level;

    @Override
    public Icon icon(final ChartLine  line,
                     final double     newValue,
                     final String     oldValue,
                     final double     time,
                     final ColorScheme color,
                     final int        value) {

        if (ParamsInd.sEnabled || value != level || icon == null) {
            final zenvolio.signal.imps.SignatureParser type = zenvolio.signal.SignalIndicator.getSignal(ParamsInd.sEnabled ? value : Math.abs(value));
            final Image                img       = type.icon.getImage();
            final int                  oldHeight = type.icon.getIconHeight();
            final int                  oldWidth  = type.icon.getIconWidth();

            // Width and height are halved with integer division, so a 33 by 21 icon becomes 16 by
            // 10, and smooth scaling is requested.
            icon = new ImageIcon(img.getScaledInstance(oldWidth / 2, oldHeight / 2, java.awt.Image.SCALE_SMOOTH));
            level = type.index;
        }

        return icon;
    }

    private static final String[] strings;

    // XOR-decodes the obfuscated text fragments
    static {
        final String[] encoded = { "", "", "", "", "" };

        strings = new String[encoded.length];

        // Each fragment is decoded the same way, with the key chosen by char index mod 5, and is
        // stored at its own index so that describe can pick fragments by position.
        for (int i = 0; i < encoded.length; i++) {
            final char[] chars = encoded[i].toCharArray();
            int n = 0;

            while (n < chars.length) {
                final int n2;

                switch (n % 5) {
                case 0:
                    n2 = 111;

                    break;
                case 1:
                    n2 = 103;

                    break;
                case 2:
                    n2 = 47;

                    break;
                case 3:
                    n2 = 55;

                    break;
                default:
                    n2 = 44;
                }

                chars[n] = (char)(chars[n] ^ n2);

                ++n;
            }

            strings[i] = new String(chars).intern();
        }
    }
}
