/*
 * Identifies a sub-account by account number, currency and regulation code, and interns instances
 * in a static map so that get returns one shared object per distinct triple. Each lookup fills a
 * single reusable search key under the map's lock, so that key must only be touched inside the
 * lock. Account numbers are upper-cased on the way in, which makes lookups case-insensitive. The
 * static compareFlag changes null handling in compareTo and the HOUSE branch of the category-aware
 * get, and ServerLongIdGenerator also reads it.
 */
package synevio.types.account;

import synevio.types.Utils;
import synevio.types.trading.CurrencyCode;
import synevio.types.trading.RegCode;

import java.util.HashMap;

public class SubAccountId implements Comparable<SubAccountId>
{
	/**
	 * Reused probe for map lookups; it is never stored in the map, because get inserts a new
	 * instance instead.
	 */
	static protected SubAccountId mSubAccountSearch;
	static protected HashMap<SubAccountId, SubAccountId> mSubAccountIds;
	public static final String CombinedAccount = "";

	private String accountNumber;
	private CurrencyCode currency;
	private RegCode regCode;

	public static SubAccountId DefaultSubAccountId;

	public static interface SubAccountSelector
	{
		public boolean isSelected(SubAccountId acct);
		
		public String getName();
	}

	/**
	 * Instances made by a constructor are not in the intern map; DefaultSubAccountId is one, so
	 * compare it with equals rather than ==.
	 */
	public SubAccountId()
	{
		accountNumber = CombinedAccount;
		currency = CurrencyCode.USD;
		regCode = RegCode.REGULATED;
	}

	public SubAccountId(String accountNumber, CurrencyCode currency, RegCode regCode)
	{
		this.accountNumber = accountNumber.toUpperCase();
		this.currency = currency;
		this.regCode = regCode;
	}

	public SubAccountId(String accountNumber)
	{
		// With only an account number, currency becomes INVALID and the code COMBINED, the same
		// roll-up form that getRolledUpToAccount asks for.
		this(accountNumber, CurrencyCode.INVALID, RegCode.COMBINED);
	}

	public SubAccountId(SubAccountId other)
	{
		this.accountNumber = other.accountNumber;
		this.currency = other.currency;
		this.regCode = other.regCode;
	}

	public SubAccountId copy()
	{
		return new SubAccountId(this);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SubAccountId other = (SubAccountId) obj;
		if (accountNumber == null) {
			if (other.accountNumber != null)
				return false;
		} else if (!accountNumber.equals(other.accountNumber))
			return false;
		if (currency != other.currency)
			return false;
		if (regCode != other.regCode)
			return false;
		return true;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Must stay consistent with equals, since the intern map hashes on these same three
		// fields.
		result = prime * result + ((accountNumber == null) ? 0 : accountNumber.hashCode());
		result = prime * result + ((currency == null) ? 0 : currency.hashCode());
		result = prime * result + ((regCode == null) ? 0 : regCode.hashCode());
		return result;
	}

	public static boolean compareFlag = false;
	public static boolean z;

	@Override
	public int compareTo(SubAccountId sa)
	{
		boolean flag = compareFlag;
		// Orders by account number, then currency, then regulation code; with compareFlag false a
		// null field sorts before a non-null one.
		int compare = accountNumber.compareTo(sa.accountNumber);
		if (compare == 0) {
			if (currency == null && !flag)
				compare = (sa.currency == null) ? 0 : -1;
			else if (sa.currency == null && !flag)
				compare = 1;
			else
				compare = currency.compareTo(sa.currency);
			if (compare == 0) {
				if (regCode == null && !flag)
					compare = (sa.regCode == null) ? 0 : -1;
				else if (sa.regCode == null && !flag)
					compare = 1;
				else
					compare = regCode.compareTo(sa.regCode);
			}
		}
		return compare;
	}

	public String getAccount()
	{
		return accountNumber;
	}

	public CurrencyCode getCurrency()
	{
		return currency;
	}

	public RegCode getRegCode()
	{
		return regCode;
	}

	@Override
	public String toString()
	{
		return new StringBuilder().append(accountNumber).append("").append(currency).append("").append(regCode)
				.toString();
	}

