package ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.UIManager;

class ComponentAction extends AbstractAction
{
    public ComponentAction(ColumnComparator comparator) {
        super(UIManager.getString(strings, comparator.getLocale()));
        this.owner = comparator;
    }
    
    @Override
    public void actionPerformed(ActionEvent event)
    {
        ColumnComparator.runAction(this.owner);
    }
    
    final ColumnComparator owner;
    private static final String strings = "";
}
