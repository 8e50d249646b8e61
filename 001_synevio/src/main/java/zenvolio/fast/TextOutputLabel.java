/*
 * Text field that shows the text it receives; for a list it shows only the first element, and an
 * empty list throws IndexOutOfBoundsException.
 */
package zenvolio.fast;

import synevio.FilteredTextField;
import synevio.TextReceiver;

import java.util.List;

public class TextOutputLabel extends FilteredTextField implements TextReceiver
{
	private static final long	serialVersionUID	= 1L;

	@Override
	public void showText(String value)
	{
		setText(value);

	}

	@Override
	public void showTexts(List<String> value)
	{
		String r = value.get(0);
		showText(r);
	}

}
