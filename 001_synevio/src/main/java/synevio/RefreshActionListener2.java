/*
 * Action listener that refreshes the owning QuotePanel's ladder, reading the ladder field each
 * time the event fires.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener2 implements ActionListener {
    final QuotePanel owner;

    RefreshActionListener2(QuotePanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.ladder.refresh();
    }
}
