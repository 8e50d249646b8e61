/*
 * Runnable that moves keyboard focus to the symbol field of the given SymbolLookupDialog when run.
 */
package synevio;

class PanelFocusRunnable implements Runnable {
    final SymbolLookupDialog panel;
    
    PanelFocusRunnable(SymbolLookupDialog panel) {
        this.panel = panel;
    }
    
    @Override
    public void run() {
        panel.symbolField.requestFocus();
    }
}
