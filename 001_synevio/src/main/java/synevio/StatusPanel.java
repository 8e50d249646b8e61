/*
 * Builds a transparent two-row panel that holds two left-aligned labels in the application's
 * default font. It stores those labels in the owning QuotePanel's upperLabel and lowerLabel
 * fields, so the owner can change their text later. The border that stays in effect is a
 * SeparatorBorder with 6 pixels of padding on the left and right.
 */
package synevio;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import zenvolio.fast.AppContext2;

public class StatusPanel extends JPanel
{
    private static final long serialVersionUID = 1L;
    final QuotePanel owner;

    StatusPanel(QuotePanel owner)
    {
        this.owner = owner;
        setOpaque(false);
        // Two rows in one column, with 2 pixels between the rows.
        GridLayout layoutMgr = new GridLayout(2, 1);
        layoutMgr.setVgap(2);
        layoutMgr.setHgap(0);
        setLayout(layoutMgr);
        Font sysFont = AppContext2.getInstance().defaultFont;
        // Alignment 2 is SwingConstants.LEFT.
        owner.upperLabel = new JLabel("", 2);
        owner.upperLabel.setFont(sysFont);
        owner.upperLabel.setBorder(null);
        owner.lowerLabel = new JLabel("", 2);
        owner.lowerLabel.setFont(sysFont);
        owner.lowerLabel.setBorder(null);
        add(owner.upperLabel);
        add(owner.lowerLabel);
        Border outsideBorder = new SeparatorBorder(2);
        Border insideBorder = new EmptyBorder(0, 6, 0, 6);
        setBorder(new LineBorder(Color.pink));
        setBorder(new CompoundBorder(outsideBorder, insideBorder));
    }
}
