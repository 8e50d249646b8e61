/*
 * Runnable that reloads the frame's positions model and then fires a data-changed event so tables
 * redraw from the reloaded rows.
 */
package synevio;

class TableRefreshTask implements Runnable {
    final AccountPositionsFrame owner;

    private TableRefreshTask(AccountPositionsFrame frame) {
        owner = frame;
    }

    @Override
    public void run() {
        owner.positionsModel.reload();
        owner.positionsModel.fireTableDataChanged();
    }

    TableRefreshTask(AccountPositionsFrame frame, TableRefreshTask ignored) {
        this(frame);
    }
}
