/*
 * Each time its popup is about to show, this menu item's check state is set from owner.selected.
 */
package synevio.strategyframe;

import javax.swing.event.PopupMenuEvent;

class PopupSelectionSync extends PopupCheckBoxItem {
  private static final long serialVersionUID = 1L;
  OrderTableModel  owner;

  @Override
  public void popupMenuWillBecomeVisible(PopupMenuEvent e)
  {
    this.setSelected(owner.selected);
  }

}
