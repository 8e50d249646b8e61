/*
 * A Metal check box UI that one shared instance serves for every check box. Installing defaults
 * swaps in a themed check icon and turns on rollover, and the focus indicator is a dotted
 * rectangle drawn one pixel outside the focus rectangle.
 */
package ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalCheckBoxUI;

public class FocusRingCheckBoxUI extends MetalCheckBoxUI {
	/**
	 * createUI hands this same object to every component, so any state kept in it is shared by all
	 * check boxes.
	 */
	private static final FocusRingCheckBoxUI INSTANCE = new FocusRingCheckBoxUI();
	static ThemedCheckBoxIcon icon = new ThemedCheckBoxIcon();
	/**
	 * Width 1, butt caps, bevel joins, and a dash pattern of 1 on and 1 off starting at phase 1,
	 * which gives a dotted line.
	 */
	static BasicStroke focusStroke = new BasicStroke(1.0F, 0, 2, 1.0F, new float[] { 1.0F }, 1.0F);

	public static ComponentUI createUI(JComponent component)
	{
		return INSTANCE;
	}

	public void installDefaults(AbstractButton button)
	{
		super.installDefaults(button);
		// Must come after super.installDefaults, or the icon chosen by the Metal defaults would
		// replace the themed one.
		super.icon = icon;
		button.setRolloverEnabled(true);
	}

	protected void paintFocus(Graphics g, Rectangle rect, Dimension size) {
		Graphics2D g2d = (Graphics2D)g;
		g2d.setColor(Color.black);
		g2d.setStroke(focusStroke);

		// Each edge lies one pixel outside rect. For rect (10,10,20,12), the top line runs from
		// (9,9) to (30,9) and the bottom line runs at y 22.
		g2d.drawLine(rect.x - 1, rect.y - 1, rect.x - 1 + rect.width + 1, rect.y - 1);
		g2d.drawLine(rect.x - 1, rect.y - 1 + rect.height + 1, rect.x - 1 + rect.width + 1, rect.y - 1 + rect.height + 1);

		g2d.drawLine(rect.x - 1, rect.y - 1, rect.x - 1, rect.y - 1 + rect.height + 1);
		g2d.drawLine(rect.x - 1 + rect.width + 1, rect.y - 1, rect.x - 1 + rect.width + 1, rect.y - 1 + rect.height + 1);
	}
}
