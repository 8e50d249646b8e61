package ui;

import javax.swing.JSpinner;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * The third button of a restricted amount spinner, beside its plus and minus buttons.
 */
public class SpinnerArrowButton extends BasicArrowButton {
    private static final long serialVersionUID = 1L;
    final JSpinner spinner;

    public SpinnerArrowButton(JSpinner spinner) {
        super(SwingConstants.SOUTH);
        this.spinner = spinner;
        setModel(new ArmedButtonModel(this));
        setFocusable(false);
    }
}
