/*
 * Header panel that restyles an optional toolbar and title label whenever the look and feel
 * changes. The toolbar width is set to an empty label's preferred width, and the title takes its
 * colour and font from UIManager, or from a titled border's defaults.
 */
package synevio.autostrategy;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class HeaderPanel extends JPanel{
	private static final long serialVersionUID = 1L;
	private JToolBar toolbar;
	private JLabel titleLabel;
	private static final String[] resourceKeys = new String[]{decode(""), decode("")}; 

	public HeaderPanel(){
	}

	// XOR-decodes an embedded string constant
	private static String decode(String s) {
		int[] key = {102, 17, 50, 81, 59};
		char[] chars = s.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			chars[n] = (char) (chars[n] ^ key[n % key.length]);
		}
		return new String(chars).intern();
	}
	
	@Override
	public void updateUI(){
		super.updateUI();
		applyLookAndFeel();
	}
	
	private void applyLookAndFeel(){
		// The null checks are needed because JPanel's constructor already calls updateUI before
		// this class's fields are assigned.
		if (toolbar != null) {
			toolbar.setPreferredSize(new Dimension((int)new JLabel("").getPreferredSize().width,  (int)toolbar.getPreferredSize().height));
		}
		if(titleLabel != null){
			Color labelColor = UIManager.getColor(resourceKeys[1]);
			Font labelFont = UIManager.getFont(resourceKeys[0]);
			// Both values fall back together, so a colour from one source is never paired with a
			// font from the other.
			if(labelColor == null || labelFont == null){
				TitledBorder border = new TitledBorder("");
				labelColor = border.getTitleColor();
				labelFont = border.getTitleFont();
			}
			titleLabel.setForeground(labelColor);
			titleLabel.setFont(labelFont);
		}
	}
}
