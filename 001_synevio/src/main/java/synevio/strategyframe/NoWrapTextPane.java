/*
 * A FlashTextPane for an OrderTablePanel that installs a StyledViewKit with wrapping turned off
 * and refuses to track the viewport width, so long lines stay on one line and scroll horizontally.
 */
package synevio.strategyframe;

import synevio.FlashTextPane;

import javax.swing.border.EmptyBorder;
import javax.swing.text.Document;

public class NoWrapTextPane extends FlashTextPane
{
    private static final long serialVersionUID = 1L;
    final OrderTablePanel owner;
    boolean selected;
    OrderTableModel model;
    
    public NoWrapTextPane(final OrderTablePanel owner)
    {
        super(null);
        this.owner = owner;
        this.setEditorKit(new StyledViewKit(this));
        this.setWrapEnabled(false);
        this.setOpaque(true);
        this.setBorder(new EmptyBorder(1, 3, 0, 0));
    }
    
    @Override
    public boolean getScrollableTracksViewportWidth()
    {
        // Returning false lets the pane grow wider than its viewport, which unwrapped lines need
        // to get a horizontal scrollbar.
        return false;
    }
    
    public void setWrapEnabled(final boolean enabled)
    {
        // Does nothing if a different editor kit is installed.
        if (this.getEditorKit() instanceof StyledViewKit) {
            final Document document = this.getDocument();
            final StyledViewKit editorKit = (StyledViewKit)this.getEditorKit();
            editorKit.setEnabled(enabled);
            // The saved document is restored afterwards because JEditorPane.setEditorKit replaces
            // the document with a fresh one from the kit.
            this.setEditorKit(editorKit);
            this.setDocument(document);
        }
    }
}
