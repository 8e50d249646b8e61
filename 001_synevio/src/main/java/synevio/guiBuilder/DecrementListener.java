/*
 * Handles the decrement control of a ListOfEditor: it lowers the editor's count by one unless the
 * count is already at or below the parameter's minimum to show, then passes the editor to its
 * hook's attach.
 */
package synevio.guiBuilder;

import static synevio.guiBuilder.ParamEditor.bypassChecks;

import synevio.types.trading.strategy.variables.ListOfParam;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DecrementListener implements ActionListener {

    final ListOfEditor outer;

    DecrementListener(ListOfEditor outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ListOfParam listOfParam = (ListOfParam) outer.param;
        if (!bypassChecks) {
            // With a minimum of 2, a count of 3 becomes 2 and attach runs; a count of 2 returns
            // here and attach is skipped.
            if (outer.value <= listOfParam.getMinToShow()) {
                return;
            }
            outer.setValue2(Integer.valueOf(outer.value - 1));
        }
        outer.owner.attach(outer);
    }
}
