/*
 * Text field for instrument symbols that keeps two texts. rawText holds the resolved symbol that
 * getText returns, and the displayed text is produced from it by Utils.decodeSymbol and returned
 * by getDisplayText. setText uppercases its input and resolves it through the client's security
 * definitions, and pressing Enter runs the shown text through the same path. Its font and border
 * match BorderedTextField.
 */
package synevio.guiBuilder;

import synevio.Lorritix;
import synevio.FilteredTextField;
import synevio.TextReceiver;
import synevio.orderentry.tables.TableFonts;
import synevio.types.Utils;
import synevio.types.trading.ExchangeNameAliases;
import synevio.types.trading.SecurityDefinition;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.geom.Line2D;
import java.util.List;

public class SymbolTextField extends FilteredTextField 
implements TextReceiver, ActionListener, FocusListener {

	private static final long serialVersionUID = 1L;
	
	public String rawText="";

	public SymbolTextField() {
	    super();
		setFont(TableFonts.font);
		addActionListener(this);
		addFocusListener(this);
        setOpaque(true);
	}
	
	
	public void showText(String value) {
		setText(value);
	}
	
	public void showTexts(List<String> values) {
		showText(values.get(0));	    
	}
	
	public String getDisplayText() {
		return super.getText();
	}
	
	public String getText() {
		return rawText;	
	}

	public void setText(String value) {
		// A null value throws NullPointerException here.
		value = value.toUpperCase();
		// Repeating the current raw text does no lookup and leaves the display alone.
		if (rawText != null && rawText.equals(value)) {
			return;
		}
		// Without an exchange part, the whole input is looked up. With one, the ISO alias of the
		// exchange is tried first and the exchange as typed second. A match replaces the input
		// with its exchange symbol; with no match the uppercased input is kept.
		if (Utils.decodeExchange(value).length() == 0) {
			//First see if there's an exact match.
			SecurityDefinition def = Lorritix.client.getSecurityDefinition(value);
			if (def != null) {
				value = def.getExchSym();
			}
		} else {
			SecurityDefinition def2 = Lorritix.client.getSecurityDefinition(ExchangeNameAliases.iso(Utils.decodeExchange(value)), Utils.decodeSymbol(value));
			if (def2 == null) {
				// Fall back to the exchange code as given.
				def2 = Lorritix.client.getSecurityDefinition(Utils.decodeExchange(value), Utils.decodeSymbol(value));
			}
			if (def2 != null) {
				value = def2.getExchSym();
			}
		}
		// rawText is set before the display update, so anything reacting to that update reads the
		// new value through getText. It is set again afterwards, so it still holds the resolved
		// value when setText returns.
		this.rawText = value; 
		super.setText(Utils.decodeSymbol(value));
		this.rawText = value;
	}

	
	    public void actionPerformed(ActionEvent e) {
		// The shown text is uppercased and resolved again, so after Enter rawText reflects what is
		// in the field.
		String value = getDisplayText().toUpperCase();
		setText(value);
	}

	public void focusGained(FocusEvent e) {
	}

	public void focusLost(FocusEvent e) {
	}


    protected void paintBorder(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        g2d.setStroke(new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL));
        g2d.setColor(Color.gray);
        Line2D.Double line2d = new Line2D.Double();
        // Left.
        line2d.setLine(0,0,0,getHeight());
        g2d.draw(line2d);
        // Top.
        line2d.setLine(0,0,getWidth(),0);
        g2d.draw(line2d);
        // Bottom.
        line2d.setLine(0,getHeight() - 1, getWidth(), getHeight() - 1);
        g2d.draw(line2d);
    }
    
}
