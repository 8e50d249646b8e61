/*
 * Handles mnemonic keys for a menu owned by a MenuUi, and expects that menu item to be a JMenu.
 * Typing the menu's own mnemonic, compared without regard to case, selects the first item of its
 * popup. Pressing a letter or digit while the menu is on the selected path finds the popup items
 * with that mnemonic: a single plain item is clicked, a single submenu is only consumed, and
 * several matches are selected in turn. The match list and cursor stay in fields between presses,
 * so pressing the same key again moves to the next match.
 */
package ui;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;

class MenuMnemonicKeyHandler implements MenuKeyListener {
  /**
   * Indexes into the popup's sub-elements whose mnemonic matches lastKey; only the first
   * matchCount entries are valid.
   */
  private int[] matchIndexes;

  private char lastKey;

  /**
   * Index into matchIndexes of the next match to select; it wraps to 0 once it reaches matchCount.
   */
  private int matchCursor;

  private int matchCount;

  final MenuUi owner;

  private MenuMnemonicKeyHandler(MenuUi menuUi) {
    this.owner = menuUi;
  }

  public void menuKeyTyped(MenuKeyEvent event) {
    boolean flag = Config.flag;
    // The delay result is used first as a gate and is then overwritten with the mnemonic, so the
    // check below against 0 tests the mnemonic.
    int i = MenuUi.isDelayEnabled() ? 1 : 0;
    if (!flag) {
      if (i == 0) {
        JPopupMenu activePopupMenu = MenuUi.getActivePopupMenu();
        // When the delay is off and another popup is active, the key is ignored unless the owner
        // menu sits in that popup.
        if (activePopupMenu != null && activePopupMenu != this.owner.menuItem.getParent())
          return;
      }
      i = this.owner.menuItem.getMnemonic();
    }
    if (i == 0)
      return;
    if (!flag)
      if (toLower((char) i) != toLower(event.getKeyChar()))
        return;
    JPopupMenu jPopupMenu = ((JMenu) this.owner.menuItem).getPopupMenu();
    MenuElement[] subElements = jPopupMenu.getSubElements();
    MenuElement[] path = event.getPath();
    // An empty popup leaves the selection unchanged, but the key is still consumed.
    if (subElements.length > 0) {
      MenuSelectionManager menuSelectionManager = event.getMenuSelectionManager();
      // The new selection path is the event's path, followed by this menu's popup and its first
      // item.
      MenuElement[] element = new MenuElement[path.length + 2];
      System.arraycopy(path, 0, element, 0, path.length);
      element[path.length] = jPopupMenu;
      element[path.length + 1] = subElements[0];
      menuSelectionManager.setSelectedPath(element);
    }
    event.consume();
  }

  public void menuKeyPressed(MenuKeyEvent event) {
    boolean flag = Config.flag;
    char c = event.getKeyChar();
    if (!Character.isLetterOrDigit(c))
      return;
    MenuSelectionManager menuSelectionManager = event.getMenuSelectionManager();
    MenuElement[] path = event.getPath();
    MenuElement[] selectedPath = menuSelectionManager.getSelectedPath();
    // Walks the selected path from the deepest element up to find the owner menu; if it is not
    // there, the loop ends without consuming the event.
    int i = selectedPath.length - 1;
    while (flag || i >= 0) {
      if (selectedPath[i] != this.owner.menuItem) {
        i--;
        continue;
      }
      JPopupMenu jPopupMenu = ((JMenu) this.owner.menuItem).getPopupMenu();
      MenuElement[] subElements = jPopupMenu.getSubElements();
      // pressing the same key again cycles through the matches found before
      if (flag || this.matchIndexes == null || this.lastKey != c) {
        if (!flag) {
          this.matchCursor = 0;
          this.matchCount = 0;
        }
        // The array is as long as the popup's sub-element list, so matchCount cannot run past its
        // end. Each sub-element is cast to JMenuItem.
        this.matchIndexes = new int[subElements.length];
        for (int j = 0; (flag && j == 0) || j < subElements.length; j++) {
          int k = ((JMenuItem) subElements[j]).getMnemonic();
          if (flag || toLower((char) k) == toLower(c))
            this.matchIndexes[this.matchCount++] = j;
        }
        this.lastKey = c;
      }
      // No item has this mnemonic, so the key is consumed and nothing else happens.
      if (!flag &&
        this.matchCount == 0 && !flag) {
        event.consume();
        return;
      }
      if (!flag) {
        if (this.matchCount == 1) {
          JMenuItem jMenuItem = (JMenuItem) subElements[this.matchIndexes[0]];
          if (flag) {
            return;
          }
          // A single matching submenu is not opened here; the event is only consumed.
          if (jMenuItem instanceof JMenu) {
            event.consume();
            return;
          }
          // The selection is cleared before doClick, so the menus close before the item's action
          // runs.
          menuSelectionManager.clearSelectedPath();
          jMenuItem.doClick();
          event.consume();
          return;
        }
        // Wraps the cursor. For example, matches at indexes 1, 4 and 6 are selected on successive
        // presses as 1, 4, 6, then 1 again.
        if (this.matchCursor == this.matchCount)
          this.matchCursor = 0;
      } else if (this.matchCount == 1) {
        this.matchCursor = 0;
      }
      MenuElement element = subElements[this.matchIndexes[this.matchCursor++]];
      // Selects the match by extending the event's path with the popup and the chosen item, as
      // menuKeyTyped does.
      MenuElement[] newPath = new MenuElement[path.length + 2];
      System.arraycopy(path, 0, newPath, 0, path.length);
      newPath[path.length] = jPopupMenu;
      newPath[path.length + 1] = element;
      menuSelectionManager.setSelectedPath(newPath);
      event.consume();
      return;
    }
  }

  public void menuKeyReleased(MenuKeyEvent event) {}

  /**
   * Both sides of every mnemonic comparison go through this, which makes matching
   * case-insensitive.
   */
  private char toLower(char ch) {
    return Character.toLowerCase(ch);
  }

  /**
   * Forwards only the MenuUi to the private constructor, which lets other classes create the
   * handler.
   */
  MenuMnemonicKeyHandler(MenuUi menuUi, MenuMnemonicKeyHandler handler) {
    this(menuUi);
  }
}
