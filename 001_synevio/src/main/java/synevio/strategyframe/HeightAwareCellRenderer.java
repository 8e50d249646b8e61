/*
 * Renders table cells as a text pane with striped, selection and focus colours, centres column 0,
 * and grows each row to fit the wrapped text of column 3. Every call to
 * getTableCellRendererComponent recolours and refills the one shared pane, then adjustRowHeight
 * measures it. The measured heights stay in rowHeights, indexed by row and then column, from one
 * call to the next.
 */
package synevio.strategyframe;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class HeightAwareCellRenderer extends JTextPane implements TableCellRenderer
{
  static final long serialVersionUID = 1L;
  final StrategyFrame owner;
  /**
   * Per-row lists of measured cell heights, indexed [row][column]; they grow on demand and are
   * never shrunk.
   */
  List<List<Integer>> rowHeights = new ArrayList<>();
  SimpleAttributeSet alignAttrs;

  public HeightAwareCellRenderer(StrategyFrame owner)
  {
    super();
    alignAttrs = new SimpleAttributeSet();
    this.owner = owner;
    this.setOpaque(true);
    // Alignment 1 is StyleConstants.ALIGN_CENTER; these attributes are applied only to column 0.
    StyleConstants.setAlignment(alignAttrs, 1);
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    if(isSelected)
    {
      this.setForeground(table.getSelectionForeground());
      this.setBackground(StrategyFrame.selectedRowBackground);
    } else {
      this.setForeground(table.getForeground());
      // Odd rows keep the table background, while even rows (0, 2, ...) take evenRowBackground.
      if(row%2 > 0) {
        setBackground(table.getBackground());
      } else {
        this.setBackground(StrategyFrame.evenRowBackground);
      }
    }

    // A focused editable cell overrides the colours set above, including the selection colours.
    if(hasFocus && table.isCellEditable(row, column))
    {
      this.setForeground(UIManager.getColor(strings[0]));
      this.setBackground(UIManager.getColor(strings[1]));
    }

    if(value != null)
    {
      this.setText(value.toString());
    } else this.setText("");

    if(column == 0) // center the first column
    {
      this.setParagraphAttributes(alignAttrs, true);
    }

    this.adjustRowHeight(table, row, column);
    return this;
  }

  // sizes the row to the preferred height of the wrapped text in column 3
  void adjustRowHeight(JTable table, int row, int column)
  {
    if(column != 3) return;

    int width = table.getTableHeader().getColumnModel().getColumn(column).getWidth();
    // Fixing the width to the column's width makes the pane wrap its text there, so the preferred
    // height is the wrapped height; the 1000 height only serves as a size to lay out in.
    this.setSize(new Dimension(width, 1000));
    int height = this.getPreferredSize().height;

    while(rowHeights.size() <= row) rowHeights.add(new ArrayList<Integer>(column));

    List<Integer> heights = rowHeights.get(row);
    while(heights.size() <= column) heights.add(Integer.valueOf(0));
    // Slots for columns that are never measured stay 0, so they never raise the maximum.
    heights.set(column, height);

    // Example: if column 3 measures 48 pixels, the row's list is [0, 0, 0, 48] and the row becomes
    // 48 high; a later shorter text lowers it again because the slot is overwritten.
    int maxHeight = height;
    for(Integer cellHeight : heights)
    {
      if(cellHeight > maxHeight) maxHeight = cellHeight;
    }

    // The height is set only when it differs, which avoids a resize and repaint on every render
    // that would call this renderer again.
    if(table.getRowHeight(row) != maxHeight) table.setRowHeight(row, maxHeight);
  }

  private static final String[] strings;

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
            xor=0x4D;
            break;
          case 1:
            xor=0x4F;
            break;
          case 2:
            xor=0x4C;
            break;
          case 3:
            xor=0x51;
            break;
          default:
            xor=0x3B;
        }

        clean[i]=(char)(xor ^ clean[i]);

        i=i+1;
      }

      decoded[active] = new String(clean).intern();
    }

    strings = decoded;
  }
}
