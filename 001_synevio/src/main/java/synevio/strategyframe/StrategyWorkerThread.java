package synevio.strategyframe;

import synevio.types.trading.strategy.StrategyInfo;

/** Writes the events of a strategy into its log text and hands the event holder to its owner. */
class StrategyWorkerThread extends Thread {
    final StrategyEvent event;

    StrategyWorkerThread(StrategyEvent event) {
        this.event = event;
        setDaemon(true);
    }

    @Override
    public void run() {
        StrategyInfo info = event.info;
        synchronized (info) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < info.getEventsSize(); i++) {
                sb.append(info.getEvent(i)).append('\n');
            }
            event.label = sb.toString();
            event.count = info.getEventsSize();
        }
        synchronized (event) {
            event.worker = null;
        }
        event.owner.handle(event);
    }
}
