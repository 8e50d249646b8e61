/*
 * Calls TradeWindow.buildOrderRequest on every action, ignoring the event itself.
 */
package synevio.strategyframe;

import synevio.TradeWindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StaticActionListener
        implements ActionListener
{
    @Override
    public void actionPerformed(ActionEvent e)
    {
        TradeWindow.buildOrderRequest();
    }
}
