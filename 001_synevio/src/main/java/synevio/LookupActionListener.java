/*
 * Runs a search when a news frame's action fires: it clears the row selection, searches the
 * frame's model for the search field's text, and then selects the row the model reports.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class LookupActionListener
	implements ActionListener
{
	public LookupActionListener(NewsFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Writes the string built in the static block to the debug log.
		Lorritix.getLogger().debug(strings);
		frame.selectRow(-1);
		frame.model.search(frame.searchField.getText());
		frame.selectRow(frame.model.getSearchResultRow());
	}

	final NewsFrame frame;
	private static final String strings;

	// Decodes the obfuscated string
	static 
	{
		// Each character is XORed with a key picked by its position modulo 5, and the result is
		// interned once at class load.
		char ac[] = "".toCharArray();
		for(int j = 0; j < ac.length; j++)
		{
			byte byte0;
			switch(j % 5)
			{
			default:
				byte0 = 37;
				break;

			case 0:
				byte0 = 77;
				break;

			case 1:
				byte0 = 30;
				break;

			case 2:
				byte0 = 64;
				break;

			case 3:
				byte0 = 45;
				break;
			}
			ac[j] = (char)(ac[j] ^ byte0);
		}
		strings = (new String(ac)).intern();
	}
}
