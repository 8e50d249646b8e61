/*
 * Thread that starts itself in its constructor, sleeps 900000 ms (15 minutes) and ends; an
 * interrupt prints a stack trace and ends it early.
 */
package synevio;

class IdleTimerThread extends Thread {
    final BigDecimalMap owner;

    public IdleTimerThread(BigDecimalMap owner) {
        this.owner = owner;
        start();
    }

    @Override
    public void run() {
        try {
            sleep(900000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
