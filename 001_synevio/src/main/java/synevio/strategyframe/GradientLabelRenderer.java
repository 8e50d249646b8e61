/*
 * Paints a table cell as a top gradient band over a flat lower band, then centers the text
 * horizontally. Yellow tones are used when hovered and green tones when the selection branch
 * applies; otherwise a white-to-gray gradient is used. getTableCellRendererComponent stores the
 * selection flag and text on this one shared label, and paintComponent reads them along with
 * hovered. When StrategyListPanel.initialized is true, the branch is chosen by the
 * operating-system test instead of by the selection.
 */
package synevio.strategyframe;

import synevio.TradeWindow;
import synevio.types.Utils;
import synevio.types.positions.TradePosition;
import zenvolio.fast.AppContext2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class GradientLabelRenderer extends JLabel implements TableCellRenderer {


    static final long serialVersionUID = 1L;

    public boolean selected = false;
    /**
     * This is a public field so outside code can set it; this class only reads it while painting.
     */
    public boolean hovered = false;
    final Color lightGreen = new Color(213, 233, 193);
    final Color green = new Color(183, 217, 148);
    final Color paleYellow = new Color(246, 226, 155);
    final Color yellow = new Color(255, 253, 114);
    final Color white = new Color(255, 255, 255);
    final Color defaultColor = TradeWindow.backgroundGray;

    final StrategyFrame model;

    private TradePosition position = null;
    public GradientLabelRenderer(StrategyFrame type) {
        super();
        this.model = type;
        setOpaque(true);
    }


    @Override
    public Component getTableCellRendererComponent(JTable table, Object label,
            boolean isSelected, boolean hasFocus, int row, int column) {

        this.selected = isSelected;


        this.setText((String) label);
        return this;
    }


    public void paintComponent(Graphics g) {
        GradientPaint gp = null;
        Color bg = null;

        Graphics2D g2d = (Graphics2D) g;

        int w = this.getWidth();
        int h = this.getHeight();
        int gh = 0;
        // hh is the height of the gradient band, half the cell plus 2. For h = 20 the gradient
        // covers rows 0 to 12, and the lower fill starts at 12 and runs past the bottom, where it
        // is clipped.
        int hh = h / 2;
        hh += 2;

        // The font is reset on every paint from the shared AppContext2 default, so any font set
        // elsewhere is overridden.
        this.setFont(AppContext2.getInstance().defaultFont);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
            RenderingHints.VALUE_RENDER_QUALITY);
        boolean windows = Utils.isWindowsOS();
            if (! StrategyListPanel.initialized) {
            if (windows) {
                g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
            }


            // In this mode the windows variable is reused to carry the selection, so the branch
            // below picks green for selected cells.
            windows = selected;}

        if (windows) {
            if (hovered) {
                gp = new GradientPaint(w, gh, this.yellow, w, hh,
                        paleYellow, false);
                bg = paleYellow;
            } else {
                gp = new GradientPaint(w, gh, this.lightGreen, w, hh,
                            this.green, false);
                bg = this.green;
            }

        } else if (hovered) {
            gp = new GradientPaint(w, gh, this.yellow, w, hh,
                    paleYellow, false);
            bg = paleYellow;
        } else if (this.white != null && defaultColor != null) {
            // Unselected cells get a single gradient over the full height.
            gp = new GradientPaint(w, gh, this.white, w, hh, defaultColor, false);
            bg = null;
            // gp was already built to end at the old hh and is not cyclic, so past h/2 + 2 the
            // paint stays flat defaultColor down to h.
            hh = h;
        } else {
            gp = new GradientPaint(w, gh, this.white, w, hh,
                    defaultColor, false);
            bg = defaultColor;
        }


        g2d.setPaint(gp);
        g2d.fillRect(0, 0, w, hh);

            if (bg != null) {
            g2d.setColor(bg);
            // The lower band starts at hh and is hh tall, so it always reaches the bottom edge.
            g2d.fillRect(0, hh, w, hh);
            }

        Font f = this.getFont();
        g2d.setFont(f);

        FontMetrics fm = g2d.getFontMetrics(f);

        g2d.setColor(this.getBackground());
        Rectangle rect = new Rectangle(0, 0, this.getWidth(),
                this.getHeight());

        String text = this.getText();
        if (text != null) {
            Rectangle2D r3d = fm.getStringBounds(text, g2d);
            int x = (int) ((rect.getWidth() - r3d.getWidth()) / 2);
            // Example: with h = 20 and text height 16, y = 20 - 8 = 12; then ascent 12 and descent
            // 4 add 6 - 2, giving a baseline of 16. The halves use integer division.
            int y = (int) (rect.getHeight() - r3d.getHeight() / 2);
            y += (fm.getAscent() / 2) - (fm.getDescent() / 2);

            g2d.setColor(this.getForeground());
            g2d.drawString(text, x, y);
        }
    }
}
