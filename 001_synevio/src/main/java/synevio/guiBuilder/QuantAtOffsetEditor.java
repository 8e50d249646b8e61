/*
 * Combines two child editors, one for the quantity and one for the price offset, into one
 * parameter editor laid out side by side. The constructor makes both with this editor as their
 * hook, so their attach, detach, refresh and isActive calls come here and go on to owner with this
 * editor in place of the child. Values go in and out as a QuantAtOffsetParam.Value split between
 * the two children.
 */
package synevio.guiBuilder;

import synevio.types.trading.strategy.variables.QuantAtOffsetParam;

import java.awt.GridLayout;
import java.math.BigDecimal;

import javax.swing.JPanel;

/**
 * Editor of a quantity at a price offset: the editors of its quantity and of its offset side by side.
 */
public class QuantAtOffsetEditor extends ParamEditor implements ParamEditorHook {
    private final ParamEditor quantityEditor;
    private final ParamEditor offsetEditor;

    public QuantAtOffsetEditor(QuantAtOffsetParam param, String visibleName, String name, ParamEditorHook hook) {
        super(param, visibleName, name, hook);
        // Passing this as the hook is what routes the children's notifications through the methods
        // below.
        quantityEditor = createEditor(param.quantParam, this, false, null);
        offsetEditor = createEditor(param.priceParam, this, false, null);
        JPanel panel = new JPanel(new GridLayout(1, 2, 4, 0));
        panel.add(quantityEditor.getComponent());
        panel.add(offsetEditor.getComponent());
        setComponent(panel);
    }

    @Override
    public Object getValue2() {
        // The quantity is read as any Number and cut with intValue, so 3.7 would give 3; the
        // offset editor's value must already be a BigDecimal or the cast fails.
        return new QuantAtOffsetParam.Value(((Number) quantityEditor.getValue2()).intValue(), (BigDecimal) offsetEditor.getValue2());
    }

    @Override
    public void setValue2(Object value) {
        // The value must be a QuantAtOffsetParam.Value; each part goes to its own child editor.
        QuantAtOffsetParam.Value v = (QuantAtOffsetParam.Value) value;
        quantityEditor.setValue2(v.quantity);
        offsetEditor.setValue2(v.priceOffset);
    }

    @Override
    public String computeFormula() {
        return null;
    }

    // A change in either part is a change of this editor.
    @Override
    public void attach(ParamEditor editor) {
        owner.attach(this);
    }

    /**
     * Active exactly when the owner is, so both children follow the owner's state.
     */
    @Override
    public boolean isActive() {
        return owner.isActive();
    }

    @Override
    public void detach(ParamEditor editor) {
        owner.detach(this);
    }

    @Override
    public void refresh(ParamEditor editor) {
        owner.refresh(this);
    }
}
