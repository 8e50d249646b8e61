/*
 * Builds a short text for a ChartLine by joining three fixed strings with the line's label, the
 * given format string and the maximum formatted by the ColorScheme. The icon counterpart supplies
 * no icon. The fixed strings are XOR-decoded once in the static block.
 */
package zenvolio.gui;

import javax.swing.Icon;

import synevio.types.ColorScheme;

public class ValueDescriber {
    private static final String[] strings;

    static
    {
        String[] decoded = new String[3];
        String[] encoded = { "", "", "" };
        // Each entry is XOR-ed char by char with a key chosen by index mod 5, then interned.
        for (int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            int length = chars.length;
            int index = 0;
            while (index < length) {
                int key;
                switch (index % 5)
                {
                    case 0:
                        key = 21;
                        break;
                    case 1:
                        key = 109;
                        break;
                    case 2:
                        key = 5;
                        break;
                    case 3:
                        key = 80;
                        break;
                    default:
                        key = 4;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }

    public String describe(final ChartLine chartLine, final double value, final String format,
                           final double maximum, final ColorScheme scheme, final int safeFractionDigits) {
        // format is appended as given, not applied to value. Only maximum is formatted, through
        // the scheme.
        final StringBuilder sb = new StringBuilder(ValueDescriber.strings[1])
                .append(chartLine.label)
                .append(ValueDescriber.strings[2])
                .append(format)
                .append(ValueDescriber.strings[0])
                .append(scheme.format(maximum));
        return sb.toString();
    }

    public Icon icon(final ChartLine chartLine, final double value, final String format, final double maximum, final ColorScheme scheme, final int safeFractionDigits) {
        // Always null, so callers must handle a missing icon.
        return null;
    }
}
