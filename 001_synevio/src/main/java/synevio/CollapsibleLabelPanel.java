/*
 * Paints one line of text vertically centred at x=5 and, when pressed, toggles the visibility of
 * the target component. The text, font and target fields must be set before use.
 */
package synevio;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;

import javax.swing.JComponent;
import javax.swing.JPanel;

class CollapsibleLabelPanel extends JPanel implements MouseListener {
    
    static final long serialVersionUID = 1L;

    String text;
    Font font;
    boolean expanded;
    JComponent target;

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        int width = getWidth();
        int height = getHeight();
        g2d.setFont(font);
        FontRenderContext frc = g2d.getFontRenderContext();
        LineMetrics lm = font.getLineMetrics(text, frc);
        float h2 = (float) (lm.getAscent() + lm.getDescent());
        // The baseline is half of the panel height plus the text height, minus the descent. With
        // height 20, ascent 10 and descent 4, h2 is 14 and the baseline is 13, so the glyphs run
        // from 3 to 17.
        float h3 = (float) (height + h2) / 2 - lm.getDescent();
        g2d.drawString(text, 5f, h3);
    }

    @Override
    public void mouseClicked(MouseEvent e) {

    }

    @Override
    public void mousePressed(MouseEvent e) {
        // The new state comes from whether the target is showing, not from expanded. A target
        // hidden only by a hidden ancestor counts as collapsed and is set visible.
        expanded = !target.isShowing();
        target.setVisible(expanded);
        Component parent = getParent();
        Container container = (Container) parent;
        if(container != null) {
            // Both ancestors are revalidated so that layout adjusts to the change.
            parent.validate();
        }
        parent = parent.getParent();
        container = (Container) parent;
        if(container != null) {
            parent.validate();
        }
        repaint();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        
    }

    @Override
    public void mouseExited(MouseEvent e) {
        
    }
    
}
