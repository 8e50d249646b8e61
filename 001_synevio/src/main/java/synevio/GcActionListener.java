/*
 * Asks the JVM for a garbage collection each time its action fires.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GcActionListener implements ActionListener
{
    GcActionListener()
    {
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        System.gc();
    }
}
