package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class DeferredActionListener2 implements ActionListener
{

    ListenerList callback;
    int pageIndex;
    int pageCount;

    @Override
    public void actionPerformed(ActionEvent e)
    {
        SwingUtilities.invokeLater(new CallbackRunnable(this));
    }

    static ListenerList getCallback(DeferredActionListener2 deferredactionlistener2)
    {
        return deferredactionlistener2.callback;
    }
}
