/*
 * Daemon thread that plays an alert sound about once a second while polling and alerts both stay
 * enabled in the shared app context. It ends when stopped, when interrupted, or when either flag
 * turns off.
 */
package synevio;

import zenvolio.fast.AppContext2;

public class PollingThread extends Thread {

    private boolean stopRequested = false;

    public PollingThread() {
        // Daemon status lets the JVM exit while this thread is still looping.
        setDaemon(true);
    }

    public void requestStop() {
        stopRequested = true;
    }

    @Override
    public void run() {
        while (true) {
            if (stopRequested) {
                return;
            }
            // Both flags are re-read on every pass, so turning either one off ends the thread
            // before the next sound.
            boolean enabled = AppContext2.getInstance().pollingEnabled;
            if (!enabled) {
                return;
            }
            enabled = AppContext2.getInstance().alertsEnabled;
            if (!enabled) {
                return;
            }
            try {
                AlertSoundPlayer.playAlert();
                Thread.sleep(1000);
            } catch (InterruptedException ie) {
                return;
            }
        }
    }
}
