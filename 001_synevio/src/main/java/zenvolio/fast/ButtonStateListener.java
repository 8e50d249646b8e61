package zenvolio.fast;

import javax.swing.AbstractButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Carries the arrow button's rollover and pressed state over to the main button (the toggle button when the
 * {@link PopupIconButton} uses one), so that the two parts look like one button.
 */
class ButtonStateListener implements ChangeListener {
    final PopupIconButton owner;

    ButtonStateListener(PopupIconButton owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        AbstractButton target = owner.useToggle ? owner.toggleButton : owner.button;
        if (owner.syncButtonModels(owner.arrowButton.getModel(), target.getModel(), true)) {
            target.validate();
        }
    }
}
