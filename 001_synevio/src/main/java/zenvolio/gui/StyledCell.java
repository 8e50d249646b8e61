package zenvolio.gui;

import java.awt.Color;

/** A table cell's value with the colour it is drawn in. */
public class StyledCell {
	public Color foreground;
	public Object value;
}
