/*
 * Builds editors through ParamEditor.createEditor with a do-nothing hook, then checks two things:
 * a long editor stores a value that is set on it, and a price spinner given an unset increment
 * does not turn a cleared field into that unset marker.
 */
package synevio.guiBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import javax.swing.JSpinner;

import org.junit.Test;

import synevio.types.Defs;
import synevio.types.trading.strategy.FormAndValue;
import synevio.types.trading.strategy.variables.LongParam;
import synevio.types.trading.strategy.variables.PriceParam;

public class ParamEditorTest {

    /**
     * Every callback is empty and isActive reports false, so the editors run without any attach,
     * detach or refresh work.
     */
    static final ParamEditorHook hook = new ParamEditorHook() {
        public void attach(ParamEditor editor) {}
        public boolean isActive() { return false; }
        public void detach(ParamEditor editor) {}
        public void refresh(ParamEditor editor) {}
    };

    @Test
    public void longParameterEditorTakesANewValue() {
        ParamEditor editor = ParamEditor.createEditor(new LongParam("delay", 1L, 0L, Long.MAX_VALUE), hook, false, null);
        editor.setValue2(5L);
        assertEquals(5L, editor.getValue2());
    }

    @Test
    public void priceFormulaWithUnsetIncrementTakesTheDefaultIncrement() throws Exception {
        PriceParam param = new PriceParam();
        param.setIncrement(Defs.INVALID_BIG_DECIMAL);
        ParamEditor editor = ParamEditor.createEditor(param, hook, true, null);
        JSpinner spinner = (JSpinner) editor.getComponent();
        // Parsing the empty string is what a cleared text field sends, and the formula it yields
        // must differ from the invalid decimal's plain text.
        FormAndValue cleared = (FormAndValue) ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().getFormatter().stringToValue("");
        assertNotEquals(Defs.INVALID_BIG_DECIMAL.toPlainString(), cleared.formula);
    }
}
