package synevio.strategyframe;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Shows the strategies of the status picked in the panel's status combo. */
class ParamComboListener implements ItemListener {
    final StrategyPanel owner;

    ParamComboListener(StrategyPanel owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) owner.setStratName((String) e.getItem());
    }
}
