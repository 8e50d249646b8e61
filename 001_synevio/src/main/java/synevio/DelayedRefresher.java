/*
 * Runnable that fires a full data-changed event on both of the owner's table models, waits one
 * second, then fires both events again.
 */
package synevio;

class DelayedRefresher implements Runnable {
    DelayedRefresher(AlertWindow owner) {
        this.owner = owner;
    }

    final AlertWindow owner;

    @Override
    public void run() {
        owner.tableModel.fireTableDataChanged();
        owner.eventModel.fireTableDataChanged();
        try {
            // The wait blocks the thread running this task; an interrupt is only printed, and the
            // second refresh still runs.
            Thread.sleep(1000L);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        owner.tableModel.fireTableDataChanged();
        owner.eventModel.fireTableDataChanged();
    }

}
