package synevio.listeners;

import synevio.types.account.CashEntry;
import synevio.types.account.CashEntryUpdate;

/**
 * Receives the cash entries (cash, commissions, fees) of an account.
 */
public interface CashEntryListener
{
	void updateCashEntry(CashEntry cashEntry, CashEntryUpdate updateType);
}
