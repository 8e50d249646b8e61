/*
 * Passes the owner's search field text, as it stands when the action fires, to the owner's
 * enqueueText.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchListener implements ActionListener {
    // Instance data
    final TradeWindow owner;

    // Constructor
    SearchListener(TradeWindow owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String text = owner.searchField.getText();
        owner.enqueueText(text);
    }
}
