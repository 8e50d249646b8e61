/*
 * Text pane that sends its text through the editor panel on Enter, only while the panel's send
 * button is enabled, and appends a newline on Shift+Enter.
 */
package synevio;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextPane;
import javax.swing.text.Document;

public class InputTextPane
	extends JTextPane
	implements KeyListener
{
	private static final long serialVersionUID = 1L;

	final EditorPanel f;

	public InputTextPane(final EditorPanel f)
	{
		this.f = f;
		addKeyListener(this);
	}
	
	public void submit()
	{
		if (f.sendButton.isEnabled())
		{
			f.send(getText());
		}
	}

	public void keyReleased(KeyEvent e)
	{
	}

	public void keyTyped(KeyEvent e)
	{
	}

	public void keyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			if ((e.getModifiers() & KeyEvent.SHIFT_MASK) != 0)
			{
				try
				{
					Document doc = f.inputPane.getDocument();
					// The document's end position sits one past its content, so offset minus one
					// appends to the end of the input pane's document wherever the caret is.
					doc.insertString(doc.getEndPosition().getOffset() - 1, "\n", null);
					return;
				}
				catch (Exception ee)
				{
					ee.printStackTrace();
					return;
				}
			}
			submit();
			// Consuming the event keeps plain Enter from also inserting a newline through the
			// pane's key bindings.
			e.consume();
		}
	}
}
