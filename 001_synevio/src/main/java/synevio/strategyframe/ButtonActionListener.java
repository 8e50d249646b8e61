/*
 * Sends every action event from the component it listens to into StrategyView.showInfo; the event
 * itself is ignored.
 */
package synevio.strategyframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 class ButtonActionListener implements ActionListener {

    final StrategyView panel;

    ButtonActionListener(StrategyView panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.panel.showInfo();
    }
}
