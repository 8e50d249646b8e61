/*
 * Look-and-feel delegate for JMenu, built on BasicMenuItemUi. Installing sets a 200 ms submenu
 * delay, reads a shared delay flag and a mnemonic modifier table from UIManager, and registers
 * property and menu listeners. It also binds the mnemonic in a window-wide input map to an action
 * that opens the menu. Uninstalling clears the armed and selected state and detaches the same
 * listeners. Static helpers read and extend the MenuSelectionManager's selected path, and a
 * one-shot timer can open a menu after its delay.
 */
package ui;

import java.awt.Dimension;
import java.beans.PropertyChangeListener;

import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;
import javax.swing.event.MenuDragMouseListener;
import javax.swing.event.MenuKeyListener;
import javax.swing.event.MenuListener;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;

public class MenuUi extends BasicMenuItemUi
{
  protected ChangeListener changeListener;
  protected PropertyChangeListener propertyChangeListener;
  protected MenuListener menuListener;
  private int currentMnemonic = 0;
  /**
   * The field is static, so the most recent installDefaults call on any menu sets it for all
   * menus; the static initializer starts it at true.
   */
  private static boolean delayEnabled;
  /**
   * A single MenuCancelListener is shared by every menu and created on first request.
   */
  private static MenuListener sharedMenuListener;
  /**
   * Index 0 is the property prefix, 1 the action-map key that opens the menu, 2 the UIManager
   * boolean for the delay flag, and 3 the UIManager key for the mnemonic modifier array.
   */
  private static final String[] lookupKeys;

  public static ComponentUI createUI(JComponent component)
  {
    return new MenuUi();
  }

  @Override
  public void installUI(JComponent component)
  {
    super.installUI(component);
    JMenu menu = (JMenu)component;
  }

  @Override
  protected void installDefaults()
  {
    super.installDefaults();
    ((JMenu)this.menuItem).setDelay(200);
    delayEnabled = UIManager.getBoolean(lookupKeys[2]);
  }

  @Override
  protected String getPropertyPrefix()
  {
    return lookupKeys[0];
  }

  @Override
  protected void installListeners()
  {
    super.installListeners();
    // Each listener is created only when absent and added only when the factory returned non-null.
    // createChangeListener returns null, so no change listener is ever added.
    if (this.changeListener == null)
      this.changeListener = createChangeListener(this.menuItem);
    if (this.changeListener != null)
      this.menuItem.addChangeListener(this.changeListener);
    if (this.propertyChangeListener == null)
      this.propertyChangeListener = createPropertyChangeListener(this.menuItem);
    if (this.propertyChangeListener != null)
      this.menuItem.addPropertyChangeListener(this.propertyChangeListener);
    if (this.menuListener == null)
      this.menuListener = createMenuListener(this.menuItem);
    if (this.menuListener != null)
      ((JMenu)this.menuItem).addMenuListener(this.menuListener);
  }

  @Override
  protected void installKeyboardActions()
  {
    super.installKeyboardActions();
    updateMnemonicBinding();
  }

  /**
   * Rebinds only when the mnemonic differs from the one already bound and the modifier table
   * exists. Old keystrokes are removed under every modifier, then the new key is bound under each
   * one. With a one-entry table [m], key F becomes bound once, with m. A new mnemonic of 0 only
   * removes the old bindings.
   */
  void updateMnemonicBinding()
  {
    int i = this.menuItem.getModel().getMnemonic();
    int[] modifiers = (int[])UIManager.get(lookupKeys[3]);
    if ((i == this.currentMnemonic) || (modifiers == null))
      return;
    if ((this.currentMnemonic != 0) && (windowInputMap != null))
      for (int j = 0; j < modifiers.length; j++)
        windowInputMap.remove(KeyStroke.getKeyStroke(this.currentMnemonic, modifiers[j], false));
    if (i != 0)
    {
      if (this.windowInputMap == null)
      {
        // Condition 2 is WHEN_IN_FOCUSED_WINDOW, so the mnemonic fires anywhere in the menu's
        // window. The map is created once and installed as the menu's UI input map.
        this.windowInputMap = createInputMap(2);
        SwingUtilities.replaceUIInputMap(this.menuItem, 2, this.windowInputMap);
      }
      for (int j = 0; j < modifiers.length; j++)
        this.windowInputMap.put(KeyStroke.getKeyStroke(i, modifiers[j], false), lookupKeys[1]);
    }
    // The mnemonic is recorded even when it is 0, so a later change knows which keystrokes to
    // remove.
    this.currentMnemonic = i;
  }

  @Override
  protected void uninstallComponents(JMenuItem menuItem)
  {
    super.uninstallComponents(menuItem);
  }

  @Override
  ActionMap getActionMap()
  {
    // A fresh map is built on every call rather than cached.
    return createActionMap();
  }

  @Override
  ActionMap createActionMap()
  {
    // Adds the open-menu action under the same key that the mnemonic bindings point to. A null
    // inherited map is returned unchanged.
    ActionMap map = super.createActionMap();
    if (map != null)
    {
      map.put(lookupKeys[1], new MenuItemAction((JMenu)this.menuItem, true));
    }
    return map;
  }

