/*
 * Calls syncSelectionFromList on the owning StrategyTreeSelectionModel for each list selection
 * change, without reading the event.
 */
package synevio;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener2 implements ListSelectionListener {

	final StrategyTreeSelectionModel owner;

	SelectionChangeListener2(final StrategyTreeSelectionModel stm) {
		owner = stm;
	}

    @Override
    public void valueChanged(final ListSelectionEvent listSelectionEvent) {
        owner.syncSelectionFromList();
    }
}
