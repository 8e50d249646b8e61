package synevio.autostrategy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class StrategyComboListener implements ItemListener {
    final AutoStrategies owner;

    StrategyComboListener(AutoStrategies autostrategies) {
        this.owner = autostrategies;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        boolean suppressed = StrategyTable.suppressed;
        int stateChange = owner.locked ? 1 : 0;
        if (!suppressed) {
            if (stateChange != 0)
                return;
            stateChange = e.getStateChange();
        }

        if (stateChange == ItemEvent.DESELECTED)
            return;

        Object selItem = owner.secondCombo.getSelectedItem();
        owner.controller.loadStrategy((String)selItem);
    }
}
