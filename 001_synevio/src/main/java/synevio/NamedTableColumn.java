/*
 * A table column for an AlertWindow that takes its model index and width from the constructor. It
 * keeps a key from which its localized header title is looked up, and it installs component-based
 * header rendering, cell rendering and cell editing.
 */
package synevio;

import synevio.SynevioLocales;

import javax.swing.table.TableColumn;

class NamedTableColumn extends TableColumn
{
  private static final long serialVersionUID = 1L;
  public String key;
  public String title;
  final AlertWindow owner;
  private static final String strings;

  // Decodes the obfuscated string constant.
  static
  {
    char[] chars = "".toCharArray();
    int pos = 0;
    while (pos < chars.length) {
      int key;
      switch (pos % 5) {
        case 0:
          key = 57;
          break;
        case 1:
          key = 111;
          break;
        case 2:
          key = 91;
          break;
        case 3:
          key = 68;
          break;
        default:
          key = 14;
          break;
      }
      chars[pos] = (char) (chars[pos] ^ key);
      pos++;
    }
    strings = new String(chars).intern();
  }
  
  public NamedTableColumn(AlertWindow a, String k, int columnIndex, int columnWidth)
  {
    super(columnIndex, columnWidth);
    this.owner = a;
    this.key = k;
    // The title is looked up from the class-wide string and the key, then stored and shown as the
    // header value.
    this.title = SynevioLocales.getText2(strings, this.key);
    setHeaderValue(this.title);
    setHeaderRenderer(new PlaceholderComponent());
    setCellEditor(new ComponentCellEditor(null));
    setCellRenderer(new ComponentCellRenderer2());
  }
}
