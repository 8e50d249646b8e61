/*
 * Renders tree cells by reusing the panel that StrategyTreeCellEditor builds for editing, so a row
 * looks the same whether it is shown or edited. The editor's component must be a JPanel, or the
 * cast throws ClassCastException. The border field ends up null. While
 * StrategyListPanel.initialized is false, any returned panel that has a border gets it cleared.
 */
package synevio.strategyframe;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.tree.TreeCellRenderer;

class TreeEditorRenderer implements TreeCellRenderer {


    StrategyTreeCellEditor editor;
    Border border;
    final StrategyTree outer;

    public TreeEditorRenderer(StrategyTree outer, StrategyTreeCellEditor e) {
        this.outer = outer;
        this.editor = e;
        BorderFactory.createRaisedBevelBorder();
         border = null;
   }

    @Override
    public Component getTreeCellRendererComponent(
                        JTree tree,
                        Object value,
                        boolean selected,
                        boolean expanded,
                        boolean leaf,
                        int row,
                        boolean hasFocus) {
        //Get the component that the editor uses, set its
        //border, and return it.
        JPanel c = (JPanel)editor.getTreeCellEditorComponent(tree,
                                                             value,
                                                             selected,
                                                             expanded,
                                                             leaf,
                                                             row);

        boolean isNode = value instanceof StrategyTreeModel2;
        if (! StrategyListPanel.initialized) {
        // Comparing against the null border field means only panels that carry some border are
        // changed.
        if (c.getBorder() != border) {
            c.setBorder(null);
        }}

        return c;
    }
}
