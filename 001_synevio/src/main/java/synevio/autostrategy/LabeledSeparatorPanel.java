/*
 * Panel that shows a text label followed by a horizontal separator, which stretches across the
 * remaining width, with padding above and below.
 */
package synevio.autostrategy;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class LabeledSeparatorPanel extends JPanel{
	private static final long serialVersionUID = 1L;
	/**
	 * These public statics are read only in the constructor, so changing them affects only panels
	 * created afterwards; the defaults give 7 pixels above, 5 below, a 6-pixel gap before the
	 * separator and 3 after it.
	 */
	public static int topPadding = 7;
	public static int bottomPadding = 5;
	public static int leftInset = 6;
	public static int rightInset = 3; 
	protected final JLabel label = new JLabel();
	protected final JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);

	public LabeledSeparatorPanel(){
		this("");
	}
	public LabeledSeparatorPanel(String label){
		setLayout(new GridBagLayout());
		// A weight of 0 keeps the label at its preferred width, so all extra space goes to the
		// separator.
		add(this.label, new GridBagConstraints(0,0,1,1,0,1,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0));
		add(separator,new GridBagConstraints(1,0,GridBagConstraints.REMAINDER,1,1,1,GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL,new Insets(2,leftInset,0,rightInset),0,0));
		setBorder(BorderFactory.createEmptyBorder(topPadding,0,bottomPadding,0));
		setLabelText(label);
		this.updateUI();
	}

	public void updateUI(){
		super.updateUI();
	}

	public void setLabelText(String val){
		label.setText(val);
	}
}
