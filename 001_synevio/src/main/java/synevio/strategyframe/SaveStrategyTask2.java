package synevio.strategyframe;

/** Loads the strategies of a new panel once it is built. */
class SaveStrategyTask2 implements Runnable {
    final StrategyPanel panel;

    SaveStrategyTask2(StrategyPanel panel) {
        this.panel = panel;
    }

    public void run() {
        panel.refreshStrategies();
    }
}
