/*
 * Opens the column selection dialog through its static entry point whenever the action fires,
 * whatever the event source.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardAction implements ActionListener {
    final TradeWindow owner;
    
    ForwardAction(TradeWindow orderEntryFrame) {
        this.owner = orderEntryFrame;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        ColumnSelectionDialog.showDialog();
    }

}
