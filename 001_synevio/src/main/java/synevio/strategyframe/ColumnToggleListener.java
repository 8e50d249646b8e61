package synevio.strategyframe;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Shows or hides the optional column of an order table from its popup menu. */
class ColumnToggleListener implements ItemListener {
    final OrderTablePanel owner;

    ColumnToggleListener(OrderTablePanel owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e) {
        owner.setColumnEnabled(e.getStateChange() == ItemEvent.SELECTED);
    }
}
