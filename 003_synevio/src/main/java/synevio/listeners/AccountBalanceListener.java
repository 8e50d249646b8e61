package synevio.listeners;

import java.util.List;
import synevio.types.account.AccountBalance;

/**
 * Receives the balances of the accounts after a change.
 */
public interface AccountBalanceListener
{
	void onAccountBalanceUpdated(String currentAccount, List<AccountBalance> accounts);
}
