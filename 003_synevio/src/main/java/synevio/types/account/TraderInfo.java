/*
 * Holds a trader id and the account names tied to it, kept sorted and without duplicates in a
 * TreeSet.
 */
package synevio.types.account;

import java.util.Set;
import java.util.TreeSet;

public class TraderInfo
{
	public String traderId;
	protected TreeSet<String> accounts = new TreeSet<String>();

	public TraderInfo()
	{
	}

	public TraderInfo(Set<String> accounts)
	{
		this();
		this.accounts.addAll(accounts);
	}

	public TreeSet<String> getAccounts()
	{
		// Returns the live set, so changes made through it alter this trader's accounts.
		return accounts;
	}

	public void setAccounts(Set<String> accounts)
	{
		// Copies entries into the existing set rather than keeping the caller's set.
		this.accounts.clear();
		this.accounts.addAll(accounts);
	}
	
	public boolean hasAccountFor(String account)
	{
		return accounts.contains(account);
	}
	
	public void initAccounts()
	{
		accounts.clear();
	}
	
	public void addToAccounts(String account)
	{
		accounts.add(account);
	}

	public String getTraderId()
	{
		return traderId;
	}

	public void setTraderId(String traderId)
	{
		this.traderId = traderId;
	}	
}
