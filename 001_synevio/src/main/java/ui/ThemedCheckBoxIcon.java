/*
 * Draws a check box icon from one ArrowPainter shared by every instance. paintIcon asks a
 * ToggleStateResolver for the button's state index and paints that state at the painter's full
 * size. The width, height and control size all come from that same painter.
 */
package ui;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.plaf.metal.MetalCheckBoxIcon;

public class ThemedCheckBoxIcon extends MetalCheckBoxIcon {

	protected static ArrowPainter sharedIcon;
	private ToggleStateResolver stateTracker = new ToggleStateResolver();
	
	private static final String iconName = "";
	
	protected int getControlSize() {
		return getSharedIcon().getWidth();
	}
	
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// The component must be an AbstractButton or this cast throws ClassCastException.
		AbstractButton b = (AbstractButton) c;
		stateTracker.setButton(b);
		int state = stateTracker.getState();
		getSharedIcon().paint(g, state, x, y, getSharedIcon().getWidth(), getSharedIcon().getHeight());
	}

	public int getIconWidth() {
		return getSharedIcon().getWidth();
	}

	public int getIconHeight() {
		return getSharedIcon().getHeight();
	}
	
	/**
	 * Built on first call and kept in the static field, so later calls and other instances reuse
	 * it.
	 */
	public ArrowPainter getSharedIcon() {
		ArrowPainter icon = sharedIcon;
		if (icon == null) {
			icon = new ArrowPainter(ThemedCheckBoxIcon.iconName, 8, 0);
			sharedIcon = icon;
		}
		return icon;
	}

	
}
