/*
 * Builds a mapped combo editor for an enum parameter by passing the parameter's visible name as
 * title, plus its name lists, value lists, extra formulas, default and invalid entries, straight
 * to MappedComboEditor.
 */
package synevio.guiBuilder;

import synevio.types.trading.strategy.variables.EnumParam;

public class EnumComboEditor<E extends Enum<E>> extends MappedComboEditor {

    public EnumComboEditor(EnumParam<E> variable, ParamEditorHook owner) {
        super(variable,
        		variable.getVisibleName(),
        		variable.getName(),
        		variable.objectNames,
        		variable.objectValues,
        		variable.extraFormulas,
        		variable.defName,
        		variable.invName,
        		variable.invValue,
        		owner);
    }

}
