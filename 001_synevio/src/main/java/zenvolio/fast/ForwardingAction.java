/*
 * Action whose every event is handed to the given `ChartContext`'s `onCancel`, so any button or
 * binding using it cancels through that context.
 */
package zenvolio.fast;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ForwardingAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final ChartContext delegate;

	public ForwardingAction(final ChartContext delegate) {
		super();
		this.delegate = delegate;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		delegate.onCancel(e);
	}
}
