/*
 * Holds one retracement level as a percent plus an enabled flag, and stores it through
 * Externalizable in a fixed order: a long version, then the flag, then the percent. readExternal
 * must read these fields in the same order that writeExternal writes them.
 */
package zenvolio.fast;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class RetracementValue
        implements Externalizable {
    private static final long serialVersionUID = 1L;

    public double  percent; 
    public boolean enabled;

    /**
     * Externalizable needs this public no-argument constructor to create the instance before
     * readExternal fills it; until then the value is disabled.
     */
    public RetracementValue() {
        enabled = false;
        percent = -876542310.0;
    }

    public RetracementValue(final double percent, final boolean enabled) {
        this.enabled = enabled;
        this.percent = percent;
    }

    @Override
    public void writeExternal(final ObjectOutput out) throws IOException {
        out.writeLong(1);
        out.writeBoolean(enabled);
        out.writeDouble(percent);
    }

    @Override
    public void readExternal(final ObjectInput in) throws IOException, ClassNotFoundException {
        final long ver = in.readLong();
        if (!ParamsInd.sEnabled) {
            if (ver > 1) {
                throw new IOException(strings);
            }
        }
        // A version of 1 or more reads both fields; a version below 1, such as 0, reads nothing
        // more and keeps the constructor's values.
        if (ver >= 1) {
            enabled = in.readBoolean();
            percent = in.readDouble();
        }
    }

    private static final String strings;

    // XOR-decodes the obfuscated message text
    static {
        final char[] chars = "".toCharArray();
        int n = 0;

        while (n < chars.length) {
            final int n2;

            switch (n % 5) {
                case 0 : {
                    n2 = 93;

                    break;
                }
                case 1 : {
                    n2 = 122;

                    break;
                }
                case 2 : {
                    n2 = 46;

                    break;
                }
                case 3 : {
                    n2 = 118;

                    break;
                }
                default : {
                    n2 = 87;
                }
            }

            chars[n] = (char)(chars[n] ^ n2);

            ++n;
        }

        strings = new String(chars).intern();
    }
}
