/*
 * Single-selection JList that installs a CheckBoxListRenderer2 and a CheckBoxListMouseHandler,
 * each bound to this list.
 */
package zenvolio.gui;

import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

@SuppressWarnings({ "serial", "rawtypes" })
public class SelectableList extends JList
{
	// One shared 1-pixel empty border for all instances.
	protected static Border emptyBorder = new EmptyBorder(1, 1, 1, 1);

	public SelectableList()
	{
		setCellRenderer(new CheckBoxListRenderer2(this));
		addMouseListener(new CheckBoxListMouseHandler(this));
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
	
}
