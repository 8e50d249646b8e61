/*
 * Wraps a SubAccountId as a selector item. The display name joins the currency name and the
 * registration code with a backslash. Equality and hashing go to the wrapped account, so two items
 * that wrap equal accounts are equal and hash alike.
 */
package synevio;

import synevio.types.account.SubAccountId;

public class SubAccountSelectorItem implements SubAccountId.SubAccountSelector
{
	SubAccountId	account;


	public SubAccountSelectorItem(SubAccountId acc)
	{
		super();
		this.account = acc;

	}

	public String getName()
	{
		// The Java literal "\\" is one backslash, so the result has the form currencyName\regCode.
		return account.getCurrency().name() + "\\" + account.getRegCode();
	}

	@Override
	public boolean isSelected(SubAccountId parentAcc)
	{
		// True only when the wrapped account equals the given parent account.
		return account.equals(parentAcc);
	}

	@Override
	public String toString()
	{
		return getName();
	}

	@Override
	public boolean equals(Object object)
	{
		final SubAccountSelectorItem other;
		// instanceof is false for null, so equals(null) returns false.
		if(!(object instanceof SubAccountSelectorItem))
		{
			return false;
		}

		other = (SubAccountSelectorItem) object;
		return this.account.equals(other.account);
	}

	@Override
	public int hashCode()
	{
		return account.hashCode();
	}

}
