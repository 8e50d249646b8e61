/*
 * Thread that builds a security query for liquid futures within five named market groups and
 * fetches the matching definitions through the shared client. It appends the results to
 * SecurityPanel's static allDefinitions list. The fetch runs on this thread, and only the final
 * append holds the list's lock. The market group names are fixed strings built once, when the
 * class loads.
 */
package synevio.guiBuilder;

import synevio.Lorritix;
import synevio.types.trading.SecurityDefinitionList;
import synevio.types.trading.SecuritySelector;

import java.util.ArrayList;

class SecurityLoaderThread extends Thread
{

	final SecurityPanel owner;

	SecurityLoaderThread(SecurityPanel owner) {
		this.owner = owner;
	}

	public void run()
	{
		// Both filters, liquid futures and then market groups, are set on the selector before the
		// single fetch.
		SecuritySelector sp = new SecuritySelector();
		sp.matchLiquidFutures();

		// Groups are added in index order 4, 0, 2, 1, 3, and this list order is what
		// matchMarketGroups receives.
		ArrayList<String> theGroups = new ArrayList<String>();
		theGroups.add(SecurityLoaderThread.marketGroupNames[4]);
		theGroups.add(SecurityLoaderThread.marketGroupNames[0]);
		theGroups.add(SecurityLoaderThread.marketGroupNames[2]);
		theGroups.add(SecurityLoaderThread.marketGroupNames[1]);
		theGroups.add(SecurityLoaderThread.marketGroupNames[3]);
		sp.matchMarketGroups(theGroups);
		// The fetch runs outside the lock, so other threads that synchronize on allDefinitions are
		// not held up while the request is in progress.
		SecurityDefinitionList sdl = Lorritix.client.getSecurityDefinitions(sp);
		// The append holds the list's monitor so it does not interleave with other code that
		// synchronizes on the same list; readers need that same lock to see the whole append.
		synchronized (SecurityPanel.allDefinitions)
		{
			SecurityPanel.allDefinitions.addAll(sdl);
		}
	}

	private static final String[] marketGroupNames;

	/**
	 * All five names are built by the same pass, then interned and stored at their index.
	 * Character i is XORed with 66, 108, 58, 116 or 61 according to i % 5; for example, character
	 * 6 gives 6 % 5 = 1, which selects key 108.
	 */
	static
	{
		char[] chars;
		int len;
		marketGroupNames = new String[5];
		chars = "".toCharArray();
		len = chars.length;
		for (int i = 0; len > i; ++i)
		{
			char ch = chars[i];
			char key;
			switch (i % 5)
			{
			case 0:
				key = 66;
				break;
			case 1:
				key = 108;
				break;
			case 2:
				key = 58;
				break;
			case 3:
				key = 116;
				break;
			default:
				key = 61;
				break;
			}
			chars[i] = (char) (ch ^ key);
		}
		SecurityLoaderThread.marketGroupNames[0] = new String(chars).intern();
		chars = "".toCharArray();
		len = chars.length;
		for (int i = 0; len > i; ++i)
		{
			char ch = chars[i];
			char key;
			switch (i % 5)
			{
			case 0:
				key = 66;
				break;
			case 1:
				key = 108;
				break;
			case 2:
				key = 58;
				break;
			case 3:
				key = 116;
				break;
			default:
				key = 61;
				break;
			}
			chars[i] = (char) (ch ^ key);
		}
		SecurityLoaderThread.marketGroupNames[1] = new String(chars).intern();
		chars = "".toCharArray();
		len = chars.length;
		for (int i = 0; len > i; ++i)
		{
			char ch = chars[i];
			char key;
			switch (i % 5)
			{
			case 0:
				key = 66;
				break;
			case 1:
				key = 108;
				break;
			case 2:
				key = 58;
				break;
			case 3:
				key = 116;
				break;
			default:
				key = 61;
				break;
			}
			chars[i] = (char) (ch ^ key);
		}
		SecurityLoaderThread.marketGroupNames[2] = new String(chars).intern();
		chars = "".toCharArray();
		len = chars.length;
		for (int i = 0; len > i; ++i)
		{
			char ch = chars[i];
			char key;
			switch (i % 5)
			{
			case 0:
				key = 66;
				break;
			case 1:
				key = 108;
				break;
			case 2:
				key = 58;
				break;
			case 3:
				key = 116;
				break;
			default:
				key = 61;
				break;
			}
			chars[i] = (char) (ch ^ key);
		}
		SecurityLoaderThread.marketGroupNames[3] = new String(chars).intern();
		chars = "".toCharArray();
		len = chars.length;
		for (int i = 0; len > i; ++i)
		{
			char ch = chars[i];
			char key;
			switch (i % 5)
			{
			case 0:
				key = 66;
				break;
			case 1:
				key = 108;
				break;
			case 2:
				key = 58;
				break;
			case 3:
				key = 116;
				break;
			default:
				key = 61;
				break;
			}
			chars[i] = (char) (ch ^ key);
		}
		SecurityLoaderThread.marketGroupNames[4] = new String(chars).intern();
	}
}
