/*
 * A popup menu that lists the owner table's columns as check boxes, one per column. It is rebuilt
 * each time it opens and emptied each time it closes. Each item's action command is the column
 * identifier, and its tick shows the column's visible flag. A single ColumnDialogActionListener,
 * which holds this menu, serves every item. Every column in the table must be a PersistentColumn2.
 */
package synevio;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.TableColumnModel;

class ColumnVisibilityMenu2 extends JPopupMenu
{
    private static final long serialVersionUID = 1L;
    final PopupMouseHandler owner;

    ColumnVisibilityMenu2(PopupMouseHandler owner)
    {
        this.owner = owner;
    }

    @Override
    protected void firePopupMenuWillBecomeVisible()
    {
        // One handler serves all items of this opening and tells them apart by action command.
        ColumnDialogActionListener handler = new ColumnDialogActionListener(this);
        TableColumnModel columnModel = owner.table.getColumnModel();
        int i = 0;
        for (; i < columnModel.getColumnCount(); i++)
        {
            // The cast throws ClassCastException if the table holds any other kind of column.
            PersistentColumn2 column = (PersistentColumn2) columnModel.getColumn(i);
            String label = column.identifier.equals("") ? PersistentColumn2.translate(strings[1]) : column.identifier;
            label = label.equals("") ? PersistentColumn2.translate(strings[0]) : label;
            // The item text is the column's header value, which must be a String for this cast.
            JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem((String)column.getHeaderValue());
            menuItem.setActionCommand(String.valueOf(column.identifier));
            menuItem.setSelected(column.visible);
            menuItem.addActionListener(handler);
            add(menuItem);
        }

    }

    @Override
    protected void firePopupMenuWillBecomeInvisible()
    {
        // Clearing on close keeps the next opening from adding a second set of items.
        removeAll();
    }

    /**
     * Static accessor that gives the menu's listener the mouse handler and, through it, the table.
     */
    static PopupMouseHandler getOwner(ColumnVisibilityMenu2 menu)
    {
        return menu.owner;
    }

    private static final String[] strings = { decode(""), decode("") };

    // Reverses the XOR masking of the string constants
    private static String decode(String s)
    {
        // Same scheme as elsewhere, with masks 122, 112, 84, 121 and 13 by index modulo 5; index 3
        // uses 121.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
            case 0:
                mask = 122;
                break;
            case 1:
                mask = 112;
                break;
            case 2:
                mask = 84;
                break;
            case 3:
                mask = 121;
                break;
            default:
                mask = 13;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
