/*
 * A table header's popup that lists each column of the table's column model as a check item,
 * ticked while the column is visible. All items share one ColumnPanelActionListener. Items are
 * built each time the popup is about to show and all removed when it hides, so the list matches
 * the columns at that moment.
 */
package synevio;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.TableColumnModel;

/**
 * The popup of a depth panel's table header: one check item a column, which shows or hides it.
 */
class ColumnVisibilityMenu extends JPopupMenu
{
    private static final long serialVersionUID = 1L;

    final TableHeaderMouseHandler owner;

    ColumnVisibilityMenu(TableHeaderMouseHandler owner)
    {
        this.owner = owner;
    }

    @Override
    protected void firePopupMenuWillBecomeVisible()
    {
        ColumnPanelActionListener handler = new ColumnPanelActionListener(this);
        TableColumnModel columnModel = owner.table.getColumnModel();
        for (int i = 0; i < columnModel.getColumnCount(); i++)
        {
            // Every column in the model must be a PersistentColumn with a String header value, or
            // these casts fail.
            PersistentColumn column = (PersistentColumn) columnModel.getColumn(i);
            JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem((String) column.getHeaderValue());
            // The action command carries the column identifier as text, which lets the listener
            // find the column; a null identifier becomes the text null.
            menuItem.setActionCommand(String.valueOf(column.getIdentifier()));
            menuItem.setSelected(column.isVisible());
            menuItem.addActionListener(handler);
            add(menuItem);
        }
    }

    @Override
    protected void firePopupMenuWillBecomeInvisible()
    {
        removeAll();
    }

    static TableHeaderMouseHandler getOwner(ColumnVisibilityMenu menu)
    {
        return menu.owner;
    }
}
