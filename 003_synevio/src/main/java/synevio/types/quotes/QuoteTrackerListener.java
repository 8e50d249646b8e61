/*
 * Receives a copy of an updated track plus the quote's flags.
 */
package synevio.types.quotes;

import java.util.EnumSet;

public interface QuoteTrackerListener {
	void quoteTrackerUpdate(QuoteTrack track, EnumSet<QuoteFlags> changed);
}
