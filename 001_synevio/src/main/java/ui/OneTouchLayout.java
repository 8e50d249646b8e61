/*
 * Positions the two one-touch buttons of a OneTouchDivider, reading the divider's orientation,
 * insets, sizes and buttons through its package-level getters. When the split pane is one-touch
 * expandable, the buttons sit side by side or are stacked at a fixed offset; otherwise they are
 * moved off the divider.
 */
package ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JButton;
import javax.swing.JSplitPane;

public class OneTouchLayout implements LayoutManager {

    /**
     * Must be assigned before the first layout, because layoutContainer dereferences it at once.
     */
    OneTouchDivider divider;

    @Override
    public void layoutContainer(Container parent) {
        boolean flag = MarginButton.disabled;
        JButton leftButton = this.divider.getLeftButton();
        JButton rightButton = this.divider.getRightButton();
        JSplitPane splitPane = this.divider.getSplitPane();
        int orientation = this.divider.getDividerOrientation();
        int oneTouchSize = this.divider.getOneTouchSize();
        int oneTouchOffset = this.divider.getDividerBorder();

        Insets insets = this.divider.getInsets();
        if (!flag && leftButton == null) return;
        if (!flag && rightButton == null) return;

        // Only the divider itself is laid out; any other parent is left alone.
        if (parent == this.divider) {
            if (!flag && splitPane.isOneTouchExpandable()) {
                if (orientation == JSplitPane.VERTICAL_SPLIT) {
                    int size;
                    int firstPos;
                    firstPos = insets == null ? 0 : insets.top;

                    size = this.divider.getDividerSize();
                    if (insets != null) {
                        size -= (insets.top + insets.bottom);
                    }
                    // Example: divider size 10 with top and bottom insets of 1 gives 8, capped to
                    // 6, so the left button gets (2, 1, 12, 6) and the right (14, 1, 12, 6). The
                    // right button's x uses the fixed size 6, not the capped size, so a thinner
                    // divider leaves a wider gap.
                    size = Math.min(size, oneTouchSize);
                    leftButton.setBounds(oneTouchOffset, firstPos, size * 2, size);
                    rightButton.setBounds(oneTouchOffset + oneTouchSize * 2,
                            firstPos, size * 2, size);
                    return;
                }
                int size;
                int firstPos;
                firstPos = insets == null ? 0 : insets.left;

                size = this.divider.getDividerSize();
                if (insets != null) {
                    size -= (insets.left + insets.right);
                }
                size = Math.min(size, oneTouchSize);
                // For a horizontal split, the buttons stack down the divider at y 2 and 14, each
                // size wide and twice size tall.
                leftButton.setBounds(firstPos, oneTouchOffset, size, size * 2);
                rightButton.setBounds(firstPos, oneTouchOffset + oneTouchSize
                        * 2, size, size * 2);
                return;
            }
            // Without one-touch expansion, both buttons shrink to 1x1 and move outside the
            // divider, so they are neither seen nor clicked.
            leftButton.setBounds(-5, -5, 1, 1);
            rightButton.setBounds(-5, -5, 1, 1);
        }

    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        // The divider's size comes from the split pane, so this layout asks for no space.
        return new Dimension(0, 0);
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        return new Dimension(0, 0);
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }
}
