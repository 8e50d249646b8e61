/*
 * JButton with a gray outline, square on the left and rounded on the right, and an ArrowPainter
 * image drawn at its right edge. An ArmableButtonModel keeps it armed while pressed. A
 * ButtonStateResolver turns the enabled, armed and rollover flags into a state index for the
 * painter. Colors come from UIManager keys, and an icon is painted into a small buffer at
 * construction.
 */
package synevio.guiBuilder;

import synevio.types.Utils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.UIManager;

import ui.ArrowPainter;
import ui.ButtonStateResolver;
import synevio.utils.ResourceLoader;

public class RoundedButton extends JButton {
	private static final long serialVersionUID = 1L;
	protected boolean highlighted;
	/**
	 * 2x2 image of type 1, which is BufferedImage.TYPE_INT_RGB.
	 */
	BufferedImage buffer;
	ButtonStateResolver style;
	ArrowPainter borderStyle;
	private static final String[] strings = {
            decode(""), decode(""), decode(""), decode("")
        };
	
	public RoundedButton() {
        this.highlighted = false;
        this.style = new ButtonStateResolver();
        // Installing this model keeps the armed flag, later read in paintComponent, set for as
        // long as the button is pressed.
        this.setModel(new ArmableButtonModel(this));
        this.setBackground(UIManager.getColor(RoundedButton.strings[3]));
        this.setForeground(UIManager.getColor(RoundedButton.strings[1]));
        // The icon is used straight away, so a null result makes the constructor throw a
        // NullPointerException.
        final ImageIcon icon = ResourceLoader.loadIcon(RoundedButton.strings[2]);
        this.buffer = new BufferedImage(2, 2, 1);
        // Only the icon's 2x2 area at the origin is kept, because the buffer clips everything
        // outside it.
        icon.paintIcon(this, this.buffer.getGraphics(), 0, 0);
    }
	
	@Override
	public void paintBorder(final Graphics g) {
        final Graphics2D g2 = (Graphics2D)g;
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        boolean windowsOS = Utils.isWindowsOS();
        if (!BuilderFlags.bypass) {
            if (windowsOS) {
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
            }
            windowsOS = true;
        }
        g.setColor(Color.gray);
        final int border = 4;
        final int ARC = 4;
        final int arcHeight = ARC;
        final int arcWidth = border;
        // For a 60x20 button with arcs of 4: the left edge is at x=0 and the top edge runs to
        // x=56. The upper arc sits in a box at x=52, 6 wide and 8 high, and sweeps from 90 degrees
        // by -90. The right edge is at x=58, from y=4 to 16. The lower arc's box starts at y=11,
        // and the bottom edge at y=19 runs to x=56.
        g.drawLine(0, 0 + this.getHeight(), 0, 0);
        g.drawLine(0, 0, 0 + this.getWidth() - border, 0);
        g.drawArc(0 + this.getWidth() - arcWidth * 2, 0, 2 * arcWidth - 2, 2 * arcHeight, 90, -90);
        g.drawLine(0 + this.getWidth() - 2, arcHeight, 0 + this.getWidth() - 2, 0 + this.getHeight() - arcHeight);
        g.drawArc(0 + this.getWidth() - arcWidth * 2, 0 + this.getHeight() - 2 * arcHeight - 1, 2 * arcWidth - 2, 2 * arcHeight, 0, -90);
        g.drawLine(0, 0 + this.getHeight() - 1, 0 + this.getWidth() - border, 0 + this.getHeight() - 1);
    }
	
	@Override
	public void paintChildren(final Graphics g) {
        super.paintChildren(g);
    }
	
	@Override
	public void paintComponent(final Graphics g) {
        final boolean bypass = BuilderFlags.bypass;
        final Graphics2D g2 = (Graphics2D)g;
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        if (!bypass) {
            if (Utils.isWindowsOS()) {
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
            }
            // The UI delegate's own painting runs only when bypass is off. The arrow image is
            // painted over it in either case.
            super.paintComponent(g);
        }
        final boolean enabled = this.getModel().isEnabled();
        final boolean rollover = this.getModel().isRollover();
        boolean armed = this.getModel().isArmed();
        if (!bypass) {
            // Armed counts only together with pressed or selected, so a button that is armed but
            // neither pressed nor selected is painted as unarmed. The | operator evaluates both
            // calls.
            armed = armed && (this.getModel().isPressed() | this.getModel().isSelected());
        }
        final int state = this.style.stateIndexOf(enabled, armed, rollover);
        final int dw = this.getBorderStyle().getHeight();
        // This centers the painter vertically, then moves it 2 pixels up. For a height of 20 and a
        // painter height of 12, dy = (20-12)/2-2 = 2.
        final int dy = (this.getHeight() - dw) / 2 - 2;
        // The paint area starts one painter width from the right edge and is 1 pixel wider and 4
        // pixels taller than the painter, so it extends one pixel past the right edge.
        this.getBorderStyle().paint(g, state, this.getWidth() - this.getBorderStyle().getWidth(), dy, this.getBorderStyle().getWidth() + 1, this.getBorderStyle().getHeight() + 4);
    }
	
	/**
	 * Creates the painter on the first call and reuses it after that. With bypass on, it returns
	 * the field unchanged, which stays null if no painter was ever created.
	 */
	public ArrowPainter getBorderStyle() {
        ArrowPainter painter = this.borderStyle;
        if (!BuilderFlags.bypass) {
            if (painter == null) {
                this.borderStyle = new ArrowPainter(RoundedButton.strings[0], 4, 0);
            }
            painter = this.borderStyle;
        }
        return painter;
    }

	// Decodes an obfuscated string constant.
	private static String decode(final String encoded) {
        // Same five-key XOR cycle as the other helpers here, with this class's keys; the result is
        // interned.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 25;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
