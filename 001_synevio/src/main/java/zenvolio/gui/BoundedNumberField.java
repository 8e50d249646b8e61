package zenvolio.gui;

import javax.swing.JTextField;

/** A text field that takes only a number between its minimum and its maximum, and tells its action listeners of each change. */
public class BoundedNumberField extends JTextField {
	private static final long serialVersionUID = 1L;

	public double minimum;
	public double maximum;

	public BoundedNumberField(double minimum, double maximum) {
		this.minimum = minimum;
		this.maximum = maximum;
		setDocument(new BoundedNumberDocument(this));
	}

	void textChanged() {
		fireActionPerformed();
	}
}
