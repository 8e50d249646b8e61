/*
 * Action listener that reads the owning SecurityDetailFrame's title as an encoded security key.
 * When a definition exists for that key, it submits the definition to TradeWindow; an unknown key
 * is ignored with no message.
 */
package synevio;

import synevio.types.SecurityDefinitions;
import synevio.types.trading.SecurityDefinition;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowDefinitionListener implements ActionListener {
    final SecurityDetailFrame panel;
    
    ShowDefinitionListener(SecurityDetailFrame panel) {
        this.panel = panel;
    }
    
    @Override
    public void actionPerformed(ActionEvent arg0) {
        SecurityDefinition definition = SecurityDefinitions.getDefinitionByEncoded(
                panel.frameData.title);
        if (definition != null)
            TradeWindow.submitSecurity(definition);
    }
}
