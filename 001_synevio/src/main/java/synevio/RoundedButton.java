/*
 * Button with a custom arrow UI, fixed text and no focus, whose action listener gets both the
 * button and its SymbolLabel controller. It paints its own border, square on the left, with
 * rounded top-right and bottom-right corners of radius 4.
 */
package synevio;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JButton;

public class RoundedButton extends JButton {
	
	private static final long serialVersionUID = 1L;
	final SymbolLabel controller;
	final AlertWindow host;
	           
	public RoundedButton(AlertWindow host, SymbolLabel controller) {
		this.host = host;
		this.controller = controller;
        this.setUI(new ui.ArrowButtonUI());
        this.setFocusable(false);
        // buttonText is set in the static initializer, which runs when the class is initialized,
        // before any constructor.
        this.setText(buttonText);
        setFocusable(false);
        addActionListener(new OptionActionListener(this, controller));
    }
	                       
    @Override
    public void paintBorder(Graphics g) { 
        Graphics2D g2 = (Graphics2D) g;
        // Only the antialiasing hint is saved and restored at the end, so the rendering quality
        // hint stays set on the Graphics.
        Object oldAntialiasing = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.gray);
        int w = 4;
        int h = 4;
        g.drawLine(0, 0 + getHeight(), 0, 0); 
        g.drawLine(0, 0, 0 + getWidth() - w, 0); 
        // For a 50 by 20 button the top line ends at x 46, this arc spans x 42 to 48 going
        // clockwise from its top to its right side, and the right edge then runs at x 48 from y 4
        // to 16.
        g.drawArc(0 + getWidth() - 2 * w, 0, 2 * w - 2, 2 * h, 90, -90);
        g.drawLine(0 + getWidth() - 2, h, 0 + getWidth() - 2, 0 + getHeight() - h);
        g.drawArc(0 + getWidth() - 2 * w, 0 + getHeight() - 2 * h - 1, 2 * w - 2, 2 * h, 0, -90);
        g.drawLine(0, 0 + getHeight() - 1, 0 + getWidth() - w, 0 + getHeight() - 1); 
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntialiasing);
    }               

    static AlertWindow getHost(RoundedButton button) {
        return button.host;
    }

	private static final String buttonText;
	static {
		buttonText = decode("");
	}

	// Strings are stored XOR-masked with a five-byte key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 80;
				break;
			case 1:
				key = 110;
				break;
			case 2:
				key = 22;
				break;
			case 3:
				key = 96;
				break;
			default:
				key = 3;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
