/*
 * Button action listener that opens an option chain frame for the stored chart context. It passes
 * the owning FlatButton, yes for both choice arguments, and a fixed title.
 */
package synevio.guiBuilder;

import synevio.Answer;
import synevio.BoolChoice;
import synevio.OptionChainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import zenvolio.fast.ChartContext;

class ActionDialogListener implements ActionListener
{

	final FlatButton owner;
	/**
	 * Chart context supplied at construction and handed unchanged to the frame on each click.
	 */
	private final ChartContext target;

	ActionDialogListener(FlatButton owner, ChartContext target) {
		this.owner = owner;
		this.target = target;
	}

	public void actionPerformed(ActionEvent e)
	{
		OptionChainFrame.openWith(this.target, this.owner, Answer.yes, BoolChoice.yes, ActionDialogListener.title);
	}

	private static final String title;

	/**
	 * title is built by XORing character i with 36, 12, 46, 4 or 34 according to i % 5, then
	 * interned.
	 */
	static
	{
		char[] chars;
		int i;
		int len;
		chars = "".toCharArray();
		len = chars.length;
		for (i = 0; len > i; ++i)
		{
			char ch = chars[i];
			char key;
			switch (i % 5)
			{
			case 0:
				key = 36;
				break;
			case 1:
				key = 12;
				break;
			case 2:
				key = 46;
				break;
			case 3:
				key = 4;
				break;
			default:
				key = 34;
				break;
			}
			chars[i] = (char) (ch ^ key);
		}
		title = new String(chars).intern();
	}
}
