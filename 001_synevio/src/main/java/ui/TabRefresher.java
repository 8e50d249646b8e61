/*
 * Looks up the tabbed pane that belongs to the owner of a DeferredActionListener. When that pane
 * is a ReorderableTabbedPane with restricted set, it fires a tab-closing event for the listener's
 * index.
 */
package ui;

import synevio.ReorderableTabbedPane;

import javax.swing.JTabbedPane;

class TabRefresher implements Runnable {
  @Override
  public void run() {
    JTabbedPane pane = TabController.getTabbedPane(DeferredActionListener.getOwner(this.owner));
    if (!Config.altMode) {
      if (!(pane instanceof ReorderableTabbedPane)) {
        return;
      }
      pane = TabController.getTabbedPane(DeferredActionListener.getOwner(this.owner));
    }
    ReorderableTabbedPane tabs = (ReorderableTabbedPane) pane;
    if ((!Config.altMode) && (!tabs.restricted)) {
      return;
    }
    tabs.fireTabClosing(this.owner.index);
  }

  TabRefresher(DeferredActionListener owner) {
    this.owner = owner;
  }

  final DeferredActionListener owner;
}
