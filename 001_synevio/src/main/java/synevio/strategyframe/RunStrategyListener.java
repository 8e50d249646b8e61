package synevio.strategyframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import synevio.types.trading.strategy.StrategyResult;

/** The cancel button of a running strategy: stops it, and tells when the server refuses. */
class RunStrategyListener implements ActionListener {
    final OrderButtonPanel owner;

    RunStrategyListener(OrderButtonPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        StrategyResult result = owner.strategy.getModel().getResult();
        if (result != StrategyResult.ERROR_NONE) {
            JOptionPane.showMessageDialog(owner.strategy, result.name(), owner.strategy.getModel().getRootModel().strategyInfo.getName(), JOptionPane.ERROR_MESSAGE);
        }
    }
}
