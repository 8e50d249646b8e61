/*
 * Passes each action event unchanged to onOk on the StrategyView given at construction, which
 * stays fixed for the listener's whole lifetime.
 */
package synevio.strategyframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener {
    final StrategyView delegate;

    ForwardingActionListener(StrategyView l) {
        super();
        this.delegate = l;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.delegate.onOk(event);
    }
}
