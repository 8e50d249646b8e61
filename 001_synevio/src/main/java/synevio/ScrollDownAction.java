/*
 * When GlobalState.mode is 0, advances a ListPanel to its next item and redisplays it. An empty
 * list, or one already at its last item, is left unchanged; any other mode moves nothing.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScrollDownAction implements ActionListener {

    final ListPanel owner;

    ScrollDownAction(ListPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        int guard = GlobalState.mode;
        int i = owner.items.size();
        if (guard == 0) {
            if (i == 0) {
                return;
            }
            i = owner.currentIndex;
        }
        if (i < owner.items.size() - 1) {
            owner.currentIndex++;
            owner.showCurrent();
        }
    }
}
