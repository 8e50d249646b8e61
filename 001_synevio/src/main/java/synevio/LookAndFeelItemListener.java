/*
 * Handles selection changes on look-and-feel radio menu items. When an item becomes selected, it
 * reads the UIManager.LookAndFeelInfo stored on that item as a client property, installs that look
 * and feel, and refreshes the owner's frame. Any exception is printed to standard error.
 */
package synevio;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

class LookAndFeelItemListener implements ItemListener
{
	final MainWindow owner;

	// strings are kept XOR-masked and unmasked once when the class is loaded
	private static final String[] TEXTS = {unmask(""), unmask("")};

	LookAndFeelItemListener(final MainWindow p_owner)
	{
		owner = p_owner;
	}

	/**
	 * Same position-cycled XOR as the other classes, with a different set of five keys.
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
					mask = 60;
					break;
				case 1:
					mask = 114;
					break;
				case 2:
					mask = 125;
					break;
				case 3:
					mask = 61;
					break;
				default:
					mask = 34;
					break;
			}

			chars[i] = (char) (chars[i] ^ mask);
		}

		return new String(chars).intern();
	}

	@Override
	public void itemStateChanged(final ItemEvent p_e)
	{
		final JRadioButtonMenuItem menuItem = (JRadioButtonMenuItem) p_e
				.getSource();
		Object info = menuItem;

		if (FlowFlags.mode == 0)
		{
			// A radio group change also fires an event for the item being deselected; that event
			// returns here, so only the newly selected item acts.
			if (menuItem.isSelected())
			{
				info = menuItem.getClientProperty(TEXTS[0]);
			}
			else
			{
				return;
			}

		}

		final UIManager.LookAndFeelInfo if_final = (UIManager.LookAndFeelInfo) info;

		try
		{
			UIManager.setLookAndFeel(if_final.getClassName());
			// Without this call, components that already exist would keep their old UI delegates.
			SwingUtilities.updateComponentTreeUI(owner.frame);
		}
		catch (final Exception e)
		{
			System.err.println(TEXTS[1] + e.getMessage());
		}
	}
}
