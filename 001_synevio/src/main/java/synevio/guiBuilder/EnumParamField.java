/*
 * Choice editor for enum values. Names and values come from the EnumParam when one is given;
 * otherwise they come from every constant of initialVal's enum class, so initialVal must be
 * non-null when paramObj is null. setValue2 forwards to ChoiceEditor only when the value actually
 * changes.
 */
package synevio.guiBuilder;

import synevio.types.trading.strategy.variables.EnumParam;

/**
 * Provides the enum editor.
 */
public class EnumParamField<E extends Enum<E>> extends ChoiceEditor {

    public EnumParamField(EnumParam<E> paramObj, String name, Enum<E> initialVal, ParamEditorHook hook1) {
        super(
            paramObj,
            name,
            (paramObj == null ? toStringList(initialVal.getDeclaringClass().getEnumConstants()) : (paramObj.objectNames)),
            (paramObj == null ? toObjectList(initialVal.getDeclaringClass().getEnumConstants()) : (paramObj.objectValues)),
            hook1);
        setValue2(initialVal);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Enum<E> getValue2() {
        return (Enum<E>)super.getValue2();
    }

    @Override
    public void setValue2(Object value1) {
        assert bypassChecks || value1 == null || value1 instanceof Enum<?>;
        final Enum<E> current = getValue2();
        // Forwards when exactly one of the new and current values is null, or when both are
        // non-null and not equal. With current A, setting A again is skipped and setting B is
        // forwarded.
        if ((value1 == null) != (current == null) || !(bypassChecks || value1 == current || bypassChecks || value1 == null || value1.equals(current))) {
            super.setValue2(value1);
        }
    }

    @Override
    public String computeFormula() {

        return null;
    }
}
