/*
 * Selects strategies that pass the base account check, the status filter for the mode and the
 * category test, and keeps a strategy selected for up to timeout after it stops passing. The
 * constructor derives both base-class flags from mode and limits the account list to the single
 * given account.
 */
package synevio.strategyframe;

import synevio.types.Utils;
import synevio.types.trading.strategy.StrategyInfo;
import synevio.types.trading.strategy.StrategySelector;

import java.util.HashMap;

public class CooldownStrategySelector extends StrategySelector {
	public String accountName;
	public String mode;
	public String category;
	/**
	 * Per strategy id: 0 while the strategy currently passes, otherwise the Utils.now() value at
	 * which it stopped passing; ids that never passed have no entry.
	 */
	HashMap<Long, Long> lastSelectedTimes;
	/**
	 * Grace period shared by every instance and compared with a difference of Utils.now() values;
	 * at its default 0 a failing strategy stays selected only while no time has passed since it
	 * stopped passing.
	 */
	public static long timeout;
	private static final String[] TEXTS;

	static {
		// strings are stored XOR-masked and decoded once here
		final String[] encoded = {"", "", ""};
		TEXTS = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			final char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				final int mask;
				switch (i % 5) {
					case 0:
						mask = 34;
						break;
					case 1:
						mask = 28;
						break;
					case 2:
						mask = 101;
						break;
					case 3:
						mask = 91;
						break;
					default:
						mask = 105;
						break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			TEXTS[n] = new String(chars).intern();
		}
		timeout = 0L;
	}
	
	public CooldownStrategySelector(String accountName, String mode, String category) {
		super((String[]) null, mode.equals(TEXTS[0]) || mode.equals(TEXTS[2]), mode.equals(TEXTS[0]) || mode.equals(TEXTS[1]));
		this.accountName = accountName;
		this.accounts = new String[]{(accountName + "")};
		this.mode = mode;
		this.category = category;
		this.lastSelectedTimes = new HashMap<Long, Long>();
	}

	@Override
	public boolean selects(StrategyInfo strategyInfo) {
        boolean chainResult = super.selects(strategyInfo) && StrategyStatusFilter.matchesStatus(mode, strategyInfo.getStatus().status) && 
            		(category.equals(TEXTS[0]) || category.equals(strategyInfo.getCategory()));
        Long lastSelected = lastSelectedTimes.get(strategyInfo.getId());
        // A strategy is tracked only once it first passes, so strategies that never passed are
        // rejected without adding map entries.
        if (lastSelected == null) {
        	if (!chainResult)
        		return false;
        	lastSelected = chainResult ? 0 : Utils.now();
        	lastSelectedTimes.put(strategyInfo.getId(), lastSelected);
        }
        // A non-zero entry means the strategy was cooling down; passing again resets it to 0.
        if (chainResult && lastSelected != 0) {
        	lastSelectedTimes.put(strategyInfo.getId(), 0l);
        	return true;
        }
        // The first failing call after a passing one starts the cooldown clock.
        if (!chainResult && lastSelected == 0) {
        	lastSelected = Utils.now();
        	lastSelectedTimes.put(strategyInfo.getId(), lastSelected);
        }
        if (chainResult)
        	return true;
        // Example: with timeout 5000 and a stop time of 1000, a call at now 6000 gives diff 5000
        // and still selects, while 6001 rejects.
        long diff = Utils.now() - lastSelected;
        if (diff <= timeout) {
        	return true;
        }
        return false;
	}
}
