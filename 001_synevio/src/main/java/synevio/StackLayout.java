/*
 * Layout manager that stacks every child from top to bottom in component order. Each child gets
 * its preferred height and the container's width inside its insets, with gap pixels between
 * neighbours. The preferred size, which is also returned as the minimum, is the widest child plus
 * the horizontal insets, by the sum of child heights, gaps and vertical insets. Both calculations
 * hold the container's tree lock.
 */
package synevio;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class StackLayout implements LayoutManager {
    private int padding;
    private int gap;

    public StackLayout() {
        this(0);
    }

    public StackLayout(int gap) {
        // The one-argument form sets padding to 4.
        this(gap, 4);
    }

    public StackLayout(int gap, int padding) {
        this.gap = gap;
        this.padding = padding;
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public Dimension preferredLayoutSize(Container target) {
        Dimension dim = new Dimension();
        Object treeLock = target.getTreeLock();
        synchronized (treeLock) {
            Component[] components = target.getComponents();
            for (int i = 0; i < components.length; ++i) {
                Component m = components[i];
                Dimension d = m.getPreferredSize();
                dim.width = Math.max(dim.width, d.width);
                dim.height += d.height;
                // Gaps go only between components, so n children add n-1 gaps: three children 10
                // px high with gap 5 give 40.
                if (i < components.length - 1) {
                    dim.height += gap;
                }
            }
            Insets insets = target.getInsets();
            dim.width += insets.left + insets.right;
            dim.height += insets.top + insets.bottom;
            return dim;
        }
    }

    @Override
    public Dimension minimumLayoutSize(Container target) {
        // Minimum size is the same as preferred size, so no size smaller than the stacked content
        // is ever reported.
        return preferredLayoutSize(target);
    }

    @Override
    public void layoutContainer(Container target) {
        Object treeLock = target.getTreeLock();
        synchronized (treeLock) {
            Component[] components = target.getComponents();
            Insets insets = target.getInsets();
            int left = insets.left;
            int top = insets.top;
            // Stacks the components vertically, each stretched to the container's inner width.
            for (int i = 0; i < components.length; ++i) {
                Component m = components[i];
                Dimension d = m.getPreferredSize();
                int h = d.height;
                int y = top;
                // Width is the container width minus the left and right insets. Heights are never
                // clipped, so children past the bottom are placed outside the visible area.
                m.setBounds(left, y, target.getWidth() - insets.left - insets.right, h);
                // Example: heights 20 and 30 with gap 5 put the second child at insets.top + 25.
                top += d.height + gap;
            }
        }
    }
}
