/*
 * Reacts to property changes on a menu item according to the property name. One group of names
 * makes the BasicMenuItemUi target refresh its menu. A second group re-renders the item's text
 * through BasicHTML.
 */
package ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JMenuItem;
import javax.swing.plaf.basic.BasicHTML;

class MenuItemPropertyListener implements PropertyChangeListener {

  private MenuItemPropertyListener(BasicMenuItemUi target) {
    this.target = target;
  }

  @Override
  public void propertyChange(PropertyChangeEvent event) {
    String propertyName = event.getPropertyName();

    if ((!Config.altMode) && ((propertyName.equals(strings[4]) || (propertyName.equals(strings[0])))
        || (propertyName.equals(strings[3])))) {
      this.target.refreshMenu();
      return;
    }

    if ((!Config.altMode)
        && ((propertyName.equals(strings[2]))
            || ((strings[5].equals(propertyName)) || (strings[1].equals(
                propertyName))))) {
      // The event source is cast to JMenuItem, so this listener must be registered only on menu
      // items.
      JMenuItem item = (JMenuItem) event.getSource();

      BasicHTML.updateRenderer(item, item.getText());
    }
  }

  MenuItemPropertyListener(BasicMenuItemUi target, MenuItemPropertyListener s) {
    this(target);
  }

  final BasicMenuItemUi target;

  private static final String[] strings = {"", "", "", "", "", ""};
}
