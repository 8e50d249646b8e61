/*
 * A JPanel with a given layout whose isFocusable always answers true, whatever setFocusable was
 * called with.
 */
package zenvolio.gui;

import java.awt.LayoutManager;

import javax.swing.JPanel;

class FocusablePanel extends JPanel
{
    public FocusablePanel(final LayoutManager layoutManager) {
        super(layoutManager);
    }
    
    @Override
    public boolean isFocusable() {
        return true;
    }
}
