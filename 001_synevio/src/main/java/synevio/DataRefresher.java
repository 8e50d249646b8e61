/*
 * Runnable that tells the positions and details table models of its frame that all their data
 * changed.
 */
package synevio;

class DataRefresher implements Runnable {
    final AccountPositionsFrame owner;

    private DataRefresher(AccountPositionsFrame owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.positionsModel.fireTableDataChanged();
        owner.detailsModel.fireTableDataChanged();
    }

}
