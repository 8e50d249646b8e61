/*
 * Menu item listener that turns the clicked item's text into a price and sets it on the owning
 * spinner editor. When the editor's parameter is a PriceParam, its security definition unformats
 * the text; otherwise the text is parsed as a plain BigDecimal. One fixed item label is swapped
 * for a second fixed string before parsing.
 */
package synevio.guiBuilder;

import synevio.types.trading.SecurityDefinition;
import synevio.types.trading.strategy.variables.PriceParam;
import synevio.types.trading.strategy.variables.StrategyParam;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.JMenuItem;

class PriceEntryListener implements ActionListener
{

	final SpinnerParamEditor owner;

	PriceEntryListener(SpinnerParamEditor owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		boolean bypass = ParamEditor.bypassChecks;
		JMenuItem mi = (JMenuItem) e.getSource();
		SecurityDefinition sd = null;
		StrategyParam sp = this.owner.param;
		// Without bypassChecks, sd stays null unless the parameter is a PriceParam; with
		// bypassChecks set, the parameter is cast directly.
		if (!bypass)
		{
			if (sp instanceof PriceParam)
			{
				sp = this.owner.param;
				sd = ((PriceParam) sp).sd;
			}
		} else
		{
			sd = ((PriceParam) sp).sd;
		}
		String s = mi.getText();
		// An item whose text equals strings[0] is parsed as strings[1] instead.
		if (!bypass && s.equals(PriceEntryListener.strings[0]))
		{
			s = PriceEntryListener.strings[1];
		}
		BigDecimal price;
		// new BigDecimal throws NumberFormatException for text that is not a decimal number;
		// nothing here catches it, so it leaves actionPerformed.
		if (!bypass && sd == null)
		{
			price = new BigDecimal(s);
		} else
		{
			price = sd.unformatPrice(s);
		}
		this.owner.setPrice(price);
	}

	private static final String[] strings;

	/**
	 * Both entries are built with the same pass: character i is XORed with 49, 90, 9, 112 or 37
	 * for i % 5 equal to 0 through 4, and the result is interned.
	 */
	static
	{
		strings = new String[2];
		char[] chars;
		int len;
		chars = "".toCharArray();
		len = chars.length;
		for (int i = 0; len > i; ++i)
		{
			char ch = chars[i];
			char key;
			switch (i % 5)
			{
			case 0:
				key = 49;
				break;
			case 1:
				key = 90;
				break;
			case 2:
				key = 9;
				break;
			case 3:
				key = 112;
				break;
			default:
				key = 37;
				break;
			}
			chars[i] = (char) (ch ^ key);
		}
		PriceEntryListener.strings[0] = new String(chars).intern();
		chars = "".toCharArray();
		len = chars.length;
		for (int i = 0; len > i; ++i)
		{
			char ch = chars[i];
			char key;
			switch (i % 5)
			{
			case 0:
				key = 49;
				break;
			case 1:
				key = 90;
				break;
			case 2:
				key = 9;
				break;
			case 3:
				key = 112;
				break;
			default:
				key = 37;
				break;
			}
			chars[i] = (char) (ch ^ key);
		}
		PriceEntryListener.strings[1] = new String(chars).intern();
	}
}
