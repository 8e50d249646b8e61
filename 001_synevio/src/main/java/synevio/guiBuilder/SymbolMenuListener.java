/*
 * Menu item listener that shows the item's action command in the tab owner's content, which it
 * casts to SymbolEditor. It then stores the same string as the owner's value through setValue2.
 */
package synevio.guiBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class SymbolMenuListener implements ActionListener
{

	final TabOwner owner;

	SymbolMenuListener(TabOwner owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		JMenuItem mi = (JMenuItem) e.getSource();
		String s = mi.getActionCommand();
		((SymbolEditor) this.owner.getContent()).showText(s);
		this.owner.setValue2((Object) s);
	}
}
