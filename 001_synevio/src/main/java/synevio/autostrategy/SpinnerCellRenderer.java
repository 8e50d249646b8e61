/*
 * Renders a price cell as a spinner whose increments follow the security in the same row. For each
 * cell it finds the symbol column by its localized header, reads that row's symbol, looks up its
 * definition in SecurityDefinitions and hands the definition to the spinner's PriceSpinnerModel
 * before the value is set. The same spinner instance is returned for every cell.
 */
package synevio.autostrategy;

import synevio.AmountSpinner;
import synevio.types.SecurityDefinitions;

import java.awt.Component;

import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class SpinnerCellRenderer extends AmountSpinner implements TableCellRenderer {
    private static final long serialVersionUID = 1L;
    StrategyTable table;
    private static final String lookupStrings;

    @Override
    public Component getTableCellRendererComponent(JTable jtable, Object value, boolean selected, boolean isFocused, int row, int col) {
        boolean suppressed = StrategyTable.suppressed;
        // getColumnIndex throws IllegalArgumentException when no column has this identifier, so
        // the symbol column must be present in the table.
        int columnIndex = table.getColumnModel().getColumnIndex(StrategyTable.localize(lookupStrings));
        String symbol = (String)((StrategyTableModel)jtable.getModel()).getValueAt(row, columnIndex);

        // The spinner's model must be a PriceSpinnerModel, or this cast fails.
        PriceSpinnerModel spinnermodel = (PriceSpinnerModel)getModel();
        spinnermodel.setSecurityDefinition2(SecurityDefinitions.getDefinitionByEncoded(symbol));

        if (!suppressed) {
            // When the security gives no minimum increment, the spinner is returned with neither
            // its value nor its editor text updated for this cell.
            if (spinnermodel.getMinIncrement() == null) {
                return this;
            }
            setValue(value);
        }

        ((JSpinner.DefaultEditor)getEditor()).getTextField().setValue(getValue());

        return this;
    }

    static {
        lookupStrings = decode("");
    }

    // Decodes an obfuscated string constant.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        // Each character is XORed with a key chosen by its position modulo 5, so the keys repeat
        // every five characters, and the result is interned.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 98;
                    break;
                default:
                    key = 126;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
