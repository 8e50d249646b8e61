/*
 * Runnable that scrolls the target NewsFrame down by one row.
 */
package synevio;

class LoadTask implements Runnable {
    final NewsFrame target;

    LoadTask(NewsFrame target) {
        this.target = target;
    }

    @Override
    public void run() {
        this.target.scrollDownOneRow();
    }
}
