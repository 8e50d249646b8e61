/*
 * Opaque panel that fills its whole area with a vertical gradient, from white at the top to light
 * grey (233, 233, 233) at the bottom, after setting rendering hints on the graphics context.
 */
package synevio.guiBuilder;

import synevio.types.Utils;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

public class GradientPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    public GradientPanel() {
        super();
        setOpaque(true);
    }
    
    /**
     * Paints a vertical gradient from white at the top to light grey at the bottom.
     * @param g the graphics context
     */
    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D)g;
    boolean b = TreeEditor.skipChecks;
    // Rendering quality is requested on both branches. LCD text antialiasing is added only on
    // Windows, and only when TreeEditor.skipChecks is clear.
    if(!!!b){
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        if(!(!Utils.isWindowsOS() | b))
                g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                                RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
    } else  g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    Color fg = getBackground().darker();
    
    int w = getWidth();
    int h = getHeight();
    // The gradient runs from y=0 to the current height h with x fixed at 0, so the colour changes
    // only vertically and stretches when the panel is resized.
    GradientPaint glossy = new GradientPaint(0, 0, new Color(255, 255, 255),
                    0, h, new Color(233, 233, 233));
    g2d.setPaint(glossy);
    g2d.fillRect(0, 0, w, h);
}

}
