/*
 * Saves every strategy in the shared map on its own thread, then clears the static saveThread
 * reference while still holding the map's lock.
 */
package synevio.autostrategy;

import zenvolio.fast.AppContext2;

class StrategySaveThread extends Thread {
    @Override
    public void run() {
        synchronized(AutoStrategies.strategyMap) {
            AppContext2.getInstance().saveStrategies(AutoStrategies.strategyMap.values(), AutoStrategies.saveTarget);
            AutoStrategies.saveThread = null;
        }
    }
}
