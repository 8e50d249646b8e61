package synevio.autostrategy;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

/**
 * Accepts the text of the field when the instrument of the spinner's model can read it as a price.
 */
class FormulaToolbar extends InputVerifier {
	private final PriceSpinnerModel model;

	FormulaToolbar(PriceSpinnerModel model) {
		this.model = model;
	}

	@Override
	public boolean verify(JComponent input) {
		try {
			return model.getSecurityDefinition2().unformatPrice(((JFormattedTextField) input).getText()) != null;
		} catch (RuntimeException e) {
			return false;
		}
	}
}
