/*
 * Moves a ComboPopupScroller's offset by a fixed step, which may be negative, on each action
 * event, then calls update so the scroller shows the new offset.
 */
package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IncrementListener implements ActionListener{
    private final ComboPopupScroller counter;
    private final int step;
    IncrementListener(ComboPopupScroller counter, int step){
        this.counter = counter;
        this.step = step;
    }

    @Override
    public void actionPerformed(ActionEvent e){
        ComboPopupScroller.setOffset(counter, ComboPopupScroller.getOffset(counter)+step);
        ComboPopupScroller.update(counter);
    }
}
