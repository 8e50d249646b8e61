/*
 * Event passed to accountPositionsPriceChanged, pairing the positions with a QuoteTrack and its
 * flags.
 */
package synevio.types.account;

import synevio.types.quotes.QuoteFlags;
import synevio.types.quotes.QuoteTrack;

import java.util.EnumSet;

public class AccountPositionsPriceChangeEvent {
	public AccountPositions accountPosition;
	public QuoteTrack qt;
	/**
	 * Package-private, unlike the two public fields above.
	 */
	EnumSet<QuoteFlags> qtFlags;
}
