package zenvolio.fast;

import synevio.AccountPositionsFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableActionListener
    implements ActionListener
{

    final MainFrame owner;

    EnableActionListener(MainFrame mainFrame)
    {
        owner = mainFrame;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        AccountPositionsFrame.showOrHide(true);
    }
}
