/*
 * Ties one ExchangeMode to an action source; when fired, it calls the option chain frame's
 * onSelectorChanged with that mode and the event.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TargetActionListener implements ActionListener
{
    final OptionChainFrame owner;

    /**
     * Set at construction, so each selector needs its own listener.
     */
    private final ExchangeMode target;

    TargetActionListener(OptionChainFrame owner, ExchangeMode target)
    {
        this.owner = owner;
        this.target = target;
    }


    @Override
    public void actionPerformed(ActionEvent evt)
    {
        owner.onSelectorChanged(target, evt);
    }
}
