/*
 * Symbol editor that feeds symbols into its TabOwner. A typed symbol is committed on showText, on
 * action and on focus loss. Each string in a showTexts list is added directly.
 */
package synevio.guiBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.util.Iterator;
import java.util.List;

class SuggestionField extends SymbolEditor {

	private static final long serialVersionUID = 1L;
	final TabOwner owner;
	String text = "";
	
    SuggestionField(final TabOwner owner2) {
        this.owner = owner2;
    }
    
    /**
     * Skips when the symbol equals the last committed text, so repeated events for one symbol add
     * it only once. Otherwise it records the symbol, attaches the owner, and then adds the symbol.
     * With bypass on, the stored text is added every time and never updated.
     */
    public void commitText() {
        if (!BuilderFlags.bypass) {
            if (this.text.equals(this.getSymbol())) {
                return;
            }
            this.text = this.getSymbol();
            this.owner.owner.attach(this.owner);
        }
        TabOwner.addSymbol(this.owner, this.text);
    }
    
    @Override
    public void showText(final String s) {
        super.showText(s);
        this.commitText();
    }
    
    @Override
    public void showTexts(final List<String> list) {
        final boolean bypass = BuilderFlags.bypass;
        super.showTexts(list);
        // Each list entry goes straight to TabOwner.addSymbol, without the repeat check in
        // commitText and without updating text.
        final Iterator<String> iterator = list.iterator();
        boolean checkNext = !bypass;
        while (true) {
            if (checkNext && !iterator.hasNext()) {
                return;
            }
            final String s = iterator.next();
            TabOwner.addSymbol(this.owner, s);
            checkNext = true;
        }
    }
    
    @Override
    public void onAction(final ActionEvent actionEvent) {
        super.onAction(actionEvent);
        this.commitText();
    }
    
    @Override
    public void focusLost(final FocusEvent focusEvent) {
        super.focusLost(focusEvent);
        this.commitText();
    }
}
