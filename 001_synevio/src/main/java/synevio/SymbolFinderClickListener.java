/*
 * Reacts to double-clicks in an OptionChainFrame's result table. It takes the selected row, looks
 * up the matching SymbolFinderPath in allPaths, prints it, selects it in the frame under
 * sourceName, and switches to the tab at the FUTURES ordinal.
 */
package synevio;

import synevio.types.symbolfinder.SymbolFinderPath;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SymbolFinderClickListener extends MouseAdapter
{
	private final String         sourceName;
	final OptionChainFrame finderPanel;

	// strings are kept XOR-masked and unmasked once when the class is loaded
	private static final String[] TEXTS = {unmask(""), unmask("")};

	SymbolFinderClickListener(final OptionChainFrame p_finderPanel,
			final String p_sourceName)
	{
		finderPanel = p_finderPanel;
		sourceName = p_sourceName;
	}

	/**
	 * Same position-cycled XOR as the other classes, with its own five keys.
	 */
	private static String unmask(final String p_text)
	{
		final char[] chars = p_text.toCharArray();

		for (int i = 0; i < chars.length; i++)
		{
			final int mask;

			switch (i % 5)
			{
				case 0:
					mask = 19;
					break;
				case 1:
					mask = 29;
					break;
				case 2:
					mask = 10;
					break;
				case 3:
					mask = 58;
					break;
				default:
					mask = 113;
					break;
			}

			chars[i] = (char) (chars[i] ^ mask);
		}

		return new String(chars).intern();
	}

	@Override
	public void mouseClicked(final MouseEvent p_e)
	{
		int clickCount = p_e.getClickCount();

		if (FlowFlags.mode == 0)
		{
			// Single clicks are ignored, so only a second or later click in a sequence continues.
			if (clickCount <= 1)
			{
				return;
			}

			// The variable is reused to hold the selected row index rather than the click count.
			clickCount = finderPanel.textResultTable.getSelectedRow();
		}

		final int row = clickCount;

		// A row of -1 is taken to mean nothing is selected.
		if (row == -1)
		{
			return;
		}

		// The table row index is used directly as the allPaths index, so the table rows must
		// follow allPaths order.
		final SymbolFinderPath path = finderPanel.allPaths.get(row);
		System.out.println(TEXTS[0] + row + TEXTS[1] + path.toString());
		OptionChainFrame.selectPath(finderPanel, path, sourceName);
		// The tab index comes from the position of FUTURES in ExportType, so reordering that enum
		// changes which tab is shown.
		finderPanel.tabs.setSelectedIndex(ExportType.FUTURES.ordinal());
	}
}
