package synevio.strategyframe;

import java.awt.Color;

/** A cell of an order table: its text on the primary colour, or on the secondary one while its row is selected. */
public class CellStyle extends NoWrapTextPane {
	private static final long serialVersionUID = 1L;
	Color primaryColor = Color.WHITE;
	Color secondaryColor = Color.LIGHT_GRAY;

	public CellStyle(OrderTablePanel owner) {
		super(owner);
	}

	@Override
	public Color getBackground() {
		if (primaryColor == null) return super.getBackground();
		return selected ? secondaryColor : primaryColor;
	}
}
