/*
 * Per-instrument quote tracking: listener registration, starting or resetting tracking, and
 * lookups by exchange and symbol or combined key.
 */
package synevio.types.quotes;

public interface QuoteTrackerProvider {
	void addQuoteTrackerListener(QuoteTrackerListener listener);
	void removeQuoteTrackerListener(QuoteTrackerListener listener);
	void startQuoteTrack(String exchSym);
	void resetQuoteTrack();
	QuoteTrack getQuoteTrack(String exchange, String symbol);
	QuoteTrack getQuoteTrack(String exchSym);
}
