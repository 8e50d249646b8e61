package zenvolio.fast;

/**
 * Runnable that calls refresh on the given chart context each time it runs.
 */
class RefreshTask implements Runnable {
    final ChartContext view;

    RefreshTask(ChartContext view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.refresh();
    }
}
