/*
 * Runnable that shows a modal error dialog over the parent listener's owner, with the refused
 * result's enum name as message and the strategy's name as title.
 */
package synevio.strategyframe;

import javax.swing.JOptionPane;

import synevio.types.trading.strategy.StrategyInfo;
import synevio.types.trading.strategy.StrategyResult;

/** Tells the user that the server refused an update of a running strategy. */
class StrategyResultDialog implements Runnable {
    final UpdateStrategyListener parent;
    private final StrategyInfo info;
    private final StrategyResult result;

    StrategyResultDialog(UpdateStrategyListener parent, StrategyInfo info, StrategyResult result) {
        this.parent = parent;
        this.info = info;
        this.result = result;
    }

    public void run() {
        // showMessageDialog blocks until the user closes the dialog, so run returns only then.
        JOptionPane.showMessageDialog(parent.owner, result.name(), info.getName(), JOptionPane.ERROR_MESSAGE);
    }
}
