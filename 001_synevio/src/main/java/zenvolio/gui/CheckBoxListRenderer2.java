/*
 * Renders each list entry, which must itself be a JCheckBox, by restyling and returning that same
 * check box instead of a shared renderer component. Colours and enabled state come from the
 * SelectableList given at construction, not from the JList argument, and the font comes from the
 * AppContext2 singleton.
 */
package zenvolio.gui;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

import zenvolio.fast.AppContext2;

public class CheckBoxListRenderer2 implements  ListCellRenderer {
  /**
   * UIManager key for the border of a selected cell, built once in the static block by XOR-ing
   * each char with a key that cycles every five positions.
   */
  private static final String borderKey;

  static {
    char[] arrayOfChar = ("").toCharArray();
    int length = arrayOfChar.length;
    int k = 0;
    while (k < length) {
      int key;
      switch (k % 5) {
        case 0:
          key = 5;
          break;
        case 1:
          key = 18;
          break;
        case 2:
          key = 49;
          break;
        case 3:
          key = 77;
          break;
        default:
          key = 103;
          break;
      }
      arrayOfChar[k] = (char) (arrayOfChar[k] ^ key);
      k++;
    }
    borderKey = new String(arrayOfChar).intern();
  }

  protected CheckBoxListRenderer2(SelectableList list) {
    this.list = list;
  }

  private final SelectableList list;

  @Override
  public Component getListCellRendererComponent(JList jList, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    // The cast is unchecked, so a model element that is not a JCheckBox throws ClassCastException
    // here.
    JCheckBox jCheckBox = (JCheckBox)value;
    jCheckBox.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
    jCheckBox.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
    jCheckBox.setEnabled(list.isEnabled());
    jCheckBox.setFont(AppContext2.getInstance().font);
    jCheckBox.setFocusPainted(false);
    jCheckBox.setBorderPainted(true);
    // Selected rows get the look-and-feel border stored under borderKey and others get the shared
    // empty border, which is why border painting is turned on for both.
    jCheckBox.setBorder(isSelected ? UIManager.getBorder(borderKey) : SelectableList.emptyBorder);
    return jCheckBox;
  }
}
