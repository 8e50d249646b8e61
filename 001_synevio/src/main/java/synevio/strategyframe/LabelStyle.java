package synevio.strategyframe;

import java.awt.Color;

/** The text and colours of a tree node that NodeCellRenderer draws. */
class LabelStyle {
	String label;
	Color foreground;
	Color background;
}
