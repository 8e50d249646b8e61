/*
 * Runnable that starts AppContext2's background task and catches and prints any exception, so an
 * error there does not propagate out of run into the thread that runs it.
 */
package synevio;

import zenvolio.fast.AppContext2;

class BackgroundTaskRunner implements Runnable {
    final ClientControlHandler owner;

    BackgroundTaskRunner(ClientControlHandler clientControlHandler) {
        this.owner = clientControlHandler;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            AppContext2.getInstance().runBackgroundTask();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
