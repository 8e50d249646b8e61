/*
 * Swing action listener that forwards every action event to Sorter.handleAction along with the
 * Sorter it was built for, ignoring the event itself.
 */
package zenvolio.fast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColumnHighlight implements ActionListener {
    final Sorter target;
    ColumnHighlight(Sorter sorter) {
        this.target = sorter;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Sorter.handleAction(this.target);
    }
}
