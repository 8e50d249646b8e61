/*
 * Selection handler for a signal list. log updates the owner's icon label, tooltip, description
 * area and header for the chosen signal, or shows default text when nothing is chosen. logDetailed
 * keeps the host's signalsById map in step with a signal's flag. Both methods branch on
 * ParamsInd.sEnabled, and all text pieces come from the static strings array.
 */
package zenvolio.fast;

import synevio.SynevioLocales;

import javax.swing.ToolTipManager;

import zenvolio.gui.Logger2;
import zenvolio.signal.imps.SignatureParser;

class SignalSelectionHandler implements Logger2 {
    final SignalListPanel owner;

    SignalSelectionHandler(SignalListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void log(int index, Object value, boolean flag) {
        boolean enabled = ParamsInd.sEnabled;
        // Without a selected signal, the default icon and text are shown.
        emptySelection:
        {
            // With sEnabled false, a non-null value with an index other than -1 jumps past this
            // block to the selected-signal path. With sEnabled true, the default texts are set and
            // execution then falls through to the selected path, so value must still be a
            // SignatureParser.
            if (!enabled) {
                if (value != null && index != -1) {
                    break emptySelection;
                }
                SignalListPanel.getIconLabel(this.owner).setIcon(SignalListPanel.getHost(this.owner).icon);
            }
            // The same translated text fills the tooltip, the description area and the header, and
            // the tooltip is wrapped between strings[2] and strings[5].
            String translated = SynevioLocales.getText(strings[1]);
            SignalListPanel.getIconLabel(this.owner).setToolTipText(strings[2] + translated + strings[5]);
            SignalListPanel.getDescriptionArea(this.owner).setText(translated);
            // Caret at 0 scrolls the description back to its start after the text is replaced.
            SignalListPanel.getDescriptionArea(this.owner).setCaretPosition(0);
            SignalListPanel.getHeaderLabel(this.owner).setText(translated);
            if (!enabled) {
                return;
            }
        }
        SignatureParser parser = (SignatureParser) value;
        SignalListPanel.getIconLabel(this.owner).setIcon(parser.icon);
        // Keeps tooltips visible for 30000 ms, which is 30 seconds.
        ToolTipManager.sharedInstance().setDismissDelay(30000);
        SignalListPanel.getIconLabel(this.owner).setToolTipText(strings[2] + SynevioLocales.getText2(strings[6], parser.name) + strings[5]);
        SignalListPanel.getDescriptionArea(this.owner).setText(SynevioLocales.getText2(strings[6], parser.name));
        SignalListPanel.getDescriptionArea(this.owner).setCaretPosition(0);
        // The header places the signal's localized name between strings[4] and strings[3].
        SignalListPanel.getHeaderLabel(this.owner).setText(strings[4] + SynevioLocales.getText2(strings[0], parser.name) + strings[3]);
    }

    private static final String[] strings;

    @Override
    public void logDetailed(int index, Object value, boolean flag) {
        boolean enabled = ParamsInd.sEnabled;
        SignatureParser parser = (SignatureParser) value;
        // With sEnabled false, a false flag removes the signal's index key from signalsById and a
        // true flag puts the parser under that key. With sEnabled true, the entry is always
        // removed, whatever the flag.
        if (!enabled) {
            if (!flag) {
                SignalListPanel.getHost(this.owner).signalsById.remove(Integer.valueOf(parser.index));
                return;
            }
            SignalListPanel.getHost(this.owner).signalsById.put(parser.index, parser);
        }
        if (!enabled) {
            return;
        }
        SignalListPanel.getHost(this.owner).signalsById.remove(Integer.valueOf(parser.index));
    }

    static {
        strings = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
    }

    // Restores a string that is stored XOR-masked with a five-step key.
    private static String decode(String encoded) {
        // Each char is XORed with the key at position pos % 5, so positions 0 and 5 share a key.
        // Applying the same cycle twice returns the input.
        char[] chars = encoded.toCharArray();
        int pos = 0;
        while (pos < chars.length) {
            int key = switch (pos % 5) {
                case 0 -> 41;
                case 1 -> 27;
                case 2 -> 72;
                case 3 -> 40;
                default -> 52;
            };
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        }
        return new String(chars).intern();
    }
}
