/*
 * Checks the preferred size of a panel that StackLayout lays out with two labels.
 */
package synevio;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

/** Components stacked one under the other. */
public class StackLayoutTest {

	@Test
	public void thePreferredSizeHoldsTheStackedComponents() {
		JPanel panel = new JPanel(new StackLayout(3));
		for (int width : new int[] { 40, 60 }) {
			JLabel label = new JLabel();
			label.setPreferredSize(new Dimension(width, 20));
			panel.add(label);
		}
		// Width is the wider label, 60. Height 43 is the two 20-pixel labels plus 3, the number
		// given to StackLayout, once between them.
		assertEquals(new Dimension(60, 43), panel.getPreferredSize());
	}
}
