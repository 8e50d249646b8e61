package synevio.types.trading.strategy;

import synevio.types.Utils;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/** Represents the criteria for selecting strategies for use in queries.
 * <p>
 * Specify either an account or a trader (or {@code null} for either) and whether
 * you want active (non-stopped) or disabled (stopped) strategies, or both.  If
 * you want both, specify {@code true} for both {@code wantsStopped} and {@code
 * wantsActive}.  If you want only active, specify {@code true} for {@code
 * wantsActive} and {@code false} for {@code wantsStopped}.  If you want only
 * disabled (stopped) strategies, specify {@code false} for {@code wantsActive}
 * and {@code true} for {@code wantsStopped}.
 */
public class StrategySelector implements Externalizable
{
	public StrategySelector()
	{
		wantsStrategyId = null;
	}

	public StrategySelector(String traderId, boolean wantsStopped, boolean wantsActive)
	{
		this();
		this.traderId 		= traderId;
		this.wantsActive 	= wantsActive;
		this.wantsStopped 	= wantsStopped;
	}

	public StrategySelector(String account, boolean wantsAccount, boolean wantsStopped, boolean wantsActive)
	{
		this();
		assert wantsAccount;
		this.accountOrTrader 	= account;
		this.wantsActive 	= wantsActive;
		this.wantsStopped 	= wantsStopped;
	}
	
	public StrategySelector(String[] accounts, boolean wantsStopped, boolean wantsActive)
	{
		this();
		this.accounts 	= copyAndFixup(accounts);
		this.wantsActive 	= wantsActive;
		this.wantsStopped 	= wantsStopped;
	}

	public StrategySelector(String accountOrTrader, long queryStrategyID) {
		this();
		this.accountOrTrader = accountOrTrader;
		this.wantsActive = false;
		this.wantsStopped = false;
		this.wantsStrategyId = queryStrategyID;
	}

	public StrategySelector(StrategySelector s)
	{
		this.accounts		= (s.accounts == null) ? null : s.accounts.clone();
		this.accountOrTrader = s.accountOrTrader;
		this.traderId 		= s.traderId;
		this.wantsActive 	= s.wantsActive;
		this.wantsStopped 	= s.wantsStopped;
		this.wantsStrategyId = s.wantsStrategyId;
	}

	/** Return a shallow copy of the given array of strings.  A delimiter of
	 * '|' will be put around each string so that selectors can contain searches
	 * like "MyA" without it being able to accidently match "MyARegion".
	 */
	public static String[] copyAndFixup(String[] accountsNames)
	{
		if (accountsNames == null)
			return null;
		
		String[] accounts = accountsNames.clone();
		for (int i=0; i < accounts.length; i++) {
			accounts[i] = CH_PIPE + accounts[i] + CH_PIPE;
		}
		return accounts;
	}

	// ----------------------------------------------------------------------
	// Externalizable
	// ----------------------------------------------------------------------

	public static final int version = 103;
	public static final long serialVersionUID = 2;

	@Override public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException
	{
		int readVersion = input.readInt();

		traderId			=           Utils.externalizeReadString(input);
		wantsStopped		=           input.readBoolean();
		wantsActive			=           input.readBoolean();
		wantsStrategyId		=           Utils.externalizeReadLong(input);
		if (readVersion >= 102)
			accounts                =           (String[])input.readObject();
		if (readVersion >= 103)
			accountOrTrader = Utils.externalizeReadString(input);
	}

	@Override public void writeExternal(ObjectOutput output) throws IOException
	{
		output.writeInt(version);

		Utils.externalizeWriteString(output, traderId);
		output.writeBoolean(wantsStopped);
		output.writeBoolean(wantsActive);
        Utils.externalizeWriteLong(output, wantsStrategyId);
		output.writeObject(accounts);
		Utils.externalizeWriteString(output, accountOrTrader);
	}

	public static StrategySelector createRandom(double nullPercent)
	{
		if (Utils.mRand.nextDouble() < nullPercent) return null;

		StrategySelector sp = new StrategySelector();

		Utils.makeRandomPrimitiveFields(sp, 1, 10, 0.1);

		return sp;
	}

	public boolean equalsAfterSerialization(StrategySelector o)
	{
		if (!Utils.equalPrimitiveFields(StrategySelector.class, this, o)) return false;
		return true;
	}

	// ----------------------------------------------------------------------
	// Functions
	// ----------------------------------------------------------------------

    /** Returns true if the given strategy uses one of the given accounts to trade.
     */
    public boolean accountMatches(StrategyInfo strategy)
    {
        if (accounts == null)
            return false;

        String strategyAccounts = strategy.getAccountsToTrade();
        for (String a: accounts) {
            if (strategyAccounts.contains(a))
                return true;
        }
        return false;
    }

	public boolean selects(StrategyInfo strategy)
	{
		if (traderId != null && !strategy.getTrader().equals(traderId))
			return false;

		if (accounts != null && !accountMatches(strategy))
			return false;

		if (accountOrTrader != null && !strategy.getTrader().equals(accountOrTrader) && !strategy.getAccountsToTrade().contains(CH_PIPE + accountOrTrader + CH_PIPE))
			return false;

		if ((!(wantsStopped && strategy.isStopped())) &&
				(!(wantsActive && !strategy.isStopped())) &&
				((wantsStrategyId == null) || !(strategy.getId() == wantsStrategyId)))
			return false;

		return true;
	}

	private final static String NO_ACCOUNTS = "";

	public String getDelimitedAccounts() {
		if (accounts == null) {
			return null;
		}
		if (accounts.length == 0) {
			return NO_ACCOUNTS;
		}
		final StringBuilder sb = new StringBuilder();
		for (String account : accounts) {
			sb.append(account);
			sb.setLength(sb.length() - 1);  // Remove extra CH_PIPE
		}
		sb.append(CH_PIPE);
		return sb.toString();
	}

	// ----------------------------------------------------------------------
	// Members
	// ----------------------------------------------------------------------

	/** An array of acounts to match, strings will be appended and prepended with a delimiter. */
	public String[] accounts;
	/** You can supply either a trader, or an account to use for this search. */
	public String accountOrTrader;
	public String traderId;
	public boolean wantsActive;
	public boolean wantsStopped;
	public Long wantsStrategyId;

	private static final char CH_PIPE = '|';
}
