/*
 * Change listener for a PopupIconButton's main button. When ParamsInd.sEnabled is false, it does
 * nothing for toggle-style owners; otherwise it syncs the main and arrow button models and
 * revalidates the arrow, stopping early if the sync returns false. When sEnabled is true, it skips
 * both checks and only revalidates the arrow button.
 */
package zenvolio.fast;

import javax.swing.ButtonModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ButtonStateChangeListener implements ChangeListener {
    final PopupIconButton owner;

    ButtonStateChangeListener(PopupIconButton owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        boolean enabled = ParamsInd.sEnabled;
        PopupIconButton popupIconButton = this.owner;
        if (!enabled) {
            if (popupIconButton.useToggle) {
                return;
            } else {
                popupIconButton = this.owner;
            }
        }
        ButtonModel model = popupIconButton.button.getModel();
        ButtonModel arrowModel = this.owner.arrowButton.getModel();
        popupIconButton = this.owner;
        if (!enabled) {
            // The false argument is passed to syncButtonModels, and a false result leaves the
            // arrow button unvalidated.
            if (popupIconButton.syncButtonModels(model, arrowModel, false)) {
                popupIconButton = this.owner;
            } else {
                return;
            }
        }
        popupIconButton.arrowButton.validate();
    }
}
