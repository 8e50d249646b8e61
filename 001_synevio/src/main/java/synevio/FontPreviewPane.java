/*
 * A read-only, word-wrapping text area that previews a font family by showing the given text in
 * that family.
 */
package synevio;

import java.awt.Font;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;

import zenvolio.fast.AppContext2;

/** Shows the name of the chosen font family written in that font. */
class FontPreviewPane extends JTextArea {
	private static final long serialVersionUID = 1L;

	final ControlPanel owner;

	FontPreviewPane(ControlPanel owner) {
		this.owner = owner;
		setEditable(false);
		setLineWrap(true);
		setWrapStyleWord(true);
		setBorder(BorderFactory.createEtchedBorder());
	}

	public void setFontSize(int size) {
		// Keeps the current family and style and changes only the size.
		setFont(getFont().deriveFont((float) size));
	}

	public void showFontFamily(Locale locale, String family, String key) {
		setLocale(locale);
		setText(key);
		// The size comes from the shared AppContext2 font size rather than from setFontSize.
		setFont(new Font(family, Font.PLAIN, AppContext2.getInstance().fontSize));
	}
}
