/*
 * Menu item UI that extends BasicMenuItemUi only to supply its own UIManager property prefix,
 * computed once in the static block. createUI returns a new instance for every component.
 */
package ui;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class MenuItemUi extends BasicMenuItemUi
{
  private static final String propertyPrefix;

  public static ComponentUI createUI(JComponent component)
  {
    return new MenuItemUi();
  }

  @Override
  protected String getPropertyPrefix()
  {
    return propertyPrefix;
  }

  // decodes the property prefix
  static
  {
    char[] chars = "".toCharArray();
    int i = chars.length;
    // The key index cycles as j % 5, so the five-character key repeats across strings of any
    // length.
    for (int j = 0; i > j; j++)
    {
      chars[j] = ((char)(chars[j] ^ "\007\n\013|^".charAt(j % 5)));
    }
    propertyPrefix = new String(chars).intern();
  }
}
