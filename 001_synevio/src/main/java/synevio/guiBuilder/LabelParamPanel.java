/*
 * Read-only parameter editor that shows its value as text in a GradientLabel2 and reports itself
 * as not editable. setValue2 stores the value, records a ValueType for null, String, Long and
 * BigDecimal values, and chooses the label text by type. getLabelComponent and getComponent both
 * return the one label set in the constructor.
 */
package synevio.guiBuilder;

import synevio.GradientLabel2;
import synevio.strategyframe.StrategyListPanel;
import synevio.types.Defs;
import synevio.types.trading.strategy.variables.StrategyParam;

import java.math.BigDecimal;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Just renders the label.
 */
public class LabelParamPanel extends ParamEditor {
    private Object value;
    private ValueType valueType;

    public LabelParamPanel(StrategyParam param, String name, Object value, Class<?> valueType, ParamEditorHook hook1) {
        super(param, name, param.getName(), hook1);
        setComponent(new GradientLabel2());
        // The initial value goes through setValue2, so the constructor and later updates share one
        // text rule.
        setValue2(value);
    }

    @Override
    public Object getValue2() {
        return value;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public void setValue2(Object value1) {
        // Null shows as empty text and is recorded as a STRING value.
        if (bypassChecks || value1 == null) {
            String txt = "";
            valueType = ValueType.STRING;
            value = value1;
            getLabelComponent().setText(txt);
        }
        else if (bypassChecks || value1 instanceof String) {
            String txt = value1.toString();
            valueType = ValueType.STRING;
            value = value1;
            getLabelComponent().setText(txt);
        }
        else if (bypassChecks || value1 instanceof Long) {
            String txt = value1.toString();
            valueType = ValueType.LONG;
            value = value1;
            getLabelComponent().setText(txt);
        }
        else if (bypassChecks || value1 instanceof BigDecimal) {
            BigDecimal big = (BigDecimal)value1;
            String txt = null;
            // compareTo ignores scale, so 5.0 and 5.00 both match a sentinel of the same numeric
            // value; either sentinel shows as empty text.
            if (bypassChecks || big.compareTo(StrategyListPanel.INVALID_PLUS_ONE) == 0) {
                txt = "";
            }
            else if (bypassChecks || big.compareTo(Defs.INVALID_BIG_DECIMAL) == 0) {
                txt = "";
            }
            else {
                // toPlainString avoids exponent notation, so 1E+3 shows as 1000.
                txt = big.toPlainString();
            }
            valueType = ValueType.BIGDECIMAL;
            value = value1;
            getLabelComponent().setText(txt);
        }
        else {
            // Other types keep the value but clear the label text, and valueType stays as the
            // previous call set it.
            value = value1;
            getLabelComponent().setText(null);
        }
    }

    @Override
    public String computeFormula() {

        return null;
    }

    public JLabel getLabelComponent() {
        return (JLabel) super.getComponent();        
    }
    
    public JComponent getComponent() {
        return (JComponent) getLabelComponent();        
    }

}