  @Override
  protected MouseInputListener createMouseInputListener(JComponent component)
  {
    return new MenuMouseHandler(this);
  }

  protected MenuListener createMenuListener(JComponent component)
  {
    if (sharedMenuListener == null)
      sharedMenuListener = new MenuCancelListener();
    return sharedMenuListener;
  }

  protected ChangeListener createChangeListener(JComponent component)
  {
    return null;
  }

  protected PropertyChangeListener createPropertyChangeListener(JComponent component)
  {
    return new PropertyChangeHandler(this, null);
  }

  @Override
  protected void uninstallDefaults()
  {
    this.menuItem.setArmed(false);
    this.menuItem.setSelected(false);
    this.menuItem.resetKeyboardActions();
    super.uninstallDefaults();
  }

  @Override
  protected void uninstallListeners()
  {
    super.uninstallListeners();
    if (this.changeListener != null)
      this.menuItem.removeChangeListener(this.changeListener);
    if (this.propertyChangeListener != null)
      this.menuItem.removePropertyChangeListener(this.propertyChangeListener);
    if (this.menuListener != null)
      ((JMenu)this.menuItem).removeMenuListener(this.menuListener);
    // Nulling the fields makes a later installListeners create fresh listeners instead of
    // re-adding these ones.
    this.changeListener = null;
    this.propertyChangeListener = null;
    this.menuListener = null;
  }

  @Override
  protected MenuDragMouseListener createMenuDragMouseListener(JComponent component)
  {
    return new MenuDragListener(this);
  }

  @Override
  protected MenuKeyListener createMenuKeyListener(JComponent component)
  {
    return new MenuMnemonicKeyHandler(this, null);
  }

  @Override
  public Dimension getMaximumSize(JComponent component)
  {
    // Top-level menus report a height of 32767 at their preferred width, letting the layout
    // stretch them vertically but not horizontally. Every other menu returns null.
    if (((JMenu)this.menuItem).isTopLevelMenu() == true)
    {
      Dimension size = component.getPreferredSize();
      return new Dimension(size.width, 32767);
    }
    return null;
  }

  protected void startDelayTimer(JMenu menu)
  {
    // Fires once after menu.getDelay() ms, which is 200 after installDefaults. It runs a
    // MenuItemAction for the menu with false, whereas the mnemonic action uses true.
    Timer timer = new Timer(menu.getDelay(), new MenuItemAction(menu, false));
    timer.setRepeats(false);
    timer.start();
  }

  private static void appendPathElement(MenuElement[] path, MenuElement element)
  {
    // Copies the path into an array one element longer and puts element last, so [A, B] plus C
    // gives [A, B, C]. That array then becomes the selected path.
    MenuElement[] newPath = new MenuElement[path.length + 1];
    System.arraycopy(path, 0, newPath, 0, path.length);
    newPath[path.length] = element;
    MenuSelectionManager.defaultManager().setSelectedPath(newPath);
  }

  static JPopupMenu getActivePopupMenu()
  {
    MenuElement[] selectedPath = MenuSelectionManager.defaultManager().getSelectedPath();
    // Scans from the deepest element outward, so the innermost open popup is returned; the result
    // is null when the path holds no popup.
    for (int i = selectedPath.length - 1; i >= 0; i--)
    {
      MenuElement element = selectedPath[i];
      if ((element instanceof JPopupMenu))
        return (JPopupMenu)element;
    }
    return null;
  }

  static boolean isDelayEnabled()
  {
    return delayEnabled;
  }

  static void appendToSelectedPath(MenuElement[] path, MenuElement element)
  {
    appendPathElement(path, element);
  }

  // decodes the lookup keys
  static
  {
    String encoded = "";
    String[] keys = new String[4];
    String[] target = keys;
    int i = 0;
    int j = -1;
    // j starts at -1, so the default branch fills slot 0. Cases 0, 1 and 2 then fill slots 1, 2
    // and 3, and case 2 leaves the loop.
    decode:
    while (true)
    {
      char[] chars = encoded.toCharArray();
      int k = chars.length;
      for (int m = 0; k > m; m++)
      {
        chars[m] = ((char)(chars[m] ^ "cTBGd"
          .charAt(m % 5)));
      }
      String str = new String(chars).intern();
      switch (j)
      {
      case 0:
        target[i] = str;
        j = 1;
        target = keys;
        i = 2;
        encoded = "";
        break;
      case 1:
        target[i] = str;
        j = 2;
        target = keys;
        i = 3;
        encoded = "";
        break;
      case 2:
        target[i] = str;
        break decode;
      default:
        target[i] = str;
        j = 0;
        target = keys;
        i = 1;
        encoded = "";
      }
    }
    lookupKeys = keys;
    // This starting value holds until installDefaults reads the flag from UIManager.
    delayEnabled = true;
  }
}
