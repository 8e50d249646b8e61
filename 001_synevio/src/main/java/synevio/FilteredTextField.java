/*
 * A text field whose document gets an UppercaseDocumentFilter, and which queues a FocusRestoreTask
 * with the event on the event-dispatch thread each time it loses focus.
 */
package synevio;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;

public class FilteredTextField extends JTextField implements FocusListener
{
    private static final long serialVersionUID = 1L;

    public FilteredTextField()
    {
        super(0);
        setUpFilter();
    }

    public FilteredTextField(String text, int columns)
    {
        super(text, columns);
        setUpFilter();
    }

    /**
     * Both constructors call this; the cast relies on the field's document being an
     * AbstractDocument.
     */
    private void setUpFilter()
    {
        ((AbstractDocument) getDocument()).setDocumentFilter(new UppercaseDocumentFilter(this));
        addFocusListener(this);
    }

    @Override
    public void focusGained(FocusEvent e) { }

    @Override
    public void focusLost(FocusEvent e)
    {
        // invokeLater lets the current focus change finish before the task runs.
        SwingUtilities.invokeLater(new FocusRestoreTask(this, e));
    }
}
