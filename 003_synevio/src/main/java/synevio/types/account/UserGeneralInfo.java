/*
 * Holds one user's profile: contact details, group and subgroup, a clearing flag, a category and
 * an ordered set of account ids. Account ids can be added one at a time, replaced or merged from a
 * delimited string, joined into a comma-separated string, or uppercased in place. All of these
 * work on the shared accounts set, which the default constructor creates empty.
 */
package synevio.types.account;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class UserGeneralInfo implements Serializable
{

	private static final long serialVersionUID = 1L;

	


	public String username;
	public Set<String> accounts;
	public String accountTitle;
	public String phone1;
	public String phone2;
	public String emailAddress1;
	public String emailAddress2;
	public String group;
	public String subgroup;
	public boolean isClearingAccount;
	public AccountCategory accountCategory;
		
	/**
	 * The set is created here, so addAccount and setAccountsDelimited can be called right away.
	 */
	public UserGeneralInfo() {
		super();
		accounts = new LinkedHashSet<String>();
		// a user is a clearing account by default
		this.isClearingAccount=true;
	}
	
	/**
	* Copy constructor.
	*/
	public UserGeneralInfo(UserGeneralInfo i) {
		super();
		this.username = i.username;
		// A new set means adding to or clearing the copy's accounts leaves the source unchanged,
		// while the other fields share references; a null i.accounts throws NullPointerException.
		this.accounts = new LinkedHashSet<String>(i.accounts);
		this.accountTitle = i.accountTitle;
		this.phone1 = i.phone1;
		this.phone2 = i.phone2;
		this.emailAddress1 = i.emailAddress1;
		this.emailAddress2 = i.emailAddress2;
		this.group = i.group;
		this.subgroup = i.subgroup;
		this.isClearingAccount = i.isClearingAccount;
		this.accountCategory = i.accountCategory;
	}

	public Set<String> getAccounts() {
		return accounts;
	}

	/**
	 * Stores the caller's set itself, not a copy, so the caller's later changes show here and
	 * getFirstAccount follows that set's order.
	 */
	public void setAccounts(Set<String> accounts) {
		this.accounts = accounts;
	}

	/**
	 * Trims before adding, so " A1 " and "A1" end up as one entry; a null acct throws
	 * NullPointerException.
	 */
	public void addAccount(String acct) {
		accounts.add(acct.trim());
	}

	/**
	 * With the default LinkedHashSet this is the earliest inserted account still present; null
	 * when the set is null or empty.
	 */
	public String getFirstAccount() {
		if (accounts == null || accounts.size() == 0) return null;
		return accounts.iterator().next();
	}

	//join all set elements with , to create string.
	public String getAccountsDelimited() {
		StringBuilder sb = new StringBuilder(80);
		if (accounts == null || accounts.size() == 0) {
			return "";
		}
		// Example: accounts {"A1","B2"} gives "A1,B2", with a comma before every entry except the
		// first.
		for (String acct : accounts) {
			if (sb.length() != 0) {
				sb.append(',');
			}
			sb.append(acct);
		}
		return sb.toString();
	}

	//clears existing elements, then splits the string and adds members.
	public void setAccountsDelimited(String delimitedString) {
		// Clearing first turns this into a replacement, whereas addAccountsFromDelimitedString
		// merges into the existing entries.
		accounts.clear();
		addAccountsFromDelimitedString(delimitedString);
	}

	public void addAccountsFromDelimitedString(String delimitedString) {
		for (String acct : delimitedString.split("")) {
			// Pieces that are blank after trimming are dropped, so whitespace alone never becomes
			// an account.
			acct = acct.trim();
			if (acct.length() != 0) {
				accounts.add(acct);
			}
		}
	}
	
	public String getPhone1() {
		return phone1;
	}

	public void setPhone1(String phone1) {
		this.phone1 = phone1;
	}

	public String getPhone2() {
		return phone2;
	}

	public void setPhone2(String phone2) {
		this.phone2 = phone2;
	}

	public String getEmailAddress1() {
		return emailAddress1;
	}

	public void setEmailAddress1(String emailAddress1) {
		this.emailAddress1 = emailAddress1;
	}

	public String getEmailAddress2() {
		return emailAddress2;
	}

	public void setEmailAddress2(String emailAddress2) {
		this.emailAddress2 = emailAddress2;
	}

	public String getGroup() {
		return group;
	}

	public String getSubgroup() {
		return subgroup;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public void setSubgroup(String subgroup) {
		this.subgroup = subgroup;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public void setAccountTitle(String accountTitle) {
		this.accountTitle = accountTitle;
	}

	public String getAccountTitle() {
		return accountTitle;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setAccountsUpperCase() {
		// Results go to a separate list because the set cannot be changed while it is being
		// iterated. Re-adding collapses entries that match after uppercasing, e.g. "ab" and "AB"
		// become one "AB".
		ArrayList<String> result = new ArrayList<String>(accounts.size());
		for (String acct : accounts) {
			result.add(acct.toUpperCase());
		}
		accounts.clear();
		accounts.addAll(result);
		
	}

	public boolean getIsClearingAccount() {
		return isClearingAccount;
	}

	public void setIsClearingAccount(boolean isClearingAccount) {
		this.isClearingAccount = isClearingAccount;
	}
	public AccountCategory getAccountCategory() {
		return accountCategory;
	}

	public void setAccountCategory(AccountCategory accountCategory) {
		this.accountCategory = accountCategory;
	}

	@Override
	public String toString() {
		String result = "";
		// Each account is followed by a quote character; a null accounts set throws
		// NullPointerException here.
		for (String acct : accounts) {
			result += acct + '\'';
		}
		
		return strings[8] + result + '\'' + strings[7]
				+ accountTitle + '\'' + strings[0] + '\'' + strings[1] + strings[5] + phone1 + '\'' + strings[6]
				+ phone2 + '\'' + strings[4] + emailAddress1 + '\'' + strings[2] + emailAddress2
				+ '\'' + strings[9] + isClearingAccount + '\'' + strings[3] + accountCategory + '\'' + '}';
	}

	// encoded string literals, decoded once at class load
	private final static String[] strings = {
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * Fills strings during class loading: XORs each character with a mask chosen by its position
	 * modulo 5, then interns the result.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
				case 0: mask = 117; break;
				case 1: mask = 38; break;
				case 2: mask = 28; break;
				case 3: mask = 17; break;
				default: mask = 17; break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}
}
