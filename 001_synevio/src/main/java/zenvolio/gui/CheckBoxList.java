package zenvolio.gui;

import javax.swing.JList;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/** A list of check boxes, each in a panel of its own. */
@SuppressWarnings({ "serial", "rawtypes" })
public class CheckBoxList extends JList {
	protected static Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

	public CheckBoxList() {
		setCellRenderer(new CheckBoxListRenderer(this));
	}
}
