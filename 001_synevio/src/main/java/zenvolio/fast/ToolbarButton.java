/*
 * Builds a fixed-size toolbar button with text, an icon, a tooltip and a font taken from
 * AppContext2.
 */
package zenvolio.fast;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;

public class ToolbarButton extends JButton {
    public ToolbarButton(final String s, final Icon icon, final Icon icon2,
            final Icon icon3, final String toolTipText,
            final ActionListener actionListener) {
        super(s, icon);
        this.setToolTipText(toolTipText);
        this.setFont(AppContext2.getInstance().getFont(12));
        final boolean prune15 = ParamsInd.sEnabled;
        if (!prune15) {
            if (actionListener != null) {
                this.addActionListener(actionListener);
            }
            this.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        }
        // getIcon is dereferenced here, so the icon passed to the constructor must be non-null.
        final Icon icon4 = this.getIcon();
        icon4.getIconWidth();
        icon4.getIconHeight();
        final Dimension preferredSize = this.getPreferredSize();
        // Adds 8 to each dimension, so 40x24 becomes 48x32. Setting minimum, maximum and preferred
        // to the same size keeps layouts from stretching or shrinking the button.
        preferredSize.width += 8;
        preferredSize.height += 8;
        this.setPreferredSize(preferredSize);
        this.setMaximumSize(preferredSize);
        this.setMinimumSize(preferredSize);
    }
}
