/*
 * Builds a quantity spinner from a title label, an increment button, a centered value field and a
 * decrement button, laid out with GroupLayout. When editable, all four sit in one baseline-aligned
 * row with the right-aligned title first. Otherwise the centered title sits above the row of
 * buttons and field. The labels table supplies the icon names for both buttons and a sample string
 * that sizes the field. The state and listener targets come from the QuantitySpinner superclass.
 */
package synevio;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import synevio.utils.ResourceLoader;
import zenvolio.fast.AppContext2;

public class QuantityPanel extends QuantitySpinner {

	private static final long serialVersionUID = 1L;
	/**
	 * By use: 0 to 2 are the increment rollover, pressed and normal icons, 3 is the sample text
	 * for the field width, and 4 to 6 are the decrement pressed, rollover and normal icons.
	 */
	private static final String[] labels = { 
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("")
	}; 

	// Reverses the XOR obfuscation applied to string constants
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			switch(i % 5) {
			case 0: key = 49; break;
			case 1: key = 75; break;
			case 2: key = 102; break;
			case 3: key = 121; break;
			default: key = 108; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	protected void buildComponents() {
		// Any exception is printed and the rest of the build is skipped, so the panel can be left
		// partly laid out.
		try {
			this.setOpaque(false);
			GroupLayout layout = new GroupLayout(this);

			this.setLayout(layout);

			if(editable) {
				Dimension d = this.getPreferredSize();
				d.height = 23;
				d.width = 130;
				this.setBorder(new EmptyBorder(2, 0, 0, 3));

				// The surrounding spaces pad the title away from its neighbours in the single-row
				// layout.
				titleLabel = new JLabel(' ' + label + ' ');	
				titleLabel.setHorizontalAlignment(SwingConstants.RIGHT);

			} else {
				setBorder(new EmptyBorder(4, 10, 2, 10));
				titleLabel = new JLabel(label);
				titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
			}

			titleLabel.setFont(AppContext2.getInstance().getFont(fontSize));

			incrementButton = new JButton();
			incrementButton.setPreferredSize(new Dimension(20, 18));
			incrementButton.setMinimumSize(new Dimension(20, 18));
			incrementButton.setBorder(null);
			incrementButton.setIcon(ResourceLoader.loadIcon(labels[2]));
			incrementButton.setRolloverIcon(ResourceLoader.loadIcon(labels[0]));
			incrementButton.setPressedIcon(ResourceLoader.loadIcon(labels[1]));
			// The two buttons get different listener types, both given this spinner as their
			// target.
			incrementButton.addActionListener(new SpinnerStepListener(this));

			valueField = new BorderedTextField(this);
			valueField.setHorizontalAlignment(JTextField.CENTER);
			// The field starts from the current integer value.
			valueField.setText(Integer.toString(value));
			valueField.setFont(AppContext2.getInstance().getFont(fontSize));

			FontMetrics fm = valueField.getFontMetrics(valueField.getFont());
			// The width comes from the sample text measured in the field's own font, so the field
			// fits that text at any fontSize.
			int w = fm.stringWidth(QuantityPanel.labels[3]);
			valueField.setMinimumSize(new Dimension(w, 18));
			valueField.setPreferredSize(new Dimension(w, 18));

			decrementButton = new JButton();
			decrementButton.setPreferredSize(new Dimension(20, 18));
			decrementButton.setMinimumSize(new Dimension(20, 18));
			decrementButton.setBorder(null);
			decrementButton.setIcon(ResourceLoader.loadIcon(QuantityPanel.labels[6]));
			decrementButton.setRolloverIcon(ResourceLoader.loadIcon(QuantityPanel.labels[5]));
			decrementButton.setPressedIcon(ResourceLoader.loadIcon(QuantityPanel.labels[4]));
			decrementButton.addActionListener(new CounterListener(this));
			this.setIgnoreRepaint(false);
			// Automatic gaps are off, so spacing comes only from the borders and the explicit
			// related gap in the stacked layout.
			layout.setAutoCreateContainerGaps(false);
			layout.setAutoCreateGaps(false);
			if(editable) {

				layout.setHorizontalGroup(layout.createSequentialGroup()
						.addComponent(titleLabel)
						.addComponent(incrementButton)
						.addComponent(valueField)
						.addComponent(decrementButton));

				layout.setVerticalGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(Alignment.BASELINE)
						.addComponent(titleLabel)
								.addComponent(incrementButton)
								.addComponent(valueField)
								.addComponent(decrementButton)));

			} else {

				layout.setHorizontalGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(Alignment.CENTER)
								.addComponent(titleLabel)
								.addGroup(layout
										.createSequentialGroup()
										.addComponent(incrementButton)
										.addComponent(valueField)
										.addComponent(decrementButton))));

				layout.setVerticalGroup(layout
						.createSequentialGroup()
						.addComponent(titleLabel)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(Alignment.BASELINE)
								.addComponent(incrementButton)
								.addComponent(valueField)
								.addComponent(decrementButton)));

			}
			// The buttons and field share one height, and the two buttons share one width.
			layout.linkSize(SwingConstants.VERTICAL, new Component[] {
					this.incrementButton, this.decrementButton, this.valueField
			});
			layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {
					this.incrementButton, this.decrementButton
			});
		} catch(Exception e) {

			e.printStackTrace();
		}
	}
}
