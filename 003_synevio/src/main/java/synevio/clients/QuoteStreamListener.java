package synevio.clients;

interface QuoteStreamListener {
	// Receives stream updates from a quote updater.
	void updateStream(QuoteUpdater qu);
}
