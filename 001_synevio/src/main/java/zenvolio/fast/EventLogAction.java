/*
 * Prints one of two stored messages for certain action event IDs, chosen by the shared
 * ParamsInd.sEnabled flag.
 */
package zenvolio.fast;

import javax.swing.AbstractAction;

class EventLogAction extends AbstractAction
{
	private static final long serialVersionUID = 1L;
	public void actionPerformed( java.awt.event.ActionEvent ev)
	{
		// With sEnabled false, ID 16 prints messages[1] and IDs 17 and 18 print messages[0]; with
		// it true, only ID 16 prints, and it prints messages[0]; any other ID prints nothing.
		boolean enabled = ParamsInd.sEnabled;
		if (!enabled)
		{
			if (ev.getID() == 16)
			{
				System.out.println( messages[1]);
				if (!enabled)
				{
					return;
				}
			}
			if (ev.getID() == 17)
			{
				System.out.println( messages[0]);
				if (!enabled)
				{
					return;
				}
			}
			if (ev.getID() == 18)
			{
				System.out.println( messages[0]);
			}
		}
		else if (ev.getID() == 16)
		{
			System.out.println( messages[0]);
		}
	}
	private static final String[] messages = new String[]{
    "",
    ""
	};

}
