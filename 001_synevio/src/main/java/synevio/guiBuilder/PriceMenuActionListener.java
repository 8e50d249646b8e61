/*
 * Turns the text of a chosen price menu item into a formula and value for the spinner component.
 * Text starting with a sign or digit is parsed through the security definition of a PriceParam
 * when one is available, and as a BigDecimal otherwise. Any other text, or text that fails to
 * parse, is set with the invalid BigDecimal and kept as written.
 */
package synevio.guiBuilder;

import synevio.types.Defs;
import synevio.types.trading.SecurityDefinition;
import synevio.types.trading.strategy.variables.PriceParam;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.JMenuItem;

class PriceMenuActionListener implements ActionListener{
	final StrategySpinnerComponent editor;

	PriceMenuActionListener(StrategySpinnerComponent editor2) {
		this.editor = editor2;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
        final JMenuItem source = (JMenuItem) e.getSource();

        SecurityDefinition sec = null;
        if (editor.param instanceof PriceParam) {
            sec = ((PriceParam) editor.param).getSecurityDefinition();
        }
        final String textRepr = source.getText();

        // Empty text falls back to 'x', so it takes the invalid branch instead of failing on
        // charAt.
        int firstLetter = textRepr.length() > 0 ? (int) textRepr.charAt(0) : 'x';
        BigDecimal result;
        if ((firstLetter == '-') || (firstLetter == '+') || Character.isDigit((char) firstLetter)) { // looks like a number: parse it as a price
            if (sec != null) {
                result = sec.unformatPrice(textRepr);
                if (result != null) {
                    final String newString = result.toPlainString();
                    editor.setFormulaAndValue(newString, result);
                    return;
                } else {
                    editor.setFormulaAndValue(textRepr, Defs.INVALID_BIG_DECIMAL);
                    return;
                }
            }
            try {
                result = new BigDecimal(textRepr);
                // toPlainString avoids exponent notation: "1E+3" becomes "1000" and "+1.50"
                // becomes "1.50".
                final String newString = result.toPlainString();
                editor.setFormulaAndValue(newString, result);
            } catch (Exception e1) {
                result = Defs.INVALID_BIG_DECIMAL;
                editor.setFormulaAndValue(textRepr, result);
            }
        } else {
            result = Defs.INVALID_BIG_DECIMAL;
            editor.setFormulaAndValue(textRepr, result);
        }
    }
}
