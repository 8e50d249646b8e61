/*
 * Shows a price as text formatted by its SecurityDefinition and reads it back as a BigDecimal.
 * Both setters write an empty string for a null value, for the invalid marker, or when formatting
 * throws. getPrice parses the current label text through the same definition and returns null on
 * failure.
 */
package synevio;

import synevio.types.Defs;
import synevio.types.trading.SecurityDefinition;

import java.math.BigDecimal;

class PriceField extends RefreshingNumericLabel {

	private static final long serialVersionUID = 1L;
	
	SecurityDefinition definition;
	
	public PriceField(ConfigHolder session, SecurityDefinition definition, ChangeMode colorMode) {
		super(session, colorMode);
		this.definition = definition;
	}
	
	public PriceField(ConfigHolder session, SecurityDefinition definition) {
		this(session, definition, ChangeMode.ALWAYS);
	}
	
	@Override
	public void setDecimal(BigDecimal value) {
		String text = "";
		// compareTo is used rather than equals, so the invalid marker matches regardless of scale,
		// for example 1.0 against 1.00.
		if (value != null && value.compareTo(Defs.INVALID_BIG_DECIMAL) != 0)
			try {
				text = definition.formatPrice(value);
			} catch (Exception e) {
				// A formatting failure is printed, and the label is cleared rather than keeping
				// the old price.
				e.printStackTrace();
			}
		super.setText(text);
	}
	
	public void setPriceText(BigDecimal value) {
		String text = "";
		if (value != null && value.compareTo(Defs.INVALID_BIG_DECIMAL) != 0)
			try {
				text = definition.formatPrice(value) + "";
			} catch (Exception e) {
				e.printStackTrace();
			}
		super.setText(text);
	}
	
	public BigDecimal getPrice() {
		// Stays null if unformatPrice throws, so callers must handle a missing price.
		BigDecimal value = null;
		try {
			String text = getText();
			if (text.endsWith(""))
				text = text.substring(0,text.length()-1);
			value = definition.unformatPrice(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

}
