/*
 * Action whose actionPerformed does nothing, so binding it to a key or control makes that trigger
 * inert.
 */
package synevio.guiBuilder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoOpAction extends AbstractAction {

	final ComboFocusHandler owner;
	private static final long serialVersionUID = 1L;

	NoOpAction(final ComboFocusHandler owner2) {
        this.owner = owner2;
    }
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
    }
}
