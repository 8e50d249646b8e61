/*
 * Defers tab updates: each action event queues a TabbedPaneUpdater built from this listener on the
 * Swing event thread, and getCallback exposes the stored callback.
 */
package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class DeferredActionListener2 implements ActionListener
{

    TabController callback;
    int pageIndex;
    int pageCount;

    @Override
    public void actionPerformed(ActionEvent e)
    {
        SwingUtilities.invokeLater(new TabbedPaneUpdater(this));
    }

    static TabController getCallback(DeferredActionListener2 deferredactionlistener2)
    {
        return deferredactionlistener2.callback;
    }
}
