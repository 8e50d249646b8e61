/*
 * Edits strategy tree nodes by showing, for each SpanColumn node, a panel that holds a
 * StrategyTable2 built for that node. The panel is created on the first request for a node and
 * reused from the panels map after that. Its table gets a focus handler, and its header gets a
 * column resize listener from the tree. On each request, syncTableHeader adds or removes the table
 * header to match the node's enabled flag. The editor hands back no value of its own, because
 * edits happen inside the embedded table.
 */
package synevio.strategyframe;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.event.CellEditorListener;
import javax.swing.tree.TreeCellEditor;

import synevio.ListenableCellEditor;

class StrategyTreeCellEditor extends ListenableCellEditor implements TreeCellEditor {
  final StrategyTree parent;
  /**
   * One panel per node, kept for the editor's lifetime; the table is added first, so it is
   * component 0.
   */
  Map<SpanColumn, JPanel> panels;
  Border border;

  public StrategyTreeCellEditor(StrategyTree parent)
  {
    panels = new HashMap<>();
    border = BorderFactory.createRaisedBevelBorder();
    this.parent = parent;
  }

  @Override
  public Object getCellEditorValue()
  {
    // Returns null because this editor produces no value; the embedded table holds the edits.
    return null;
  }

  @Override
  public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row)
  {
    SpanColumn node = (SpanColumn)value;
    JPanel panel = this.panels.get(node);

    if (panel == null) {
      panel = new JPanel(new BorderLayout());
      panels.put(node, panel);

      // The table is built only once per node, so later edits of the same node reuse its state.
      StrategyTable2 table = new StrategyTable2(node);

      table.addFocusListener(new TableEditorFocusHandler(this, table));
      table.getTableHeader().addMouseListener(new ColumnResizeListener(parent));
      panel.setBorder(null);
      panel.add(table, strings[0]);
    }

    if(panel.getBorder() != this.border) {
      panel.setBorder(null);
      this.border = null;
    }

    syncTableHeader(panel, node);
    // Alignment 0 aligns the panel to the top.
    panel.setAlignmentY(0.0F);
    return panel;
  }

  // adds or removes the table header depending on the node's flag
  public void syncTableHeader(JPanel panel, SpanColumn node) {
    // A panel holding only its table gets the header added when the node is enabled; for example,
    // an enabled node with one component ends up with the header as its second component.
    if (panel.getComponentCount() == 1) {
      if (node.enabled) {
        StrategyTable2 table = (StrategyTable2) panel.getComponent(0);
        panel.add(table.getTableHeader(), strings[1]);
        panel.validate();
      }
      return;
    }
    // With two or more components, the header is removed only when the node is disabled; otherwise
    // the panel is left as it is.
    if (panel.getComponentCount() < 2 || node.enabled)
      return;

    StrategyTable2 table = (StrategyTable2)panel.getComponent(0);

    panel.remove(table.getTableHeader());
    // The tree's headerListener is detached from the removed header.
    table.getTableHeader().removeMouseListener(parent.headerListener);
    panel.validate();
  }

  @Override
  public boolean isCellEditable(EventObject event)
  {
    // Any event starts editing, and shouldSelectCell below asks for the edited cell to be
    // selected.
    return true;
  }

  @Override
  public boolean shouldSelectCell(EventObject event)
  {
    return true;
  }

  @Override
  public boolean stopCellEditing()
  {
    return super.stopCellEditing();
  }

  @Override
  public void cancelCellEditing()
  {
    super.cancelCellEditing();
  }

  @Override
  public void addCellEditorListener(CellEditorListener celleditorlistener)
  {
    super.addCellEditorListener(celleditorlistener);
  }

  @Override
  public void removeCellEditorListener(CellEditorListener celleditorlistener)
  {
    super.removeCellEditorListener(celleditorlistener);
  }

  private static final String strings[];

  // the strings are stored XOR-encoded and decoded once at class load
  static
  {
    String encoded[] = {"", ""};
    String decoded[] = new String[2];

    for(int active = 0; active < encoded.length; active++)
    {
      char clean[] = encoded[active].toCharArray();
      int i = 0;
      while (i < clean.length) {
        int xor;
        switch(i % 5)
        {
          case 0:
            xor=0x21;
            break;
          case 1:
            xor=0x50;
            break;
          case 2:
            xor=0x0C;
            break;
          case 3:
            xor=0x02;
            break;
          default:
            xor=0x35;
        }

        clean[i]=(char)(xor ^ clean[i]);

        i=i+1;
      }

      decoded[active] = new String(clean).intern();
    }

    strings = decoded;
  }
}
