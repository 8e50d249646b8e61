/*
 * Each action adds one to the counter panel's value, shows it in the value field, then passes the
 * new value to every registered IntCallback in iteration order.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

/**
 * Listener for incrementing the counter panel's counter and notifying its callbacks.
 */
class CounterActionListener2 implements ActionListener
{
    final CounterPanel owner;

    CounterActionListener2(CounterPanel this$0)
    {
        owner = this$0;
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        // There is no bound check; incrementing past Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
        owner.value++;
        owner.valueField.setText(Integer.toString(owner.value));
        for(Iterator i = owner.listeners.iterator(); i.hasNext();)
        {
            IntCallback callback = (IntCallback)i.next();
            callback.accept(owner.value);
        }
    }
}
