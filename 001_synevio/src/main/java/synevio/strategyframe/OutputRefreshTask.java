/*
 * Rebuilds the owner panel's log text by concatenating the labels of all its order items in the
 * reverse of the map's iteration order, then restores the vertical scroll position so the refresh
 * does not move the view.
 */
package synevio.strategyframe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JScrollBar;

class OutputRefreshTask implements Runnable
{
    final OutputLineListener owner;
    
     OutputRefreshTask(final OutputLineListener owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void run()
    {
        // Initial capacity only; the builder grows past 30000 characters when the labels need it.
        final StringBuilder sb = new StringBuilder(30000);
        // The values are copied into a list because a map's values view cannot be reversed in
        // place.
        final List list = new ArrayList(OutputLineListener.getOwner(this.owner).orderItems.values());
        Collections.reverse(list);
        final Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            final StrategyEvent strategyUpdater = (StrategyEvent)iterator.next();
            sb.append(strategyUpdater.getLabel());
        }
        final Object verticalScrollBar = OutputLineListener.getOwner(this.owner).scrollPane.getVerticalScrollBar();
        // The scroll value is read before setText because replacing the text can move the
        // scrollbar; it stays 0 when there is no scrollbar.
        int value = 0;
        if (verticalScrollBar != null) {
            value = ((JScrollBar)verticalScrollBar).getValue();
        }
        OutputLineListener.getOwner(this.owner).logArea.setText(sb.toString());
        // The scrollbar is fetched again after the text change and the saved value reapplied.
        final Object verticalScrollBar2 = OutputLineListener.getOwner(this.owner).scrollPane.getVerticalScrollBar();
        if (verticalScrollBar2 == null) {
            return;
        }
        ((JScrollBar)verticalScrollBar2).setValue(value);
    }
}
