package synevio.strategyframe;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Shows the strategies of the type picked in the panel's type combo. */
class StrategyComboListener implements ItemListener {
    final StrategyPanel owner;

    StrategyComboListener(StrategyPanel owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) owner.setStratType(((ComboItem) e.getItem()).key);
    }
}
