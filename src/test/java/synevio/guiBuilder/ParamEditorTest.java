package synevio.guiBuilder;

import static org.junit.Assert.assertNotEquals;

import javax.swing.JSpinner;

import org.junit.Test;

import synevio.types.Defs;
import synevio.types.trading.strategy.FormAndValue;
import synevio.types.trading.strategy.variables.PriceParam;

public class ParamEditorTest {

    static final ParamEditorHook hook = new ParamEditorHook() {
        public void attach(ParamEditor editor) {}
        public boolean isActive() { return false; }
        public void detach(ParamEditor editor) {}
        public void refresh(ParamEditor editor) {}
    };

    @Test
    public void priceFormulaWithUnsetIncrementTakesTheDefaultIncrement() throws Exception {
        PriceParam param = new PriceParam();
        param.setIncrement(Defs.INVALID_BIG_DECIMAL);
        ParamEditor editor = ParamEditor.createEditor(param, hook, true, null);
        JSpinner spinner = (JSpinner) editor.getComponent();
        FormAndValue cleared = (FormAndValue) ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().getFormatter().stringToValue("");
        assertNotEquals(Defs.INVALID_BIG_DECIMAL.toPlainString(), cleared.formula);
    }
}
