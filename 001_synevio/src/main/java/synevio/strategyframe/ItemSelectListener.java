/*
 * Calls StrategyView.onTypeChanged only when an item becomes selected, so a change that fires both
 * a deselect and a select event triggers one call.
 */
package synevio.strategyframe;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemSelectListener implements ItemListener {

    final StrategyView panel;

    ItemSelectListener(StrategyView item) {
        this.panel = item;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            this.panel.onTypeChanged();
        }
    }
}
