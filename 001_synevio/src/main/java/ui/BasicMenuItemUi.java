/*
 * Menu item delegate that, on each keyboard install, gives the item a fresh action map from
 * createActionMap. That map is parented to the UI action map Swing just installed, so subclass
 * actions are found first and the basic ones stay reachable.
 */
package ui;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ActionMapUIResource;
import javax.swing.plaf.ComponentInputMapUIResource;
import javax.swing.plaf.basic.BasicMenuItemUI;

/**
 * The menu item delegate of this package: it adds the window input map and
 * the action map that its subclasses fill.
 */
public class BasicMenuItemUi extends BasicMenuItemUI {
    static int leftInset;
    protected JMenuItem menuItem;
    InputMap windowInputMap;

    @Override
    public void installUI(JComponent c) {
        // Set before super.installUI, whose installKeyboardActions call reads it.
        menuItem = (JMenuItem) c;
        super.installUI(c);
    }

    @Override
    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);
        menuItem = null;
    }

    @Override
    protected void doClick(MenuSelectionManager msm) {
        super.doClick(msm);
    }

    InputMap createInputMap(int condition) {
        // Only the focused-window condition gets a map, bound to this item; any other condition
        // yields null.
        return condition == JComponent.WHEN_IN_FOCUSED_WINDOW ? new ComponentInputMapUIResource(menuItem) : null;
    }

    ActionMap getActionMap() {
        // A new map on every call, so each reinstall starts with an empty map.
        return createActionMap();
    }

    ActionMap createActionMap() {
        return new ActionMapUIResource();
    }

    @Override
    protected void installKeyboardActions() {
        super.installKeyboardActions();
        ActionMap map = getActionMap();
        // The current UI map is read before it is replaced, so it becomes the parent; in the
        // reverse order the map would be its own parent.
        map.setParent(SwingUtilities.getUIActionMap(menuItem));
        SwingUtilities.replaceUIActionMap(menuItem, map);
    }

    /** Binds the item's accelerator and mnemonic again after they changed. */
    void refreshMenu() {
        // Uninstalling first drops the old bindings before the new ones are made.
        uninstallKeyboardActions();
        installKeyboardActions();
    }

    @Override
    protected void uninstallKeyboardActions() {
        super.uninstallKeyboardActions();
        windowInputMap = null;
    }
}
