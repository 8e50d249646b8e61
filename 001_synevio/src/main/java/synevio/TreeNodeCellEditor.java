/*
 * Cell editor for a TreeTable's tree column that edits in an OffsetTextField aligned with the
 * node's text. Opening the editor stores in the field's minX the x position where the text starts,
 * past the node's icon. The editability check passes plain left-button mouse events on to the
 * JTree, and only a triple click starts editing.
 */
package synevio;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

public class TreeNodeCellEditor extends DefaultCellEditor {
	final TreeTable owner;
	
	public TreeNodeCellEditor(final TreeTable treeTable) { // Принимаем входные структуры
		super(new OffsetTextField());
		owner = treeTable;
	}

	// Компонент-редактор
	
	public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {
		final Component comp = super.getTableCellEditorComponent(table, value, isSelected, row, column);
		final JTree tree = owner.getTree();
        // The table row is used directly as the tree row, so the table and the tree must stay in
        // step.
        int visibleRow = row;
		final Rectangle nodeBounds = tree.getRowBounds(visibleRow);
		int nodeX = nodeBounds.x;
		final TreeCellRenderer tcr = tree.getCellRenderer();
		if (tcr instanceof DefaultTreeCellRenderer) { // Получаем иконку нужного типа
			final Object node = tree.getPathForRow(visibleRow).getLastPathComponent();
			final Icon iconToUse;
			if (tree.getModel().isLeaf(node))
				iconToUse = ((DefaultTreeCellRenderer) tcr).getLeafIcon();
			else if (owner.tree.isExpanded(visibleRow))
				iconToUse = ((DefaultTreeCellRenderer) tcr).getOpenIcon();
			else
				iconToUse = ((DefaultTreeCellRenderer) tcr).getClosedIcon();
			if (iconToUse != null) {
				// Text starts after the icon and its gap: a row at x 40 with a 16-pixel icon and a
				// gap of 4 gives minX 60.
				nodeX += ((DefaultTreeCellRenderer) tcr).getIconTextGap() + iconToUse.getIconWidth();
			}
		}
		((OffsetTextField) getComponent()).minX = nodeX;
		return comp;
	}

    // Проверяем возможно ли редактирование по значению события
	
    public boolean isCellEditable(final EventObject event) {
    	if (!(event instanceof MouseEvent)) {
    		// Events that are not mouse events allow editing only when the event itself is null.
    		return event == null;
    	}
        final MouseEvent mouseEvent = (MouseEvent) event;
        if (mouseEvent.getModifiers() == 0 || mouseEvent.getModifiers() == MouseEvent.BUTTON1_MASK) {
            // Передаём событие мыши дереву в столбце с деревом
            for (int col = owner.getColumnCount() - 1; col >= 0; col--) {
        		if (owner.getColumnClass(col) == IndexedTreeModel.class) {
        			final Rectangle cellRect = owner.getCellRect(0, col, true);
        			// The copy targets the tree and moves x into the tree's coordinates, so a
        			// click at table x 250 in a column starting at 100 reaches the tree at x 150.
        			final MouseEvent e2 = new MouseEvent(owner.tree,
                            mouseEvent.getID(),
                            mouseEvent.getWhen(),
                            mouseEvent.getModifiers(),
                            mouseEvent.getX() - cellRect.x,
                            mouseEvent.getY(),
                            mouseEvent.getClickCount(),
                            mouseEvent.isPopupTrigger());
        			owner.tree.dispatchEvent(e2);
        			break;
        		}
            }
        }
    	return mouseEvent.getClickCount() >= 3;
    }
}
