/*
 * Wraps a UserListener symbol field in a panel. Enter in the field goes through
 * DelegatingActionListener5 to handleAction, which copies the field's symbol into userName. The
 * drop event in handleEvent builds a popup of the exchange symbols in the static
 * securityDefinitions list. The list is shared by every instance, and a SecurityDefinitionLoader
 * thread is started at most once for all of them. Reads and the loading flag are guarded by
 * locking the list itself.
 */
package synevio;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import synevio.spinners.SpinnerEventHandler;
import synevio.types.trading.SecurityDefinition;
import synevio.types.trading.SecurityDefinitionList;

/** A symbol field whose drop button offers the liquid futures; the symbol picked or entered is userName. */
class ActionOwner2 extends JPanel implements SpinnerEventHandler {
	private static final long serialVersionUID = 1L;
	static final SecurityDefinitionList securityDefinitions = new SecurityDefinitionList();
	private static boolean loading;

	final UserListener dispatcher = new UserListener(this);
	final Component focusComponent = dispatcher.textField;
	String userName = "";

	ActionOwner2() {
		super(new BorderLayout());
		dispatcher.setSpinner(this);
		dispatcher.textField.addActionListener(new DelegatingActionListener5(this));
		add(dispatcher, BorderLayout.CENTER);
		// The flag is tested and set while holding the list's lock, so two panels built at once
		// can't both start a loader; the flag is never cleared.
		synchronized (securityDefinitions) {
			if (!loading) {
				loading = true;
				new SecurityDefinitionLoader(this).start();
			}
		}
		SwingUtilities.invokeLater(new FocusRequester2(this));
	}

	void handleAction(ActionEvent event) {
		userName = dispatcher.getSymbol();
	}

	@Override
	public void handleEvent(AWTEvent e) {
		JPopupMenu menu = new JPopupMenu();
		// The menu holds whatever the list contains at this moment, possibly nothing while loading
		// is still in progress; each item's action command is its exchange symbol.
		synchronized (securityDefinitions) {
			for (SecurityDefinition sd : securityDefinitions) {
				JMenuItem item = new JMenuItem(sd.getExchSym());
				item.setActionCommand(sd.getExchSym());
				item.addActionListener(new MenuActionListener(this));
				menu.add(item);
			}
		}
		// The popup opens just below the field, at its bottom-left corner.
		menu.show(dispatcher, 0, dispatcher.getHeight());
	}
}
