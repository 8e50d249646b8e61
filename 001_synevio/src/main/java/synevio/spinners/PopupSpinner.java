package synevio.spinners;

import synevio.AmountSpinner;
import synevio.guiBuilder.PriceSpinnerModel;

import java.awt.AWTEvent;

/**
 * Spinner with a popup of values: the events of its popup button go to the handler set on it.
 */
public class PopupSpinner extends AmountSpinner {
    private static final long serialVersionUID = 1L;
    private SpinnerEventHandler popupListener;

    public PopupSpinner(PriceSpinnerModel model) {
        super(model);
    }

    // The handler that shows the popup of values; with one the spinner shows its popup button.
    public void addPopupListener(SpinnerEventHandler listener) {
        this.popupListener = listener;
        updateUI();
    }

    @Override
    public boolean isRestricted() {
        return popupListener != null;
    }

    @Override
    public void handleEvent(AWTEvent evt) {
        if (popupListener != null) {
            popupListener.handleEvent(evt);
        }
    }
}
