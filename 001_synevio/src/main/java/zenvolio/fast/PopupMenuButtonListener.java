/*
 * Toggles a popup menu below a PopupMenuButton and keeps the button's pressed state in step with
 * it. A click with no menu does nothing, a click while the menu is visible hands off to
 * HideWindowTask2 on the event queue, and otherwise the menu is shown. Becoming visible schedules
 * ButtonPressTask2; becoming invisible clears the pressed flag.
 */
package zenvolio.fast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * แสดงเมนูป็อปอัปใต้ปุ่มเมื่อกด และคืนสถานะปุ่มเมื่อเมนูปิด
 */
class PopupMenuButtonListener implements ActionListener, PopupMenuListener {
	
	final PopupMenuButton owner;

	PopupMenuButtonListener(PopupMenuButton newOwner) {
		owner = newOwner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final boolean enabledFlag = ParamsInd.sEnabled;
		JPopupMenu menu = PopupMenuButton.getPopupMenu(owner);
		if (!enabledFlag) {
			if (menu == null) {
				return;
			}
			menu = PopupMenuButton.getPopupMenu(owner);
		}
		if (!enabledFlag) {
			if (!menu.isVisible()) {
			} else {
				// เมนูเปิดอยู่แล้ว ให้จัดการภายหลังใน event queue
				SwingUtilities.invokeLater(new HideWindowTask2(this));
				return;
			}
		}
		owner.getLocationOnScreen();
		// A y offset of the button's height puts the menu's top edge at the button's bottom-left
		// corner.
		PopupMenuButton.getPopupMenu(owner).show(owner,
				0, owner.getHeight());
	}

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		// ตั้งสถานะปุ่มภายหลังใน event queue
		SwingUtilities.invokeLater(new ButtonPressTask2(owner));
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		owner.getModel().setPressed(false);
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {
	}

	static PopupMenuButton getOwner(PopupMenuButtonListener self) {
		return self.owner;
	}

}
