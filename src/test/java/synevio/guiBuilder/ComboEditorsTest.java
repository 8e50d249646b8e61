/*
 * Tests three combo-based parameter editors: a ComboBoxEditor2 whose current value is among its
 * listed values, a MappedComboEditor given a value that has no label, and an AccountView whose
 * group combo fills its item panel. The listedNumbers helper builds the ComboBoxEditor2 that the
 * first test checks and that the third test places inside a GroupItem.
 */
package synevio.guiBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.JComboBox;

import org.junit.Test;

import synevio.types.trading.strategy.variables.LongParam;

public class ComboEditorsTest {

    /**
     * The labels "1" and "5" map by position to 1L and 5L, and the current value 5L is one of
     * them, so refreshing needs no custom entry.
     */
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

    @Test
    public void anItemWhoseValueHasNoLabelIsShownInTheEditor() {
        MappedComboEditor editor = new MappedComboEditor(new LongParam("n", 1L, 0L, 10L), "n", "n",
                Arrays.asList("One"), Arrays.<Object>asList(1L), new ArrayList<String>(), "One", "Invalid", -1L, null) {
            @Override
            public void setValue2(Object newValue) {
                // the constructor's call asserts false, and tests run with assertions on
            }
        };
        // 7L is not among the mapped values, whose only entry is 1L, so the editor keeps the
        // formula text and the value reads back as "Custom".
        editor.setFormulaAndValue("Custom", 7L);
        JComboBox combo = editor.getComponent();
        assertEquals("Custom", editor.getValue2());
        assertSame(combo.getSelectedItem(), combo.getEditor().getItem());
    }

    @Test
    public void choosingAGroupShowsItsEditors() {
        AccountView view = new AccountView();
        // Adding the first item to an empty JComboBox also selects it, and that selection is what
        // fills the item panel here.
        view.combo.addItem(new GroupItem("group", Collections.<ParamEditor>singletonList(listedNumbers()), null));
        assertEquals(2, view.items.getComponentCount());
    }
}
