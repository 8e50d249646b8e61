/*
 * Swing action that forwards each action event to its target field, which must be set before the
 * first event.
 */
package zenvolio.fast;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DelegatingAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	ActionTarget target;

	@Override
	public void actionPerformed(ActionEvent e) {
		target.actionPerformed(e);
	}

}
