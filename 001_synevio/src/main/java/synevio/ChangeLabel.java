/*
 * Shows a price change as signed text: red when below zero, otherwise blue with a leading plus,
 * formatted by the security definition.
 */
package synevio;

import synevio.types.trading.SecurityDefinition;

import java.awt.Color;
import java.math.BigDecimal;

class ChangeLabel extends PriceField {

	private static final long serialVersionUID = 1L;
	
	public ChangeLabel(ConfigHolder p, SecurityDefinition sd) {
		super(p, sd, ChangeMode.CHANGES);
	}

	private Color positiveColor = new Color(0, 0, 200);
	@Override
	public void setPriceText(BigDecimal b) {
		// A null value or an exception from formatting leaves the text empty. Zero counts as
		// non-negative, so it shows as a plus sign before the formatted zero, in blue.
		String priceText = "";
		try {
			if(b != null) {
				priceText = definition.formatPrice(b);
				if(b.compareTo(BigDecimal.ZERO) < 0) {
					this.setForeground(new Color(173, 0, 0));
				} else {
					priceText = '+' + priceText;
					this.setForeground(this.positiveColor);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		super.setText(priceText);
	}
}
