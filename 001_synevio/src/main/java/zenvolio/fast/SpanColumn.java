package zenvolio.fast;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import zenvolio.gui.ColorCellRenderer;

/** The named colours that a colour list offers: the palette of the colour choice boxes. */
class SpanColumn {
	static final List<NamedColor> colors = new ArrayList<NamedColor>();

	static {
		for (Color color : ColorCellRenderer.getPaletteColors())
			colors.add(new NamedColor(color));
	}
}
