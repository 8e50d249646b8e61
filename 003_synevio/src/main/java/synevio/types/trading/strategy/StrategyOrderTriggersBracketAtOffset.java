/*
 * Strategy whose behaviour comes from a StrategyActorOrderTriggersBracketAtOffset actor. The
 * client constructor creates that actor with this strategy as its owner and two empty strings,
 * then attaches it; the strategy also exposes a fixed display name.
 */
package synevio.types.trading.strategy;

import synevio.clients.SynevioClient;

public class StrategyOrderTriggersBracketAtOffset extends StrategyFromActor {

	public StrategyOrderTriggersBracketAtOffset() {
	}

	public StrategyOrderTriggersBracketAtOffset(SynevioClient c) {
		super(c);
		this.setActor(new StrategyActorOrderTriggersBracketAtOffset(this, "", ""));
	}

	/**
	 * Returns a bare instance with no client and no actor; only the client constructor attaches an
	 * actor.
	 */
	@Override
	StrategyOrderTriggersBracketAtOffset newStrategyFromActor() {
		return new StrategyOrderTriggersBracketAtOffset();
	}

	public static final String visibleName = decode(
			"");

	@Override
	public String getVisibleName() {
		return visibleName;
	}

	// XOR each character with a five-entry rotating key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; ++i) {
			chars[i] ^= (i % 5) != 0 ? (i % 5) != 1 ? (i % 5) != 2 ? (i % 5) != 3 ? 86 : 82 : 22 : 62 : 82;
		}
		// The result is interned, so equal decoded names share one String instance.
		return new String(chars).intern();
	}
}
