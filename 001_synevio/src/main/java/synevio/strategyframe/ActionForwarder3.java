package synevio.strategyframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder3
        implements ActionListener
{
    final StrategyView target;

    ActionForwarder3(StrategyView sv)
    {
        this.target = sv;
    }

    /**
     * Passes the event unchanged to the view's onOk.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        this.target.onOk(e);
    }
}
