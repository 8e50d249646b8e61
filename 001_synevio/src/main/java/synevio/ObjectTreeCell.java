/*
 * Tree cell component that renders each node as its toString text through a table cell renderer
 * and supplies no editor. It marks itself non-editable, and its editor method returns null. Both
 * tree callbacks also print a prefixed line with the value to standard output.
 */
package synevio;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.table.DefaultTableCellRenderer;

class ObjectTreeCell extends ObjectTreeCellEditor
{
  public DefaultTableCellRenderer renderer;
  private static final String[] er;

  // decodes the XOR-scrambled string constants once at class load
  static
  {
    String[] encoded = { "", "" };
    String[] arrayOfString = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++)
    {
      char[] arr = encoded[n].toCharArray();
      int j = 0;
      while (j < arr.length) {
        int m;
        switch (j % 5)
        {
        case 0: 
          m = 16;
          break;
        case 1: 
          m = 84;
          break;
        case 2: 
          m = 20;
          break;
        case 3: 
          m = 29;
          break;
        default: 
          m = 44;
        }
        arr[j] = ((char)(arr[j] ^ m));
        j++;
      }
      arrayOfString[n] = new String(arr).intern();
    }
    er = arrayOfString;
  }

  public ObjectTreeCell(String key) {
    super(key);
    Object tempObj = null;
    // The inherited panel is cleared, and the renderer starts with null text; its text is set for
    // each row when rendering.
    this.panel = null;
    this.renderer = new DefaultTableCellRenderer();
    this.renderer.setText( (String) tempObj);
    this.editable = false;
  }

  @Override
  public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row)
  {
    System.out.println(er[0] + value);

    // Returning null means no editing component is supplied for any node.
    return (Component)null;
  }

  @Override
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
  {
    System.out.println(er[1] + value);

    // value must be non-null, since toString is called on it. One renderer instance is reused for
    // every row, so only its latest text and enabled state count.
    this.renderer.setText(value.toString());
    this.renderer.setEnabled(tree.isEnabled());

    return this.renderer;
  }
}
