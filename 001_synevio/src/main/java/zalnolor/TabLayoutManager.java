package zalnolor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.SwingConstants;

import zenvolio.fast.ChartContext;

/**
 * TabLayoutManager is used to layout the ListenableTabbedPane.
 * It positions the tab rectangles and gives every tab component the
 * bounds of the content area.
 */

public class TabLayoutManager implements LayoutManager {

    //===========================     members      ============================
    final ZoomTabbedPaneUI ui;

    //=======================     constructor      ============================
    public TabLayoutManager(ZoomTabbedPaneUI ui) {
        this.ui = ui;
    }

    //=======================     public methods         ========================
    /*
    * Adds the specified component with the specified name to
    * the layout.
    * @param name the component name
    * @param comp the component to be added
    */
    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    /**
     * Removes the specified component from the layout.
     * @param comp the component to remove
     */
    @Override
    public void removeLayoutComponent(Component comp) {
    }

    /**
     * Determines the preferred size of the container argument.
     * @return    the preferred dimensions to lay out the
     * components in the specified target container.
     * @see Container
     * @see #minimumLayoutSize
     */
    @Override
    public Dimension preferredLayoutSize(Container parent) {
        return calculateLayoutSize(false);
    }

    /**
     * Determines the minimum size of the container argument.
     * @param parent the container in which to do the layout
     * @return the minimum dimensions needed to lay out the
     * subcomponents of the specified container
     * @see #preferredLayoutSize
     */
    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return calculateLayoutSize(true);
    }

    /**
    * Calculate layout size
    * @param minimum true to use the minimum sizes of the tab components,
    *                false to use their preferred sizes
    * @return the size needed by the tabbed pane
    */
    protected Dimension calculateLayoutSize(boolean minimum) {
        // The mode is read once per call. Only the mode 0 path sizes the pane from its tab
        // components.
        int mode = ZoomTabbedPaneUI.mode;
        int tabPlacement = ui.pane.getTabPlacement();
        Insets insets = ui.pane.getInsets();
        Insets tabAreaInsets = getTabInsets(tabPlacement);
        Insets tabInsets = ui.computeInsets(tabPlacement);
        Dimension tabSize;
        int height = tabAreaInsets.top + tabAreaInsets.bottom;
        int width = tabAreaInsets.left + tabAreaInsets.right;
        int maxWidth = 0;
        int maxHeight = 0;
        if (mode != 0) {
            ChartContext.toggled = !ChartContext.toggled;
        }
        // Width and height take the largest tab component, not the sum, because layoutContainer
        // gives every tab component the same content bounds.
        for (int i = 0; (mode != 0 && i == 0) || i < ui.pane.getTabCount(); i++) {
            Component component = ui.pane.getComponentAt(i);
            if (component != null) {
                tabSize = minimum ? component.getMinimumSize() : component.getPreferredSize();
                if (mode == 0) {
                    // A tab component that reports a null size adds nothing to the maximum.
                    if (tabSize != null) {
                        maxHeight = Math.max(tabSize.height, maxHeight);
                        maxWidth = Math.max(tabSize.width, maxWidth);
                    }
                } else {
                    maxWidth = Math.max(tabSize.width, maxWidth);
                }
            }
        }
        // Example: tab area insets of 2 on each side and a widest component of 100 give a width of
        // 104.
        width += maxWidth;
        height += maxHeight;
        // Add content border insets to minimum size
        int contentExtent = Math.max(width, ui.calculateTabAreaWidth(tabPlacement) + tabInsets.left + tabInsets.right);
        // Total up all the tab sizes
        height += calculateTabSpan(tabPlacement, contentExtent);
        // The pane insets are added last, around both the content extent and the tab span.
        return new Dimension(contentExtent + insets.left + insets.right, height + insets.bottom + insets.top);
    }

    /**
    * Calculate the total tab span, or 0 when there are no tabs.
    */
    protected int calculateTabSpan(int tabPlacement, int width) {
        // Calculate bounds within display limits
        ui.loadFontMetrics();
        int size = 0;
        int tabCount = ui.pane.getTabCount();
        // In mode 0 an empty pane spans 0, so no row height is computed for it. The width argument
        // is not used.
        if (ZoomTabbedPaneUI.mode == 0) {
            if (tabCount > 0) {
                // This relies on the font metrics loaded just above.
                int rowHeight = ui.computeRowHeight(tabPlacement, ui.padding);
                size = ui.totalTabSpan(tabPlacement, rowHeight);
            }
        } else {
            size = tabCount;
        }
        return size;
    }

    /**
    * Lays out the container in the specified panel.
    * Gives every tab component the bounds of the content area and
    * stores the selected component.
    * @param parent the component which needs to be laid out
    * @see Container
    * @see java.awt.Container#doLayout
    */
    @Override
    public void layoutContainer(Container parent) {
        int mode = ZoomTabbedPaneUI.mode;
        int tabPlacement = ui.pane.getTabPlacement();
        Insets insets = ui.pane.getInsets();
        int selectedIndex = ui.pane.getSelectedIndex();
        Component selectedComponent = ui.getSelectedComponent();
        // Tab rectangles are recomputed first, so the ui.rowHeight read further down is current.
        updateTabBounds();
        if (mode == 0) {
            // A negative index means no tab is selected. Any stored component is cleared and
            // nothing is laid out.
            if (selectedIndex < 0) {
                if (selectedComponent == null) {
                    return;
                } else {
                    // The tab was removed - clear the stored component and return.
                    ui.setSelectedComponent(null);
                    if (mode == 0) {
                        return;
                    }
                }
            }
        }
        boolean shouldChangeFocus = false;
        int tabSpan = 0;
        Insets tabAreaInsets = getTabInsets(tabPlacement);
        // If the selected component has changed, store the new selected component.

        Component selectedTab = ui.pane.getComponentAt(selectedIndex);
        if (mode != 0 || selectedTab != null) {
            if (mode != 0) {
                shouldChangeFocus = selectedTab != null;
            } else if (selectedTab != selectedComponent) {
                // Focus only has to move when the selection changed away from a previously stored
                // component.
                if (selectedComponent != null) {
                    // Focus only has to move when some component currently owns it.
                    shouldChangeFocus =
                            (KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() !=
                                    null);
                }
            }
            // The selected component is stored even when it is unchanged.
            ui.setSelectedComponent(selectedTab);
        }
        // Layout the tab's visible component's size and bounds
        Rectangle bounds = ui.pane.getBounds();
        int cnt = ui.pane.getTabCount();
        int focusState = cnt;
        if (mode == 0) {
            if (cnt > 0) {
                int x;
                int y;

                // Calculate coordinates within the container.
                switch (tabPlacement) {
                    // With bottom tabs the content starts at the top, and the tab span lies below
                    // it.
                    case SwingConstants.BOTTOM:
                        tabSpan = ui.totalTabSpan(tabPlacement, ui.rowHeight);
                        x = insets.left + tabAreaInsets.left;
                        y = insets.top + tabAreaInsets.top;
                        break;
                    default:
                        // Top placement
                        tabSpan = ui.totalTabSpan(tabPlacement, ui.rowHeight);
                        x = insets.left + tabAreaInsets.left;
                        // With top tabs the content starts below the whole tab span.
                        y = insets.top + tabSpan + tabAreaInsets.top;
                        break;
                }
                // Calculate the space left for the tab components
                int panelWidth = bounds.width - insets.left - insets.right -
                        tabAreaInsets.left - tabAreaInsets.right;
                // Example: pane height 300, tab span 24, insets of 2 and tab area insets of 1 on
                // each side give 300 - 24 - 4 - 2 = 270.
                int panelHeight = bounds.height - tabSpan - insets.top -
                        insets.bottom - tabAreaInsets.top - tabAreaInsets.bottom;
                for (int i = 0; i < cnt; i++) {
                    Component component = ui.pane.getComponentAt(i);
                    // Every tab component gets the same content bounds, not only the selected one.
                    if (component != null) {
                        component.setBounds(x, y, panelWidth, panelHeight);
                    }
                }
            }
            focusState = shouldChangeFocus ? 1 : 0;
        }
        if (mode == 0) {
            if (focusState == 0) {
                return;
            }
            if (mode != 0) {
                ui.pane.requestFocus();
                return;
            }
            // When focus has to move, ui.relayout() is tried first. The pane requests focus itself
            // only when relayout returns false.
            focusState = (ui.relayout()) ? 1 : 0;
        }
        if (focusState == 0) {
            ui.pane.requestFocus();
        }
    }


    //====================     protected methods      ========================
    /**
    * Returns the tab insets
    */
    protected Insets getTabInsets(int tabPlacement) {
        // The placement is ignored, so every placement uses ui.tabAreaInsets.
        return ui.tabAreaInsets;
    }

    /*
    * Update the tab bounds before executing layout
    */
    public void updateTabBounds() {
        int mode = ZoomTabbedPaneUI.mode;
        int tabCount = ui.pane.getTabCount();
        int tabPlacement = tabCount;

        if (mode == 0) {
            // The four parallel arrays grow to twice the tab count once they can no longer hold
            // one slot per tab; for example, 4 slots with 4 tabs become 8. Old entries are kept
            // and new slots get fresh objects, so the writes below need no null checks.
            if (tabCount >= ui.tabRects.length) {
                int prevCount = ui.tabRects.length;
                Rectangle[] tmp = new Rectangle[tabCount * 2];
                System.arraycopy(ui.tabRects, 0, tmp, 0, ui.tabRects.length);
                ui.tabRects = tmp;

                tmp = new Rectangle[tabCount * 2];
                System.arraycopy(ui.tabBounds, 0, tmp, 0, ui.tabBounds.length);
                ui.tabBounds = tmp;

                Dimension[] tmp2 = new Dimension[tabCount * 2];
                System.arraycopy(ui.preferredSizes, 0, tmp2, 0, ui.preferredSizes.length);
                ui.preferredSizes = tmp2;

                tmp2 = new Dimension[tabCount * 2];
                System.arraycopy(ui.minimumSizes, 0, tmp2, 0, ui.minimumSizes.length);
                ui.minimumSizes = tmp2;

                for (int i = prevCount; i < ui.tabRects.length; i++) {
                    ui.tabRects[i] = new Rectangle();
                    ui.tabBounds[i] = new Rectangle();
                    ui.preferredSizes[i] = new Dimension();
                    ui.minimumSizes[i] = new Dimension();
                }
            }
            tabPlacement = ui.pane.getTabPlacement();
        }

        Rectangle tabBounds;

        FontMetrics metrics = ui.loadFontMetrics();
        Dimension paneSize = ui.pane.getSize();
        Insets insets = ui.pane.getInsets();
        Insets tabAreaInsets = ui.computeInsets(tabPlacement);
        // The row height is stored on the ui, and layoutContainer reads it after this call.
        ui.rowHeight = ui.computeRowHeight(tabPlacement, ui.padding);
        int width = tabCount;
        if (mode == 0) {
            // An empty pane has nothing to place, and finishLayout is not called.
            if (tabCount == 0) {
                return;
            }
            width = 0;
        }
        // Minimum sizes use zero padding and preferred sizes use ui.padding. The width sums the
        // preferred widths.
        for (int i = 0; (mode != 0 && i == 0) || i < tabCount; i++) {
            ui.minimumSizes[i].height = ui.tabHeight(tabPlacement, i, metrics, 0);
            ui.preferredSizes[i].height = ui.tabHeight(tabPlacement, i, metrics, ui.padding);
            ui.minimumSizes[i].width = ui.tabWidth(tabPlacement, i, metrics, 0);
            ui.preferredSizes[i].width = ui.tabWidth(tabPlacement, i, metrics, ui.padding);
            width += ui.preferredSizes[i].width;
        }
        int x;
        int y;
        switch (tabPlacement) {
            case SwingConstants.BOTTOM:
                x = insets.left + tabAreaInsets.left;
                // Bottom tabs sit in one row against the bottom edge of the pane.
                y = paneSize.height - insets.bottom - tabAreaInsets.bottom - ui.rowHeight;
                if (mode != 0) {
                    x = insets.left + tabAreaInsets.left;
                    y = insets.top + tabAreaInsets.top;
                }
                break;
            default:
                x = insets.left + tabAreaInsets.left;
                y = insets.top + tabAreaInsets.top;
                break;
        }
        // This is the width available to the single tab row.
        int tabWidth = paneSize.width - x - insets.right - tabAreaInsets.right;
        int spanToFill = width;

        if (mode == 0) {
            // Tabs that fit keep their preferred widths and are placed side by side. An exact fit
            // takes the proportional path.
            if (width < tabWidth) {
                for (int i = 0; i < tabCount; i++) {
                    ui.tabBounds[i].x = x;
                    ui.tabBounds[i].y = y;
                    ui.tabBounds[i].width = ui.preferredSizes[i].width;
                    ui.tabBounds[i].height = ui.rowHeight;
                    x += ui.tabBounds[i].width;
                }
                ui.finishLayout();
                return;
            }
            spanToFill = tabWidth;
        }
        // The tabs do not fit in the available width, distribute it proportionally.
        double ratio = (double) spanToFill / (double) width;

        for (int i = 0; (mode != 0 && i == 0) || i < tabCount; i++) {
            ui.tabBounds[i].x = x;
            ui.tabBounds[i].y = y;
            ui.tabBounds[i].width = (int) (ui.preferredSizes[i].width * ratio);
            tabBounds = ui.tabBounds[i];
            if (mode == 0) {
                tabBounds.height = ui.rowHeight;
                x += ui.tabBounds[i].width;
                if (i == tabCount - 1) {
                    // The last tab takes up the rounding remainder
                    tabBounds = ui.tabBounds[i];
                    // The int cast truncates, so the last tab is widened to end the row exactly at
                    // tabBounds[0].x + tabWidth. For example, three tabs of 33 in 100 make the
                    // last one 34.
                    tabBounds.width = ui.tabBounds[0].x + tabWidth - x + tabBounds.width;
                }
            } else {
                tabBounds.width = ui.rowHeight;
            }
        }
        // finishLayout runs after both the fitting and the proportional placement.
        ui.finishLayout();
    }
}
