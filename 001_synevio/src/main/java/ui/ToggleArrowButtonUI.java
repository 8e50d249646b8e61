/*
 * Button UI that draws a button entirely from one ArrowPainter, chosen by the state field and the
 * plus or minus variant. It paints no text or icon from its superclass. The preferred size is the
 * painter's width and height.
 */
package ui;

import synevio.types.Utils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class ToggleArrowButtonUI extends StyledButtonUI {
	/**
	 * Must be 1 or 5 before painting or sizing, because the default of 0 makes selectBorder throw.
	 */
	int state;

	public static ComponentUI createUI(JComponent jb) {
		// Always throws, so installing this UI through UIManager's createUI lookup fails.
		throw new IllegalStateException(strings[1]);
	}

	private static final String[] plusNames;
	private static final String[] minusNames;

	PlusMinusMode variant;

	/**
	 * Static and shared by every instance, so paint rebinds it to the current button before
	 * reading the state index.
	 */
	private static ButtonStateResolver helper = new ButtonStateResolver(0, 1, 2, 3);

	@Override
	public void paint(Graphics gra, JComponent jc) {
		Graphics2D g2d = (Graphics2D)gra;

		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		if (!MarginButton.disabled && Utils.isWindowsOS())
			g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);

		final AbstractButton b = (AbstractButton) jc;
		helper.setButton(b);

		selectBorder(state, variant).paint(gra, helper.getStateIndex(), b.getWidth(), b.getHeight());
	}

	static ArrowPainter[] borders = new ArrowPainter[2];

	protected ArrowPainter selectBorder(int state2, PlusMinusMode type) {
		// State 1 fills slot 0 and state 5 fills slot 1. PLUS picks a name from plusNames; any
		// other variant, including null, picks from minusNames. Each call builds a new painter and
		// overwrites the shared slot.
		switch (state2) {
		case 1:
			borders[0] = type == PlusMinusMode.PLUS ? new ArrowPainter(plusNames[0], 4, 0)
					: new ArrowPainter(minusNames[0], 4, 0);
			return borders[0];

		case 5:
			borders[1] = type == PlusMinusMode.PLUS ? new ArrowPainter(plusNames[1], 4, 0)
					: new ArrowPainter(minusNames[1], 4, 0);
			return borders[1];
		default:
			break;
		}
		throw new IllegalStateException(strings[0]);
	}

	@Override
	public Dimension getPreferredSize(JComponent jc) {
		// Calls selectBorder twice, so every size query builds two painters.
		return new Dimension(selectBorder(state, variant).getWidth(),
				selectBorder(state, variant).getHeight());
	}

	private static final String[] strings;
	static {
		// decodes the string tables with a rotating five-value XOR key
		String[] s = new String[6];
		for (int i = 0; i < s.length; i++) {
			char[] cs = "".toCharArray();
			int j = 0;
			if (cs.length > 0) do {
				int k;
				switch (j % 5) {
				case 0:
					k = 89;
					break;
				case 1:
					k = 24;
					break;
				case 2:
					k = 71;
					break;
				case 3:
					k = 85;
					break;
				default:
					k = 15;
					break;
				}
				cs[j] = (char) (cs[j] ^ k);
				j++;
			} while (j < cs.length);
			s[i] = new String(cs).intern();
		}
		// Decoded entries are split by position: the first two are the exception messages, the
		// next two are the plus painter names, and the last two are the minus painter names.
		strings = new String[] { s[0], s[1] };
		plusNames = new String[] { s[2], s[3] };
		minusNames = new String[] { s[4], s[5] };
	}
}
