/*
 * Wraps a delegate listener for a PopupIconButton: on each action it looks up the button's popup
 * menu, queues a task to hide it if it is showing, then forwards the event. The delegate runs
 * before the queued hide, since invokeLater defers it until the current event has finished.
 */
package zenvolio.fast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

class PopupMenuActionListener implements ActionListener {

	final PopupIconButton owner;
	ActionListener delegate;

	public PopupMenuActionListener(PopupIconButton owner, ActionListener delegate) {
		this.owner = owner;
		this.delegate = delegate;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		boolean show_severity = ParamsInd.sEnabled;

		JPopupMenu pm = PopupIconButton.getPopupMenu(PopupMenuActionListener.this.owner);

		// With ParamsInd.sEnabled false, a button without a popup menu does not pass the event on
		// to the delegate at all.
		if (show_severity || pm != null) {

			if (show_severity || pm.isVisible())

				SwingUtilities.invokeLater(new HideWindowTask(this));

			delegate.actionPerformed(e);
		}
	}

	static PopupIconButton getOwner(PopupMenuActionListener listener) {
		return listener.owner;
	}
}
