/*
 * Button UI that draws each button's frame with an ArrowPainter chosen by button state and
 * background colour, then lets the Metal look draw the text and icon on top. One shared instance
 * serves every button, so the two state resolvers are rebound to the button being painted before
 * each state read. Painters are created lazily and cached in static fields, so all buttons share
 * them.
 */
package ui;

import synevio.types.Utils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalButtonUI;

public class StyledButtonUI extends MetalButtonUI {
	private static final StyledButtonUI INSTANCE = new StyledButtonUI();
	static ArrowPainter defaultBorder, redBorder, blueBorder;
	private static ArrowPainter rolloverBorder; 

	ToggleStateResolver rolloverState = new ToggleStateResolver(true);
	ToggleStateResolver pressState = new ToggleStateResolver();

	/**
	 * Dotted one-pixel stroke: the dash array {1, 1} alternates one pixel drawn with one pixel
	 * skipped.
	 */
	static BasicStroke focusStroke = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1, new float[]{1,1}, 1);

	public static ComponentUI createUI(JComponent jc) {
		boolean disabled = MarginButton.disabled;
		boolean matches = jc instanceof JButton;
		do {
			if (!disabled) {
				if (matches) {
					((JButton) jc).setRolloverEnabled(true);
					break;
				}
				matches = jc instanceof JToggleButton;
			}
			if (matches)
				((JToggleButton) jc).setRolloverEnabled(true);
		} while (false);
		// The button is made non-opaque so the parent shows through around the painted frame. A
		// listener is attached for the property named by strings[5].
		jc.setOpaque(false);
		jc.addPropertyChangeListener(strings[5], new OpaqueResetListener(jc));
		return INSTANCE;
	}

	/**
	 * Left empty so Metal's focus rectangle is not drawn over the painted frame.
	 */
	@Override
	protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect, Rectangle iconRect) {
	}

	/**
	 * Left empty so Metal's pressed-state fill does not cover the painted frame.
	 */
	@Override
	protected void paintButtonPressed(Graphics g, AbstractButton b) {
	}

	@Override
	public void paint(Graphics gra, JComponent jc) {
		boolean disabled = MarginButton.disabled;
		Graphics2D g2d = (Graphics2D)gra;

		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		do {
			if (disabled)
				break;
			do {
				if (disabled)
					break;
				if (Utils.isWindowsOS())
					g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
			} while (false);
		} while (false);

		final AbstractButton b = (AbstractButton) jc;
		do {
			do {
				if (disabled)
					break;
				do {
					if (!disabled) {
						// A button carrying Boolean.TRUE under the client property strings[1] is
						// drawn with the press resolver and the rollover painter, and skips the
						// colour checks below.
						if (b.getClientProperty(strings[1]) != Boolean.TRUE) {
							break;
						}
						pressState.setButton(b);
						int pressIndex = pressState.getState();
						getRolloverBorder().paint(gra, pressIndex, b.getWidth(), b.getHeight());
						super.paint(gra, jc);
					}
					return;
				} while (false);
				rolloverState.setButton(b);
				// The default flag is true only for JButton instances and false for other buttons,
				// such as toggle buttons.
				rolloverState.setDefaultFlag(b instanceof JButton);
			} while (false);
		} while (false);

		int i = rolloverState.getState();
		if (disabled)
			return;
		// A button whose border is null gets no painted frame, only the Metal text and icon.
		if (b.getBorder() != null) {
			do {
				if (disabled)
					break;
				// Colours are compared by identity, so only the Color.RED and Color.BLUE constants
				// select the coloured painters. A new Color(255, 0, 0) equals Color.RED but is a
				// different object, so it gets the default frame.
				if (b.getBackground() == Color.RED) {
					getRedBorder().paint(gra, i,  b.getWidth(), b.getHeight());
					super.paint(gra, jc);
					return;
				}
			} while (false);
			if (b.getBackground() == Color.BLUE) {
				getBlueBorder().paint(gra, i,  b.getWidth(), b.getHeight());
				if (disabled) {
					getDefaultBorder().paint(gra, i,  b.getWidth(), b.getHeight());
				}
			} else {
				getDefaultBorder().paint(gra, i,  b.getWidth(), b.getHeight());
			}
		}
		super.paint(gra, jc);
	}

	public ArrowPainter getDefaultBorder() {
		ArrowPainter x = defaultBorder;
		do {
			if (MarginButton.disabled)
				break;
			if (x == null) {
				// The painter is created on the first call and kept in the static field. When
				// MarginButton.disabled is set, the cached value is returned unchanged, and it may
				// be null.
				defaultBorder = new ArrowPainter(strings[0], 9, 4);
			}
			x = defaultBorder;
		} while (false);
		return x;
	}

	public ArrowPainter getRedBorder() {
		ArrowPainter x = redBorder;
		do {
			if (MarginButton.disabled)
				break;
			if (x == null) {
				redBorder = new ArrowPainter(strings[4], 9, 4);
			}
			x = redBorder;
		} while (false);
		return x;
	}

	public ArrowPainter getBlueBorder() {
		ArrowPainter x = blueBorder;
		do {
			if (MarginButton.disabled)
				break;
			if (x == null) {
				blueBorder = new ArrowPainter(strings[3], 9, 4);
			}
			x = blueBorder;
		} while (false);
		return x;
	}

	public ArrowPainter getRolloverBorder() {
		ArrowPainter x = rolloverBorder;
		do {
			if (MarginButton.disabled)
				break;
			if (x == null) {
				// The rollover painter is built with 8 where the other three painters use 9.
				rolloverBorder = new ArrowPainter(strings[2], 8, 4);
			}
			x = rolloverBorder;
		} while (false);
		return x;
	}

	@Override
	public void update(Graphics gra, JComponent jc) {
		paint(gra, jc);
	}

	private static final String[] strings;
	static {
		// decodes the string table with a rotating five-value XOR key
		String[] s = new String[6];
		for (int i = 0; i < s.length; i++) {
			char[] cs = "".toCharArray();
			int j = 0;
			if (cs.length > 0) do {
				int k;
				switch (j % 5) {
				case 0:
					k = 39;
					break;
				case 1:
					k = 60;
					break;
				case 2:
					k = 41;
					break;
				case 3:
					k = 56;
					break;
				default:
					k = 104;
					break;
				}
				cs[j] = (char) (cs[j] ^ k);
				j++;
			} while (j < cs.length);
			s[i] = new String(cs).intern();
		}
		strings = s;
	}
}
