/*
 * Table model with one row and two columns whose cells are a stored panel and a scroll pane,
 * letting these Swing components sit inside a table.
 */
package synevio;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.AbstractTableModel;

public class SingleRowPanelModel
  extends AbstractTableModel
{
  JPanel panel;
  JScrollPane scrollPane;

  private static final String[] strings = { decode(""), decode("") };

  /**
   * Reverses the XOR encoding of the column name strings.
   */
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 41;
          break;
        case 1:
          key = 94;
          break;
        case 2:
          key = 22;
          break;
        case 3:
          key = 108;
          break;
        default:
          key = 28;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  @Override
  public Class getColumnClass(int columnIndex)
  {
    // Column classes come from the row-0 values, so panel and scrollPane must be set before the
    // table asks for them.
    return getValueAt(0, columnIndex).getClass();
  }

  @Override
  public int getColumnCount()
  {
    return 2;
  }

  @Override
  public String getColumnName(int column)
  {
    // Columns 0 and 1 take their names from the strings array in reverse order; any other index
    // gets an empty name.
    if (column == 0) return strings[1];
    if (column == 1) return strings[0];
    return "";
  }

  @Override
  public int getRowCount()
  {
    return 1;
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    if (columnIndex == 0) return panel;
    if (columnIndex == 1) return scrollPane;
    // The row index is ignored, and any column beyond 1 falls back to the panel.
    return panel;
  }

  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    return true;
  }

  @Override
  public void setValueAt(Object aValue, int rowIndex, int columnIndex)
  {
    // Nothing is stored; the call only reports the cell as updated so that views repaint it.
    fireTableCellUpdated(rowIndex, columnIndex);
  }
}
