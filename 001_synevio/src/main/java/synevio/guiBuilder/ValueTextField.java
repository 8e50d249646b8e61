/*
 * Styled cell that reports edits to its SecurityPanel owner. Shown text, Enter, focus loss and a
 * successful commit all run commitChange, which compares the committed and pending texts with the
 * last pair it stored. If either text differs, it stores both, calls owner.owner.attach(owner) and
 * passes the new value to SecurityPanel.applyValue; if neither differs, it returns early.
 */
package synevio.guiBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.util.List;

public class ValueTextField extends StyledCell {
    private static final long serialVersionUID = 1L;

    /**
     * Both start empty, so a commit while both texts are still empty reports nothing.
     */
    String value = "", label = "";
    
    final  SecurityPanel owner;
    
    public void commitChange() {
        boolean b = TreeEditor.skipChecks;
        if(!b) {
            // nothing to report while both texts are unchanged
            if(value.equals(getCommittedText()) && label.equals(getPendingText()))
                return;
            value = getCommittedText();
            label = getPendingText();
            owner.owner.attach(owner);
        }
        SecurityPanel.applyValue(owner, this.value);
    }
    
    public ValueTextField(SecurityPanel _owner) {
        super();
        owner = _owner;
    }

    @Override
    public void showText(String s) {
        super.showText(s);
        commitChange();
    }
    
    @Override
    public void showTexts(List<String> texts) {
            // Each text goes straight to applyValue, with no comparison and no attach call.
            super.showTexts(texts);
        for(String s : texts)
            SecurityPanel.applyValue(owner, s);
    }
    
    @Override
    public void onAction(ActionEvent e) {
        super.onAction(e);
        commitChange();
    }
    
    @Override
    public void focusLost(FocusEvent e) {
        super.focusLost(e);
        commitChange();
    }

    @Override
    public boolean commitText() {
            boolean b = super.commitText();
    boolean b0 = TreeEditor.skipChecks;
    // commitChange runs only when the superclass reports that the commit succeeded.
    if(!!!b0) if(b) commitChange();
        return b;
    }}
