/*
 * Window-menu item handler: the item's mnemonic picks a chart frame through the owner's
 * windowMenuIndex, and that frame is de-iconified, raised, selected and given chart focus.
 */
package zenvolio.fast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.JMenuItem;

class WindowMenuListener2
    implements ActionListener
{

    final WindowMenuListener owner;
    private final ChartContext frames[];

    WindowMenuListener2(WindowMenuListener windowMenu, ChartContext chartFrames[])
    {
        owner = windowMenu;
        frames = chartFrames;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        // The menu entry's mnemonic is its number.
        int number = ((JMenuItem)event.getSource()).getMnemonic();
        // windowMenuIndex maps the menu number to a position in frames.
        int index = WindowMenuListener.getOwner(owner).windowMenuIndex[number];
        try
        {
            // A vetoed de-iconify is ignored, so the frame is still raised.
            frames[index].setIcon(false);
        }
        catch (PropertyVetoException exception)
        {
        }
        frames[index].toFront();
        try
        {
            // focusChart runs only if selection is not vetoed, since both share one try.
            frames[index].setSelected(true);
            frames[index].focusChart();
        }
        catch (PropertyVetoException exception)
        {
        }
    }
}
