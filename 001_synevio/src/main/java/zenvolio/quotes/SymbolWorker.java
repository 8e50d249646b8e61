package zenvolio.quotes;

/** Puts a symbol's instrument, for bars of the interval (ms), in the charts' cache with its security definition read. */
class SymbolWorker extends Thread {
	final double interval;
	final String symbol;

	SymbolWorker(double interval, String symbol) {
		this.interval = interval;
		this.symbol = symbol;
		setDaemon(true);
	}

	@Override
	public void run() {
		PriceMath.cache.get(symbol, (int) interval).prepare();
	}
}
