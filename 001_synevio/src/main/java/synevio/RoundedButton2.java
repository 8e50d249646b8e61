/*
 * Non-focusable button with an arrow-style UI and fixed text. When clicked, it starts a
 * TitleDialogListener for the given text field. It paints its own gray border, square on the left
 * and rounded on the right.
 */
package synevio;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JButton;

import ui.ArrowButtonUI;

public class RoundedButton2 extends JButton {

	private static final long serialVersionUID = 1L;
	private static final String label;

	static {
       // Decode the XOR-obfuscated label
       char[] chars = "".toCharArray();
       int pos = 0;
       while (pos < chars.length) {
          int mask;
          switch (pos % 5) {
          case 0: mask = 71; break;
          case 1: mask = 102; break;
          case 2: mask = 73; break;
          case 3: mask = 33; break;
          default: mask = 101; break;
          }
          // Each character is XORed with a mask picked by its position modulo 5.
          chars[pos] = (char) (chars[pos] ^ mask);
          pos++;
       }
       label = new String(chars).intern();
    }
	
	final UpperCaseField command;
	final SymbolInputPanel owner;

	public RoundedButton2(SymbolInputPanel owner0, UpperCaseField text) {
		super();
		this.owner = owner0;
		this.command = text;
		
		setUI(new ArrowButtonUI());
		setFocusable(false);
		setText(label);
		setFocusable(false);
		addActionListener(new TitleDialogListener(this, text));
	}

	public void paintBorder(Graphics str) {
		final int cornerSize = 4;
        Graphics2D g2 = (Graphics2D)str;
        // Only the antialiasing hint is saved, and it is the one restored after drawing.
        Object oldHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        str.setColor(Color.gray);
        int x = 0, y = 0;
        str.drawLine(x, y + this.getHeight(), x, y);
        str.drawLine(x, y, x + this.getWidth() - cornerSize, y);
        // Each corner arc fits a 6 by 8 box that starts at width minus 8. With width 50 the top
        // line ends at x 46, the top-right arc sweeps from 90 to 0 degrees, and the right side
        // runs at x 48 from y 4 down to height minus 4.
        str.drawArc(x + this.getWidth() - cornerSize * 2, y, 2 * cornerSize - 2, 2 * cornerSize, 90, -90);
        str.drawLine(x + this.getWidth() - 2, y + cornerSize, x + this.getWidth() - 2, y + this.getHeight() - cornerSize);
        str.drawArc(x + this.getWidth() - cornerSize * 2, y + this.getHeight() - 2 * cornerSize - 1, 2 * cornerSize - 2, 2 * cornerSize, 0, -90);
        str.drawLine(x, y + this.getHeight() - 1, x + this.getWidth() - cornerSize, y + this.getHeight() - 1);
        
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
    }

	static SymbolInputPanel getOwner(RoundedButton2 but) { return but.owner; }

}
