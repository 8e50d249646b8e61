/*
 * Runnable that refreshes the main window from its model's root, reading the root when run rather
 * than when constructed.
 */
package synevio;

class RootRefreshTask implements Runnable {
    final MainWindow owner;

    RootRefreshTask(MainWindow mainWindow) {
        this.owner = mainWindow;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.owner.refresh(this.owner.model.getRoot());
    }
}
