/*
 * Maps one button's model flags to one of nine state indices, 0 to 8. setButton must be called
 * before getState, which reads the button on every call.
 */
package ui;

import javax.swing.AbstractButton;
import javax.swing.JButton;

public class ToggleStateResolver {
    private AbstractButton button;
    private int plainState = 0;
    private int rolloverState = 1;
    private int pressedState = 2;
    private int disabledState = 3;
    private int selectedState = 4;
    private int selectedRolloverState = 5;
    private int selectedPressedState = 6;
    private int selectedDisabledState = 7;
    private int defaultState = 8;
    boolean defaultFlag = false;


    public ToggleStateResolver() {

    }

    public ToggleStateResolver(boolean defaultFlag) {
        this();
        this.defaultFlag = defaultFlag;
    }


    public int getState() {
        // Selection is checked first. Within it, disabled wins over pressed, which wins over
        // rollover. Unselected buttons use the same order, with the default-button check last.
        if (button.isSelected()) {
            if (!button.isEnabled())
                return selectedDisabledState;
            else if (button.getModel().isPressed())
                return selectedPressedState;
            else if (button.getModel().isRollover())
                return selectedRolloverState;
            else return selectedState;
        } else {
            if (button.isEnabled()) {
                if (button.getModel().isPressed())
                    return pressedState;
                else if (button.getModel().isRollover())
                    return rolloverState;
                else if (defaultFlag && ((JButton) button).isDefaultButton())
                    return defaultState;
                else return plainState;
            } else
                return disabledState;
        }

    }

    public void setButton(AbstractButton button) {
        this.button = button;
    }

    public void setDefaultFlag(boolean defaultFlag) {
        this.defaultFlag = (defaultFlag);
    }

}
