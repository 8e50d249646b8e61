/*
 * A DocumentListener tied to a StrategyEditFrame whose insert, remove and change callbacks all
 * ignore the event, so registering it leaves document edits unobserved.
 */
package synevio.strategyframe;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class EmptyDocumentListener implements DocumentListener
{
    final StrategyEditFrame owner;
    
     EmptyDocumentListener(final StrategyEditFrame owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void changedUpdate(final DocumentEvent documentEvent)
    {
    }
    
    @Override
    public void insertUpdate(final DocumentEvent documentEvent)
    {
    }
    
    @Override
    public void removeUpdate(final DocumentEvent documentEvent)
    {
    }
}
