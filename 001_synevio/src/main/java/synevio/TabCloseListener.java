/*
 * Refreshes the model of the selected tab, then removes that tab if the tabbed pane marks it
 * closable; a tab that is not closable is only refreshed.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TabCloseListener implements ActionListener
{
    final TradeWindow panel;

    TabCloseListener(TradeWindow panel)
    {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent evt)
    {
        int n = panel.tabbedPane.getSelectedIndex();
        if (!panel.tabbedPane.isClosable(n))
        {
            panel.getSelectedModel().refresh();
            return;
        }
        panel.getSelectedModel().refresh();
        panel.tabbedPane.removeTabAt(panel.tabbedPane.getSelectedIndex());
    }
}
