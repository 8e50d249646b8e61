/*
 * Action listener that opens a shifted copy of an indicator line through the target panel.
 */
package zenvolio.fast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import zenvolio.gui.IndicatorPanel;

class StopPriceAdjustListener implements ActionListener {
    final ActionTarget panel;
    private final ParamsIndLine line;
    private final IndicatorPanel state;

    StopPriceAdjustListener(ActionTarget panel, ParamsIndLine line, IndicatorPanel state) {
        this.panel = panel;
        this.line = line;
        this.state = state;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Works on a duplicate so the original line's stop price is left untouched.
        ParamsIndLine copy = (ParamsIndLine) this.line.duplicate();
        // Raises the stop by one twelfth of the panel's value range; for example, a max of 120 and
        // a min of 60 adds 5.
        copy.mStopPrice += (this.state.maxValue - this.state.minValue) / 12.0d;
        this.panel.openIndicator(copy, true, false);
    }
}
