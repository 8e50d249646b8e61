/*
 * Text field used inside a QuantitySpinner. It wires focus, key and document listeners to itself
 * and paints a plain gray line border in place of the look-and-feel border.
 */
package synevio;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JTextField;
import javax.swing.border.LineBorder;

class BorderedTextField extends JTextField {
	protected static final long serialVersionUID = 1L;

	final QuantitySpinner owner;
	
	public BorderedTextField(QuantitySpinner spinner) {
		super();
		
		this.owner = spinner;
		
		
		// Each listener receives this field, so it can reach the spinner through getOwner.
		addFocusListener(new FocusCommitListener(this));
		
		addKeyListener(new NumericKeyFilter(this));
		
		getDocument().addDocumentListener(new TextFieldIntListener(this));
	}
	
	/**
	 * Creates a new gray LineBorder on every paint and draws it over the full component bounds.
	 */
	protected void paintBorder(Graphics graphics) {
		LineBorder border = new LineBorder(Color.gray);
		if (border == null)
			return;

		border.paintBorder(this, graphics, 0, 0, getWidth(), getHeight());
	}

	/**
	 * Static accessor that lets the listener classes reach the owning spinner.
	 */
	static QuantitySpinner getOwner(BorderedTextField field) {
		return field.owner;
	}
}