	public String toShortString()
	{
		StringBuilder stringBuilder;
		stringBuilder = new StringBuilder();

		stringBuilder.append(currency);
		stringBuilder.append("");
		// get(String, String, String) turns this two-digit code back into a RegCode.
		stringBuilder.append(regCode.get2DigitCode());

		return stringBuilder.toString();
	}

	public static boolean equalSubAccountId(SubAccountId a, SubAccountId b)
	{
		// Two nulls count as equal; one null and one non-null do not.
		if ((a == null) && (b == null))
			return true;

		if ((a != null) && (b != null)) {
			if (a.equals(b)) {
				return true;
			}
		}

		return false;
	}

	public static SubAccountId getDefault()
	{
		return DefaultSubAccountId;
	}

	public static SubAccountId get(String accountNumber, CurrencyCode currency, RegCode regCode)
	{
		// The lock covers both the search-key update and the check-then-put, so two threads asking
		// for the same new triple get the same instance.
		synchronized (mSubAccountIds) {
			accountNumber = accountNumber.toUpperCase();
			mSubAccountSearch.set(accountNumber, currency, regCode);
			SubAccountId sub = mSubAccountIds.get(mSubAccountSearch);
			if (sub == null) {
				sub = new SubAccountId(accountNumber, currency, regCode);
				mSubAccountIds.put(sub, sub);
			}

			return sub;
		}
	}

	public static SubAccountId get(String accountNumber)
	{
		return get(accountNumber, CurrencyCode.INVALID, RegCode.COMBINED);
	}

	private SubAccountId set(String accountNumber, CurrencyCode currency, RegCode regCode)
	{
		this.accountNumber = accountNumber.toUpperCase();
		this.currency = currency;
		this.regCode = regCode;
		return this;
	}

	public boolean assertEqualsAfterSerialization(SubAccountId old)
	{
		// The checks run only with assertions enabled; returning true lets callers wrap the whole
		// call in an assert.
		assert (Utils.equalString(accountNumber, old.accountNumber));
		assert (Utils.equalEnum(currency, old.currency));
		assert (Utils.equalEnum(regCode, old.regCode));
		return true;
	}

	public static SubAccountId getRandom()
	{
		return SubAccountId.get(Utils.makeRandomString(8).toUpperCase(),
				Utils.makeRandomEnum(CurrencyCode.class, 0.0), Utils.makeRandomEnum(RegCode.class, 0.0));
	}

	public String getAccountNumber()
	{
		return accountNumber;
	}

	public SubAccountId getRolledUpToCurrency()
	{
		// Keeps the currency and widens the regulation code to COMBINED.
		return SubAccountId.get(accountNumber, currency, RegCode.COMBINED);
	}

	public SubAccountId getRolledUpToAccount()
	{
		return SubAccountId.get(accountNumber);
	}

	public static SubAccountId get(String accountNumber, AccountCategory accountCategory, CurrencyCode currency,
			RegCode regCode)
	{
		// House accounts map REGULATED and SECURED to NON_SECURED, and foreign customer accounts
		// map SECURED to NON_SECURED; other inputs pass through, so a HOUSE request for SECURED
		// yields the NON_SECURED entry.
		if (accountCategory == AccountCategory.HOUSE)
			if ((regCode == RegCode.REGULATED) || (regCode == RegCode.SECURED)) {
				regCode = RegCode.NON_SECURED;
				if (!compareFlag) {
					return SubAccountId.get(accountNumber, currency, regCode);
				}
			}
		if (accountCategory == AccountCategory.FOREIGN_CUSTOMER) {
			if (regCode == RegCode.SECURED) {
				regCode = RegCode.NON_SECURED;
			}
		}
		return SubAccountId.get(accountNumber, currency, regCode);
	}

	public static SubAccountId get(String account, String currency, String regCode)
	{
		// The currency is parsed by enum name, the regulation code from its two-digit form.
		CurrencyCode c = CurrencyCode.valueOf(currency);
		RegCode r = RegCode.getRegCodeFrom2DigitCode(regCode);
		return get(account, c, r);
	}

	static {
		mSubAccountSearch = new SubAccountId();
		mSubAccountIds = new HashMap<SubAccountId, SubAccountId>();
		DefaultSubAccountId = new SubAccountId();
	}
}
