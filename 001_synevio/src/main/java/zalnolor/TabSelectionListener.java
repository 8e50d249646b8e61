/*
 * Listener contract for a ListenableTabbedPane: a boolean selectability query, plus callbacks for
 * selecting and deselecting a tab by index.
 */
package zalnolor;

import java.awt.Component;
import java.util.EventListener;

public interface TabSelectionListener extends EventListener
{
    public boolean canSelectTab(int index, ListenableTabbedPane tabbedPane);
    public void tabSelected(int index, ListenableTabbedPane tabbedPane, Component cmp);
    public void tabDeselected(int index, ListenableTabbedPane tabbedPane);
}
