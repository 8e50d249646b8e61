/*
 * Woodies variant of the pivot indicator parameters: it keeps all the state and behaviour of
 * ParamsIndPivot and changes only the pivot style that reset() installs, the base name and the
 * window title. The title is built from a localized text and passed to the parent's
 * updateNameWithSuffix together with the chart window. Its three strings come from a static
 * initializer that runs once when the class loads, so every instance shares the same array.
 */
package zenvolio.fast;

import synevio.SynevioLocales;

public class ParamsIndPivotWoodies extends ParamsIndPivot {
    static final long serialVersionUID = -3624556165886057684L;

    public ParamsIndPivotWoodies() {
    }

    /**
     * Delegates all copying to the parent copy constructor; this class declares no instance fields
     * of its own, so there is nothing else to copy.
     */
    public ParamsIndPivotWoodies(ParamsIndPivot obj) {
        super(obj);
    }

    @Override
    public void reset() {

        super.reset();

        // Set after super.reset() so that the parent's default style is overwritten; swapping
        // these two lines would leave the parent's value in place.
        mPivotStyle = 2;
    }

    @Override
    public ParamsIndPivotWoodies copy() {
        // Returns the subclass type, so a copied entry keeps the overridden reset, name and title
        // behaviour.
        return new ParamsIndPivotWoodies(this);
    }

    @Override
    public String getBaseName() {
        return strings[2];
    }

    @Override
    public void updateWindow(ParamsChartWindow chartWindow) {
        // The localized lookup gets strings[1] with strings[0] as its second argument; the parent
        // then adds its suffix and applies the name to the chart window.
        super.updateNameWithSuffix(SynevioLocales.getText2(strings[1], strings[0]), chartWindow);
    }

    private static final String[] strings;

    static {
        // Fills the three slots in order 0, 1, 2: the switch on nextCase moves index forward after
        // each string is stored, and the last case breaks out of the outer loop. The characters
        // are transformed in place, one per pass, each with a constant picked by its position
        // modulo 5, until pos reaches the length; the result is interned before it is stored.
        String[] decoded = new String[3];
        int index = 0;
        String encoded = "";
        int nextCase = -1;
        decode:
        while (true) {
            int currentCase = nextCase;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            int state;
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] buffer = chars;
                    int at = pos;
                    while (true) {
                        char c = buffer[at];
                        int key;
                        switch (pos % 5) {
                            case 0: {
                                key = 81;
                                break;
                            }
                            case 1: {
                                key = 22;
                                break;
                            }
                            case 2: {
                                key = 33;
                                break;
                            }
                            case 3: {
                                key = 98;
                                break;
                            }
                            default: {
                                key = 104;
                                break;
                            }
                        }
                        buffer[at] = (char) (c ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        buffer = chars;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= pos) {
                    String value = new String(chars).intern();
                    switch (currentCase) {
                        case 0: {
                            decoded[index] = value;
                            index = 2;
                            encoded = "";
                            nextCase = 1;
                            continue decode;
                        }
                        case 1: {
                            decoded[index] = value;
                            break decode;
                        }
                        default: {
                            decoded[index] = value;
                            index = 1;
                            encoded = "";
                            nextCase = 0;
                            continue decode;
                        }
                    }
                }
                state = 0;
            }
        }
        strings = decoded;
    }

}
