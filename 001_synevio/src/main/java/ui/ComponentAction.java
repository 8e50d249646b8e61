/*
 * Swing action labelled with a UIManager string, looked up in the owning DialogPanel's locale;
 * performing it passes that owner to DialogPanel.runAction.
 */
package ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.UIManager;

class ComponentAction extends AbstractAction
{
    public ComponentAction(DialogPanel comparator) {
        super(UIManager.getString(strings, comparator.getLocale()));
        this.owner = comparator;
    }
    
    @Override
    public void actionPerformed(ActionEvent event)
    {
        DialogPanel.runAction(this.owner);
    }
    
    final DialogPanel owner;
    private static final String strings = "";
}
