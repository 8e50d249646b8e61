package synevio.guiBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import synevio.types.trading.strategy.variables.LongParam;

public class ComboEditorsTest {

    private static ComboBoxEditor2 listedNumbers() {
        return new ComboBoxEditor2(new LongParam("n", 5L, 0L, 10L), "n",
                Arrays.asList("1", "5"), Arrays.<Object>asList(1L, 5L), 5L, null);
    }

    @Test
    public void aValuePickedFromTheListPassesValidation() {
        ComboBoxEditor2 editor = listedNumbers();
        assertTrue(editor.refreshFromFormula());
        assertEquals(5L, editor.getValue2());
    }
}
