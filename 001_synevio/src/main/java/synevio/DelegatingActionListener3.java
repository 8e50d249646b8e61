/*
 * Forwards every action event unchanged to the owning StrategyDialog's onOk handler, so whatever
 * component it is attached to behaves as that dialog's OK control.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener3 implements ActionListener {
    final StrategyDialog owner;

    DelegatingActionListener3(StrategyDialog strategyDialog) {
        this.owner = strategyDialog;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.onOk(actionEvent);
    }
}
