/*
 * Forwards every list selection event, including intermediate adjusting ones, to the owner's
 * onSelectionChanged without looking at the event.
 */
package synevio;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener implements ListSelectionListener {
    final ClickOwner owner;

    SelectionChangeListener(ClickOwner owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        owner.onSelectionChanged();
    }

}
