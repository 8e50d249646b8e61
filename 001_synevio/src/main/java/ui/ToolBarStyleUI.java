/*
 * Toolbar delegate that, on install, sets a client property, applies a 12-point plain font from
 * AppContext2 and registers itself as a mouse motion listener whose callbacks are empty. Painting
 * sets a quality rendering hint. Unless Config.disabled is set, it then adds LCD text antialiasing
 * on Windows and has a shared ArrowPainter paint the toolbar. Two one-pixel rectangles outline the
 * toolbar last. The rollover and normal border hooks both set the same client property to TRUE on
 * buttons and leave borders as they are. The painter is one static instance shared by every
 * toolbar and created on first use. Client property keys and the painter's first argument come
 * from the static strings table.
 */
package ui;

import synevio.types.Utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolBarUI;

import zenvolio.fast.AppContext2;

public class ToolBarStyleUI extends BasicToolBarUI implements MouseMotionListener {

    private Border border = new EmptyBorder(4,4,4,4);
    private Insets insets = new Insets(2,2,2,2);
    /**
     * Static, so every toolbar shares it; only getPainter assigns it.
     */
    private static ArrowPainter painter;

    public static ComponentUI createUI(JComponent jComponent) {
        return new ToolBarStyleUI();
    }

    @Override
    public void installUI(JComponent c){
        super.installUI(c);
        c.putClientProperty(strings[2], Boolean.TRUE);
        c.setFont(AppContext2.getInstance().getFont(Font.PLAIN, 12));
        toolBar.addMouseMotionListener(this);
    }

    @Override
    public void installDefaults(){
        super.installDefaults();
    }

    @Override
    public void paint(Graphics graphics, final JComponent jComponent) {
        Graphics2D g = (Graphics2D) graphics;
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        if (!Config.disabled) {
            if (Utils.isWindowsOS()) {
                g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
            }
            // Runs before the outline is drawn, so the two rectangles below land on top of
            // whatever it paints.
            getPainter().paint(graphics, 0, (int) jComponent.getWidth(), (int) jComponent.getHeight());
        }
        int WIDTH = (int) jComponent.getWidth(), HEIGHT = (int) jComponent.getHeight();
        // Using width-1 and height-1 keeps the stroke inside the component: for a 100x30 toolbar
        // the outer rectangle covers 0..99 by 0..29, and the inner one covers 1..98 by 1..28.
        Rectangle2D.Double outer = new Rectangle2D.Double(0,0,WIDTH-1, HEIGHT-1);
        g.setColor(new Color(241, 241, 242));
        g.draw(outer);
        Rectangle2D.Double inner = new Rectangle2D.Double(1,1,WIDTH-3, HEIGHT-3);
        g.setColor(new Color(170, 171, 174));
        g.draw(inner);
    }

    @Override
    protected void setBorderToRollover(Component component) {
        // With Config.disabled false, components that are not buttons are skipped; buttons get the
        // property set to TRUE.
        if (!Config.disabled && !(component instanceof AbstractButton)) {
            return;
        }
        ((AbstractButton) component).putClientProperty(strings[0], Boolean.TRUE);
    }

    @Override
    protected void setBorderToNormal(Component component) {
        // Same rule and the same property as setBorderToRollover, so both states tag buttons
        // identically.
        if (!Config.disabled && !(component instanceof AbstractButton)) {
            return;
        }
        ((AbstractButton) component).putClientProperty(strings[0], Boolean.TRUE);
    }

    @Override
    public void mouseDragged(MouseEvent mouseEvent) {}

    @Override
    public void mouseMoved(MouseEvent mouseEvent) {}

    public ArrowPainter getPainter() {
        if (!Config.disabled) {
            // Created on the first call with arguments (strings[1], 1, 1); later calls and other
            // toolbars reuse that instance.
            return painter == null ? painter = new ArrowPainter(strings[1], 1, 1) : painter;
        }
        // Returns the stored painter unchanged; it is null if no earlier call created one.
        return painter;
    }

    private static final String[] strings;

    static {
        String[] s = new String[3];
        s[0] = "";
        s[1] = "";
        s[2] = "";
        String[] ss = s;

        // XOR-decode each string with a five-byte rolling key
        for (int stringsLen = 0; stringsLen < ss.length; stringsLen++) {
            char[] temp = ss[stringsLen].toCharArray();

            for(int i=0; i < temp.length; i++) {
                // Indexes where i%5 is 4 keep this starting value; the other positions take the
                // case values.
                int ec = 118;
                switch (i%5) {
                    case 0:
                        ec = 108;
                        break;
                    case 1:
                        ec = 19;
                        break;
                    case 2:
                        ec = 15;
                        break;
                    case 3:
                        ec = 9;
                }

                temp[i] ^= ec;
            }
            ss[stringsLen] = (new String(temp)).intern();
        }

        strings = ss;
    }
}
