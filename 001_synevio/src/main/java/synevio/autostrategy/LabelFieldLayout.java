/*
 * Lays out a section header container that holds a label, a field component at child index 1 and,
 * for a centred label, a third component at child index 2. The label is taken from the owning
 * SectionHeaderPanel, not looked up among the container's children, and its horizontal alignment
 * picks one of three arrangements. Preferred and minimum sizes both come from the label's
 * preferred size plus the container insets, at least 1 by 1, so the field never widens the
 * reported size.
 */
package synevio.autostrategy;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

class LabelFieldLayout implements LayoutManager {
    final SectionHeaderPanel panel;

    /**
     * Only reachable inside this class; code elsewhere in the package uses the two-argument
     * constructor below.
     */
    private LabelFieldLayout(SectionHeaderPanel sectionheaderpanel) {
        this.panel = sectionheaderpanel;
    }

    /**
     * Components are not tracked here; layoutContainer reads the children by index instead.
     */
    @Override
    public void addLayoutComponent(String s, Component c) {
    }

    @Override
    public void removeLayoutComponent(Component component) {
    }

    @Override
    public Dimension minimumLayoutSize(Container container) {
        return preferredLayoutSize(container);
    }

    @Override
    public Dimension preferredLayoutSize(Container container) {
        JLabel label = getLabel(container);
        Dimension dimension = label.getPreferredSize();
        Insets insets = container.getInsets();
        // Math.max keeps each dimension at least 1, even for an empty label in a container with no
        // insets.
        int i = Math.max(1, dimension.width + insets.left + insets.right);
        int j = Math.max(1, dimension.height + insets.top + insets.bottom);
        return new Dimension(i, j);
    }

    @Override
    public void layoutContainer(Container container) {
        boolean suppressed = StrategyTable.suppressed;
        // Bounds are set while holding the AWT tree lock, so the child list cannot change during
        // layout.
        synchronized(container.getTreeLock()) {
            Dimension size = container.getSize();
            Insets insets = container.getInsets();
            int availableWidth = size.width - insets.left - insets.right;
            JLabel label = getLabel(container);
            Dimension labelSize = label.getPreferredSize();
            int labelWidth = labelSize.width;
            int labelHeight = labelSize.height;
            // Child index 1 must exist, or getComponent throws.
            Component component = container.getComponent(1);
            Dimension fieldSize = component.getPreferredSize();
            int fieldHeight = fieldSize.height;
            label.getFontMetrics(label.getFont()).getMaxAscent();
            // With gap fixed at 0, every gap term below adds nothing; raising it would space the
            // label from its neighbours.
            int gap = 0;
            // Centres the field vertically on the label, plus one pixel: a label 20 high and a
            // field 14 high give an offset of 1 + 3 = 4.
            int fieldOffset = 1 + (labelHeight - fieldHeight) / 2;
            int alignment = label.getHorizontalAlignment();
            int top = insets.top;
            int horizontalAlignmentCode = alignment;
            int operand = SwingConstants.LEFT;
            layout: {
                if (!suppressed) {
                    if (horizontalAlignmentCode == operand) {
                        // Left-aligned label: the label sits at the left inset and the field fills
                        // the rest of the row up to the right inset; width 200, no insets, label
                        // 50 gives a field at x 50 with width 150.
                        int xIn = insets.left;
                        label.setBounds(xIn, top, labelWidth, labelHeight);
                        int fieldX = xIn + labelWidth + gap;
                        component.setBounds(fieldX, top + fieldOffset, size.width - insets.right - fieldX, fieldHeight);
                        break layout;
                    }
                    horizontalAlignmentCode = alignment;
                    operand = SwingConstants.RIGHT;
                }
                if (!suppressed) {
                    if (horizontalAlignmentCode == operand) {
                        // Right-aligned label: the label sits against the right inset and the
                        // field runs from the left inset to one pixel short of it; width 200, no
                        // insets, label 50 gives the label at 150 and the field at 0 with width
                        // 149.
                        int rightLabelX = insets.left + availableWidth - labelWidth;
                        label.setBounds(rightLabelX, top, labelWidth, labelHeight);
                        int availableWidthAfterLabel = rightLabelX - gap;
                        availableWidthAfterLabel--;
                        component.setBounds(insets.left, top + fieldOffset, availableWidthAfterLabel - insets.left, fieldHeight);
                        break layout;
                    }
                    // Any other alignment falls through with the width left after the label, which
                    // is split in half below.
                    horizontalAlignmentCode = availableWidth - labelWidth - 2 * gap;
                    operand = 2;
                }
                // Centred label: field on the left, third component on the right.
                int fieldWidth = horizontalAlignmentCode / operand;
                // Width 200, no insets, label 50 gives fieldWidth 75: field at 0 with width 74,
                // label at 75, third component from 125 with width 75.
                int leftX = insets.left;
                component.setBounds(leftX, top + fieldOffset, fieldWidth - 1, fieldHeight);
                int labelX = leftX + fieldWidth + gap;
                label.setBounds(labelX, top, labelWidth, labelHeight);
                int extraX = labelX + labelWidth + gap;
                // Only this branch needs a third child at index 2.
                Component extraComponent = container.getComponent(2);
                extraComponent.setBounds(extraX, top + fieldOffset, size.width - insets.right - extraX, fieldHeight);
            }
        }
    }

    /**
     * The container argument is ignored; the label always comes from the panel given at
     * construction.
     */
    private JLabel getLabel(Container container) {
        return SectionHeaderPanel.getLabel(this.panel);
    }

    /**
     * The second argument is ignored; this constructor just delegates to the private one.
     */
    LabelFieldLayout(SectionHeaderPanel sectionheaderpanel, LabelFieldLayout unused) {
        this(sectionheaderpanel);
    }
}
