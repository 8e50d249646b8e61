/*
 * Holds a label, kind and text for filtering strategies by status. The no-argument constructor
 * takes these from entries of its text table, and the copy constructor and copy() duplicate them.
 * matchesStatus tests a filter key against a StrategyStatus. One key accepts every status, a
 * second accepts ACTIVE or STOPPING, and a third accepts the four COMPLETE statuses.
 */
package synevio.strategyframe;

import synevio.types.trading.strategy.StrategyStatus;

public class StrategyStatusFilter {
	public String label;
	public String kind;
	public String text;

	public StrategyStatusFilter() {
		label = TEXTS[1];
		kind = TEXTS[0];
		text = TEXTS[2];
	}

	/**
	 * Copies the three references from ssf, which must not be null.
	 */
	public StrategyStatusFilter(StrategyStatusFilter ssf) {
		label = ssf.label;
		kind = ssf.kind;
		text = ssf.text;
	}

	public StrategyStatusFilter copy() {
		return new StrategyStatusFilter(this);
	}

	/**
	 * key must not be null, because equals is called on it. The checks run in order and the first
	 * matching key decides. A key equal to none of the three texts, or a status outside that key's
	 * group, returns false.
	 */
	public static boolean matchesStatus(String key, StrategyStatus status) {
		if (key.equals(TEXTS[1]))
			return true;
		if ((key.equals(TEXTS[0]))
				&& ((status == StrategyStatus.ACTIVE) || (status == StrategyStatus.STOPPING)))
			return true;
		if ((key.equals(TEXTS[3]))
				&& ((status == StrategyStatus.COMPLETE_MISSING_HEARTBEAT)
						|| (status == StrategyStatus.COMPLETE_ON_EXCEPTION)
						|| (status == StrategyStatus.COMPLETE_ON_USER_ABORT)
						|| (status == StrategyStatus.COMPLETE_SUCCESS)))
			return true;
		return false;
	}

	private static final String[] TEXTS;

	// Decodes the obfuscated text table
	static {
		// Fills TEXTS slots 0 to 3 in order over four passes, each XORing every character with a
		// mask that cycles through five values by position; the fourth pass leaves the loop.
		String[] texts = new String[4];
		int textIdx = 0;
		String text = "";
		int key = -1;
		decode: for (;;) {
			char[] chars = text.toCharArray();
			int i = 0;
			for (int cnt = chars.length; cnt > i; i++) {
				int mask;
				switch (i % 5) {
				case 0:
					mask = 33;
					break;
				case 1:
					mask = 106;
					break;
				case 2:
					mask = 66;
					break;
				case 3:
					mask = 91;
					break;
				default:
					mask = 73;
				}
				chars[i] = ((char) (chars[i] ^ mask));
			}
			text = new String(chars).intern();
			switch (key) {
			case 0:
				texts[textIdx] = text;
				textIdx = 2;
				text = "";
				key = 1;
				break;
			case 1:
				texts[textIdx] = text;
				textIdx = 3;
				text = "";
				key = 2;
				break;
			case 2:
				texts[textIdx] = text;
				break decode;
			default:
				texts[textIdx] = text;
				textIdx = 1;
				text = "";
				key = 0;
			}
		}
		TEXTS = texts;
	}
}
