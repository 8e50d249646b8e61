/*
 * Action listener that, on any action, calls AccountPositionsFrame.showOrHide(true); the AppConfig
 * passed to the constructor is stored in owner.
 */
package zenvolio.fast;

import synevio.AppConfig;

import synevio.AccountPositionsFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class EnableActionListener
    implements ActionListener
{

    final AppConfig owner;

    public EnableActionListener(AppConfig mainFrame)
    {
        owner = mainFrame;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        AccountPositionsFrame.showOrHide(true);
    }
}
