/*
 * Popup listener that works on a ComboPopupScroller through its static accessors. When the popup
 * is about to show, it takes a snapshot of the container's components into the scroller's items,
 * recentres the scroll offset around the current position if needed, and asks the scroller to
 * update when there are more items than fit. When the popup hides or is cancelled, it rebuilds the
 * container from that snapshot, so showing must come before restoring.
 */
package ui;

import java.awt.Component;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class ComboPopupListener implements PopupMenuListener {
  final ComboPopupScroller owner;

  private ComboPopupListener(ComboPopupScroller scroller) {
    this.owner = scroller;
  }

  private void adjustOffset() {
    boolean flag = Config.flag;
    // The snapshot is taken each time the popup opens, so items added while it was closed are
    // picked up.
    ComboPopupScroller.setItems(this.owner, ComboPopupScroller.getContainer(this.owner).getComponents());
    int current = ComboPopupScroller.getPosition(this.owner);
    int bound = ComboPopupScroller.getLimit(this.owner);
    if (!flag) {
      // Recentring happens only when the position is at or past the limit and no further than
      // items.length minus the margin.
      if (current >= bound
          && ComboPopupScroller.getPosition(this.owner) <= ComboPopupScroller.getItems(this.owner).length
              - ComboPopupScroller.getMargin(this.owner)) {
        // recenter the offset when the position lies outside the visible range
        if (ComboPopupScroller.getPosition(this.owner) >= ComboPopupScroller.getOffset(this.owner)
                + ComboPopupScroller.getItemSize(this.owner)
            || ComboPopupScroller.getPosition(this.owner) < ComboPopupScroller.getOffset(this.owner)) {
          // Centres the position in the visible window. For example, position 20 and item size 10
          // give an offset of 15. Position 5 and item size 10 give 0, which the next line raises
          // to the limit.
          ComboPopupScroller.setOffset(this.owner, ComboPopupScroller.getPosition(this.owner) - ComboPopupScroller.getItemSize(this.owner) / 2);
          if (ComboPopupScroller.getOffset(this.owner) <= ComboPopupScroller.getLimit(this.owner))
            ComboPopupScroller.setOffset(this.owner, ComboPopupScroller.getLimit(this.owner));
        }
      }
      // The update test then compares the item count with limit + item size + margin. For example,
      // limit 2, item size 10 and margin 1 mean 14 or more items trigger update.
      current = ComboPopupScroller.getItems(this.owner).length;
      bound = ComboPopupScroller.getLimit(this.owner) +
          ComboPopupScroller.getItemSize(this.owner) + ComboPopupScroller
          .getMargin(this.owner);
    }
    if (current > bound)
      ComboPopupScroller.update(this.owner);
  }

  public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
    adjustOffset();
  }

  public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
    restoreItems();
  }

  public void popupMenuCanceled(PopupMenuEvent event) {
    restoreItems();
  }

  private void restoreItems() {
    boolean flag = Config.flag;
    // Clears the container and re-adds every saved component in its original order, so the
    // container again holds exactly the snapshot from adjustOffset.
    ComboPopupScroller.getContainer(this.owner).removeAll();
    Component[] items;
    int i = (items = ComboPopupScroller.getItems(this.owner)).length;
    for (int j = 0; (flag && j == 0) || j < i; j++) {
      Component component = items[j];
      ComboPopupScroller.getContainer(this.owner).add(component);
    }
  }

  /**
   * Forwards only the scroller to the private constructor, which lets other classes create the
   * listener.
   */
  ComboPopupListener(ComboPopupScroller scroller, ComboPopupListener listener) {
    this(scroller);
  }
}
