/*
 * Filtered text field that receives text as a TextReceiver: a single text replaces the content,
 * and a list shows only its first element.
 */
package zenvolio.fast;

import synevio.FilteredTextField;
import synevio.TextReceiver;

import java.util.List;

public class StringListLabel extends FilteredTextField implements TextReceiver {
	private static final long serialVersionUID = 1L;

	@Override
	public void showText(String text) {
		setText(text);
	}

	@Override
	public void showTexts(List<String> texts) {
		// An empty list makes get(0) throw IndexOutOfBoundsException.
		showText(texts.get(0));
	}
}
