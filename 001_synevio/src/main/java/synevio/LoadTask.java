package synevio;

class LoadTask implements Runnable {
    final ChartPanel target;

    LoadTask(ChartPanel target) {
        this.target = target;
    }

    @Override
    public void run() {
        this.target.scrollDownOneRow();
    }
}
