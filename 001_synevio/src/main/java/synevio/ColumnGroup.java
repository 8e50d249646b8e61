package synevio;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class ColumnGroup
{
  private TableCellRenderer headerRenderer;

  private Vector<Object> children;

  private String name;

  private int margin;

  public Vector collectPath(TableColumn col, Vector<Object> v)
  {
    v.addElement(this);

    if (children.contains(col))
    {
      return v;
    }

    Enumeration e = children.elements();

    while (e.hasMoreElements())
    {
      Object thisObject = e.nextElement();

      if (thisObject instanceof ColumnGroup)
      {
        Vector nv = ((ColumnGroup) thisObject).collectPath(col, new Vector<Object>(v));
        if (nv != null)
        {
          return nv;
        }
      }
    }

    return null;
  }

  /**
   * @return the <code>children</code> vector of <code>TableColumn</code> and/ or <code>ColumnGroup</code> objects
   */
  public Object[] getChildren()
  {
    return children.toArray();
  }

  /**
   * @param renderer
   *          the renderer associated with the whole hierarchy of columns
   */
  public void setHeaderRenderer2(TableCellRenderer renderer)
  {
    if (renderer == null)
    {
      return;
    }
    headerRenderer = renderer;

    if (children == null) return;

    Enumeration e = children.elements();

    while (e.hasMoreElements())
    {
      Object thisObject = e.nextElement();

      if (thisObject instanceof ColumnGroup)
      {
        ((ColumnGroup) thisObject).setHeaderRenderer2(renderer);
      }

      if (thisObject instanceof TableColumn)
      {
        ((TableColumn) thisObject).setHeaderRenderer(renderer);
      }
    }
  }

  /**
   * @return the column group name
   */
  public Object getName()
  {
    return name;
  }

  /**
   * Determines the preferred size of this group based on the preferred size of the components within it.
   * 
   * @param table
   *          the table to which the column group belongs
   */
  public Dimension getPreferredSize(JTable table)
  {
    TableCellRenderer r = table.getTableHeader().getDefaultRenderer();

    if (r != null && headerRenderer == null)
    {
      headerRenderer = table.getTableHeader().getDefaultRenderer();
    }
    r = headerRenderer;

    Component comp = r.getTableCellRendererComponent(table, getName(), false, false, -1, -1);

    margin = Math.max(margin, table.getColumnModel().getColumnMargin());
    int height = comp.getPreferredSize().height;

    int width = 0;
    Enumeration e = children.elements();
    while (e.hasMoreElements())
    {
      Object obj = e.nextElement();
      if (obj instanceof TableColumn)
      {
        TableColumn aColumn = (TableColumn) obj;
        width = width + aColumn.getWidth() + (margin - 1);
      }
      else
      {
        width = width + ((ColumnGroup) obj).getPreferredSize(table).width
          + margin - 1;
      }
    }

    return new Dimension(width + 1, height);
  }

  /**
   * Determines the distance between two columns within this group. This empty space, between the two columns, will be
   * filled by the column group as well.
   */
  public void setMargin(int margin)
  {
    this.margin = margin;

    Enumeration e = children.elements();
    while (e.hasMoreElements())
    {
      Object obj = e.nextElement();
      if (obj instanceof ColumnGroup)
      {
        ((ColumnGroup) obj).setMargin(margin);
      }
    }
  }
}
