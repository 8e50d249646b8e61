/*
 * Symbol entry panel with an UpperCaseField and a RoundedButton2 beside it in a BorderLayout.
 * setValue sends new text in upper case to the field's runLookup and repaints the optional owner.
 * getValue returns the text normalized into an exchange-and-symbol form. When the panel itself
 * gains focus it passes focus to the text field with all of its text selected, so typing replaces
 * the current entry.
 */
package synevio;

import synevio.types.Utils;
import synevio.types.trading.ExchangeNameAliases;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class SymbolInputPanel extends JPanel implements FocusListener {
	private static final long serialVersionUID = 1L; 
	public UpperCaseField textField;
	protected RoundedButton2 suggestions;
	JComponent owner;

    public SymbolInputPanel() {
    	this(null);
    }

    public SymbolInputPanel(JComponent owner) {
    	this.owner = owner;
    	setBorder(new EmptyBorder(2, 2, 2, 0));
    	setFocusable(false);
        textField = new UpperCaseField(this);
        // The button is built with both the panel and the field it works beside.
        suggestions = new RoundedButton2(this, textField);  
        setLayout(new BorderLayout());
        add(textField,labels[1]);
        add(suggestions, labels[2]);
        OptionChainFrame.openWith(owner, null, Answer.yes, BoolChoice.no, labels[0]);
        setFocusable(true);
        addFocusListener(this);
    }
    
    public String getValue() {
        return normalizeInput();
    }

    public void setValue(String value) {
		// Text equal to the current field text is a no-op, so no lookup or repaint runs for an
		// unchanged value.
		if (value.compareTo(textField.getText()) == 0) return;
		textField.runLookup(value.toUpperCase());
        if (owner == null) return;
        owner.repaint();
    }

    /**
     * <p>Provides a normalized internal representation of the
     * input text.
     */
    public String normalizeInput() {
        String text = textField.getText().toUpperCase().trim(); 
        String exchange = Utils.decodeExchange(text);
        String ticker = Utils.decodeSymbol(text);
        // Only when both the exchange part and the ticker part decode non-empty is the exchange
        // replaced by its ISO alias and the pair encoded again; otherwise the trimmed, upper-cased
        // text is returned as it is.
        return (exchange.length() == 0 || ticker.length() == 0) ? 
        		text :
        		Utils.encodeExchangeAndSymbol(ExchangeNameAliases.iso(exchange), ticker);
    }
    
    public void selectText(){
    	textField.requestFocusInWindow();
    	textField.selectAll();
    }

    public void setVisible(boolean visible) {
        super.setVisible(visible);
    }
    
    public Insets getInsets() {
		// BorderLayout subtracts these insets, so the -1 right inset gives the children one pixel
		// more than the panel's width.
		return new Insets(0,0,0,-1);
	}

	@Override
	public void focusGained(FocusEvent e) {
		textField.selectAll();
		textField.requestFocus();
	}

	@Override
	public void focusLost(FocusEvent e) {		
	}

	// strings are stored XOR-masked with a five-step key
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 72; break;
			case 1: key = 54; break;
			case 2: key = 100; break;
			case 3: key = 27; break;
			default: key = 122; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	private final static String[] labels = {
		 decode(""),
		 decode(""),
		 decode(""),
	};
}
