/*
 * Upper-cases text, in the default locale, before it is stored in the document. Both insertString
 * and replace pass the upper-cased text on, and null text is passed on unchanged.
 */
package synevio;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

class UppercaseDocumentFilter extends DocumentFilter
{
    final FilteredTextField field;

    UppercaseDocumentFilter(FilteredTextField field)
    {
        this.field = field;
    }

    public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException
    {
        super.insertString(fb, offset, text == null ? null : text.toUpperCase(), attr);
    }

    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException
    {
        super.replace(fb, offset, length, text == null ? null : text.toUpperCase(), attrs);
    }
}
