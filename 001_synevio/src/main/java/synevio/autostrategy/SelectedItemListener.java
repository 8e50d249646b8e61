/*
 * Item listener that passes the combo box's newly selected strategy name to the owner's
 * controller.
 */
package synevio.autostrategy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SelectedItemListener implements ItemListener {
    final AutoStrategies owner;

    SelectedItemListener(AutoStrategies autostrategies) {
        this.owner = autostrategies;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        Object selItem = e;
        if (!StrategyTable.suppressed) {
            // Deselect events are dropped, so each change reaches the controller once for the new
            // item and not again for the item being replaced.
            if (e.getStateChange() == ItemEvent.DESELECTED)
                return;
            selItem = owner.strategyCombo.getSelectedItem();
        }
        owner.controller.selectStrategy((String)selItem);
    }
}
