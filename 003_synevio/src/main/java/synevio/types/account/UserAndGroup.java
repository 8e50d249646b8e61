/*
 * Pairs a username with an account, a group, a subgroup and an account category, and supplies
 * comparators that sort entries by account, by username, by group then subgroup, or by account
 * with numeric names first. Equality looks only at username and account. An entry whose username
 * equals its account stands for the account itself, which toString and isAccount rely on.
 */
package synevio.types.account;

import java.util.Comparator;

public class UserAndGroup 
{
	public String username;
	public String account;
	public String group;
	public String subgroup;
	public AccountCategory accountCategory;
	
	public static Comparator <UserAndGroup> accountComparator = new AccountComparator();
	public static Comparator <UserAndGroup> usernameComparator = new UsernameComparator();
	public static Comparator <UserAndGroup> groupComparator = new GroupComparator();
	
	public UserAndGroup()
	{}
	
	public UserAndGroup(String group, String subgroup, String username, String account, AccountCategory category)
	{
		this.username = username;
		this.group = group;
		this.subgroup = subgroup;
		this.account = account;
		this.accountCategory = category;
	}
	
	public String getUsername()
	{
		return username;
	}
	
	public String getAccount()
	{
		return account;
	}
	
	public String getGroup()
	{
		return group;
	}
	
	public String getSubgroup()
	{
		return subgroup;
	}
	
	public AccountCategory getAccountCategory()
	{
		return accountCategory;
	}
	
	public boolean equals (Object o)
	{
		// Group, subgroup and category are ignored, so two entries for the same user and account
		// are equal even in different groups.
		if (o instanceof UserAndGroup && 
				((UserAndGroup)o).username.equals(this.username) &&
				((UserAndGroup)o).account.equals(this.account)) {
			return true;
		}
		
		return false;
	}
	
	@Override
	public String toString()
	{
		// Prints the account when it equals the username, else the username.
		if (this.account != null && account.equals(this.username))
			return this.account;
		else return this.username;
	}
	
	public UserAndGroup setAccount(String account)
	{
		this.account = account;
		// Returning this lets calls be chained.
		return this;
	}
	
	public boolean isAccount()
	{
		return this.username.equals(this.account);
	}
	
	public static class AccountComparator implements Comparator <UserAndGroup> 
	{
		@Override
		public int compare(UserAndGroup o1, UserAndGroup o2)
		{			
			return o1.account.compareTo(o2.account);
		}
	}
	
	public static class UsernameComparator implements Comparator <UserAndGroup> 
	{
		@Override
		public int compare(UserAndGroup o1, UserAndGroup o2)
		{			
			return o1.username.compareTo(o2.username);
		}
	}
	
	public static class GroupComparator implements Comparator <UserAndGroup> 
	{
		public int compareHelper(String s1, String s2)
		{
			String BEACON_WILDCARD = "*";
			
			if (s1.equals(BEACON_WILDCARD)) {
				if (s2.equals(BEACON_WILDCARD))
					//s1 and s2 are both wildcards - so they are equal
					return 0;
				else
					//s2 is not a wildcard, and so it is a greater string then s1
					return -1;
			} else if (s2.equals(BEACON_WILDCARD))
				//s1 is not a wildcard, but s2 is - so s1 > s2
				return 1;
			
			//otherwise neither are wildcards - use natural comparator
			return s1.compareTo(s2);
		}
		
		@Override
		public int compare(UserAndGroup o1, UserAndGroup o2)
		{		
			
			// Example: groups "*" and "A" give -1 without looking at subgroups; equal groups fall
			// through to the subgroup comparison.
			int result = compareHelper(o1.group, o2.group);
			//if the groups are equal, then check the subgroups
			if(result == 0)
				return compareHelper(o1.subgroup, o2.subgroup);
			
			//otherwise, return the current result
			return result;
		}
	}
	
	public static class FancyAccountComparator implements Comparator <UserAndGroup> 
	{
		public FancyAccountComparator2 comp = new FancyAccountComparator2();
		
		@Override
		public int compare(UserAndGroup o1, UserAndGroup o2)
		{			
			return comp.compare(o1.account, o2.account);						
		}
	}
	
	public static class FancyAccountComparator2 implements Comparator <String> 
	{		
		@Override
		public int compare(String o1, String o2)
		{			
			// MAX_VALUE marks a name that is not an integer, so numeric names come first in
			// numeric order, then the rest in string order: "10", "9" and "abc" sort as "9", "10",
			// "abc", where plain string order would put "10" first.
			int o1num = getNumber(o1, Integer.MAX_VALUE);
			int o2num = getNumber(o2, Integer.MAX_VALUE);
			boolean o1valid = (o1num != Integer.MAX_VALUE);
			boolean o2valid = (o2num != Integer.MAX_VALUE);
			if(o1valid != o2valid) {
				if(o1valid)
					return -1;				
				else
					return 1;
			}
			else if(o1valid) { //both numeric, so sort by number
				if (o1num < o2num)
					return -1;
				else if(o1num > o2num)
					return 1;
				else
					return 0;
			} // now non-numeric
			else {
				return o1.compareTo(o2);
			}
		}
		
		private int getNumber(String str, int invalidValue)
		{			
			try {  //if we successfully turn it into an integer use that
				
				// parseInt accepts an optional sign, so "-5" counts as numeric, while names with
				// spaces or outside int range fall back to string order.
				return Integer.parseInt(str);
			}
			catch (NumberFormatException e) { 
				return invalidValue;
			}			
		}
	}
}
