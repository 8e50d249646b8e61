/*
 * Handles an export action on a QuotePanel. Holding owner.lock, it reads the map in
 * depthView.lists; when the map is empty, it shows a 300 by 150 MessageDialog built from two
 * localized texts, the second filled with the owner's account. It then passes each list in the map
 * to owner.addRows.
 */
package synevio;

import synevio.SynevioLocales;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

class ExportAllListener
	implements ActionListener
{
	private static final String[] strings;

	static
	{
		String as[] =
		{
			"", ""
		};
		// Decodes both table entries once at class load; index 1 is the dialog title key and index
		// 0 is the message key.
		for(int i = 0; i < as.length; i++)
		{
			as[i] = decode(as[i]);
		}
		strings = as;
	}

	// Strings are stored XOR-obfuscated with a five-step rolling key
	private static String decode(String s)
	{
		char[] cs = s.toCharArray();
		for(int i = 0; i < cs.length; i++)
		{
			int key;
			switch(i % 5)
			{
			case 0:
				key = 3;
				break;
			case 1:
				key = 67;
				break;
			case 2:
				key = 54;
				break;
			case 3:
				key = 81;
				break;
			default:
				key = 60;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}

	ExportAllListener(QuotePanel qp)
	{
		owner = qp;
	}

	public void actionPerformed(ActionEvent e)
	{
		// The lock is held for the check, the dialog and the whole loop, so other code that locks
		// the same object cannot change the lists partway through.
		synchronized(owner.lock)
		{
			TreeMap tmpLists = owner.depthView.lists;
			if(tmpLists.size() == 0)
			{
				Dimension dim = new Dimension(300, 150);
				new MessageDialog(owner, false, SynevioLocales.getText(strings[1]), "", SynevioLocales.getTextWithArgs(strings[0], new Object[] { owner.getAccount() }), dim, true, false);
			}
			// Reads the field again, so the loop uses whatever map the field holds at this point.
			// The loop still runs after the dialog and simply adds nothing when the map is empty.
			tmpLists = owner.depthView.lists;
			// TreeMap values come back in ascending key order, so rows are added one list at a
			// time in that order.
			for(Iterator tdi = tmpLists.values().iterator(); tdi.hasNext();)
			{
			    List ti = (List) tdi.next();
				owner.addRows(ti);
			}
		}

	}

	final QuotePanel owner;
}
