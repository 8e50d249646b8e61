/*
 * Holds a component with an associated button and exposes both through getters.
 */
package synevio;

import javax.swing.JButton;
import javax.swing.JComponent;

class ComponentPair {
    
    private JComponent component;
    private JButton button;

    public JButton getButton() {
        return button;
    }
    
    public JComponent getComponent() {
        return component;
    }
    
}
