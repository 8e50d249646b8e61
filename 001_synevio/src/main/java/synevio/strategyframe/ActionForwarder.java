/*
 * Passes every action event it receives straight to the owning StrategyEditFrame's onOk handler,
 * so it can be registered as a button listener.
 */
package synevio.strategyframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener
{
    final StrategyEditFrame owner;
    
     ActionForwarder(final StrategyEditFrame owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent)
    {
        this.owner.onOk(actionEvent);
    }
}
