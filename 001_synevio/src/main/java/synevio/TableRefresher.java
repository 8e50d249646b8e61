/*
 * Runnable that fires a change event on the frame's balance and positions table models. A
 * TableModelEvent built from its source alone signals that every row's data changed.
 */
package synevio;

import javax.swing.event.TableModelEvent;

class TableRefresher implements Runnable {
    final PositionsFrame owner;

    TableRefresher(PositionsFrame owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.balanceModel.fireTableChanged(new TableModelEvent(owner.balanceModel));
        owner.positionsModel.fireTableChanged(new TableModelEvent(owner.positionsModel));
    }

}
