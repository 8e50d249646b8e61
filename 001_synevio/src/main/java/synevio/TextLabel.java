/*
 * Text field that shows whatever text it is sent; for a list, only the first entry is shown.
 */
package synevio;

import java.util.List;

/**
 * Text field that shows the text it receives.
 */
public class TextLabel extends FilteredTextField implements TextReceiver {
	private static final long serialVersionUID = 1L;
	final SymbolLookupDialog owner;
	
	public TextLabel(SymbolLookupDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void showText(String text) {
		setText(text);
	}

	@Override
	public void showTexts(List<String> strings) {
		// An empty list makes get(0) throw IndexOutOfBoundsException.
		showText(strings.get(0));
	}
}
