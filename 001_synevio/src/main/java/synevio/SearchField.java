/*
 * Input panel that puts a SymbolLabel and a RoundedButton built around it into a BorderLayout.
 * When the panel gains focus it selects the input's text and passes focus to it, so focusing the
 * panel edits the field directly. getValue returns the typed text, and setHints forwards an
 * exchange and a symbol to the input.
 */
package synevio;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

class SearchField extends JPanel implements FocusListener {
    private static final long serialVersionUID = 1L;
    SymbolLabel input;
    RoundedButton dropdown;
    AlertEditor model;
    final AlertWindow context;
    /**
     * Filled once at class load. Entries 0 and 1 are the layout constraints for the input and the
     * dropdown.
     */
    private static final String[] labels;

    public SearchField(AlertWindow parent, AlertEditor model) {
        super();
        context = parent;
        this.model = model;
        setBorder(new EmptyBorder(2, 2, 2, 0));
        setFocusable(false);
        input = new SymbolLabel(parent, model);
        dropdown = new RoundedButton(parent, input);
        setLayout(new BorderLayout());
        this.add(input, labels[0]);
        this.add(dropdown, labels[1]);
        // This overrides the earlier setFocusable(false), so the panel can receive focus and the
        // listener added next can forward it.
        this.setFocusable(true);
        this.addFocusListener(this);
    }

    @Override
    public Insets getInsets() {
        // This replaces the insets the EmptyBorder would supply, so layout uses zero on three
        // sides and -1 on the right, letting children run one pixel past the right edge.
        return new Insets(0, 0, 0, -1);
    }

    @Override
    public void focusGained(FocusEvent e) {
        input.selectAll();
        input.requestFocus();
    }

    @Override
    public void focusLost(FocusEvent e) {
    }

    public String getValue() {
        // Example: input " ibm " yields "IBM". Upper-casing uses the default locale.
        return input.getText().toUpperCase().trim();
    }

    public void setHints(String exchange, String symbol) {
        input.showExchangeAndSymbol(exchange, symbol);
    }

    // Reverses the XOR obfuscation of string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 75;
                    break;
                default:
                    key = 67;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        labels = new String[] { decode(""), decode("") };
    }
}
