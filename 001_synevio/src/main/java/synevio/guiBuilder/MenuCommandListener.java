/*
 * Menu item listener that shows the item's action command as text in the security panel's editor,
 * then stores the same string as the panel's value through setValue2.
 */
package synevio.guiBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class MenuCommandListener implements ActionListener
{

	final SecurityPanel owner;

	MenuCommandListener(SecurityPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		JMenuItem mi = (JMenuItem) e.getSource();
		String s = mi.getActionCommand();
		this.owner.getEditor().showText(s);
		this.owner.setValue2((Object) s);
	}
}
