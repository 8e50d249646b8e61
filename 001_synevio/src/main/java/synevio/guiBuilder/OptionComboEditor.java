/*
 * Edits a sub-strategy parameter as a combo box of GroupItems identified by name. The short
 * constructor wraps plain choice strings into GroupItems before delegating. Selection is read and
 * written by label, and ComboItemListener makes each newly selected item attach this editor to its
 * owner.
 */
package synevio.guiBuilder;

import synevio.types.trading.strategy.variables.SubStrategyParam;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

public class OptionComboEditor extends ParamEditor {
    List<GroupItem> items;

    public OptionComboEditor(SubStrategyParam variable, ParamEditorHook owner, String title, List<String> choices, String defaultValue) {
        this(variable, owner, title, createItems(choices, owner), defaultValue, true);
    }

    public OptionComboEditor(SubStrategyParam variable, ParamEditorHook owner, String title, List<GroupItem> newItems, String defaultLabel, boolean enabled) {
        super(variable, title, variable.getName(), owner);
        items = newItems;
        final JComboBox combo = new JComboBox(items.toArray(new GroupItem[items.size()]));

        combo.setRenderer(new ActorComboRenderer(this));
        // Added before setValue2, so an initial label other than the first item already fires this
        // listener.
        combo.addItemListener(new ComboItemListener(this));

        // With bypassChecks set, no component or initial selection is installed.
        if (! bypassChecks) {
        	if (! variable.getEditable()) {
        		combo.setEnabled(false);
        	}
        	setComponent(combo);
        	setValue2(defaultLabel);
        }
    }

    @Override
    public String getValue2() {
        final JComboBox combo = (JComboBox) getComponent();
        return ((GroupItem) combo.getSelectedItem()).name;
    }

    @Override
    public void setValue2(Object newValue) {
    	assert newValue instanceof String;
        JComboBox combo = (JComboBox) getComponent();

        int pos = -1;
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (((GroupItem)combo.getItemAt(i)).name.equals(newValue)) { // compare by label value and not by object value !
                pos = i;
                break;
            }
        }
		// An unknown label leaves the selection as it is, and an item that is already selected is
		// not selected again.
		if (pos != -1) {
	        if (pos != combo.getSelectedIndex()) {
	        	combo.setSelectedIndex(pos);
	        }
        }
	}

	@Override
	public String computeFormula() {
		return null;
	}

    private static List<GroupItem> createItems(List<String> choices, ParamEditorHook owner) {
        List<GroupItem> newItems = new ArrayList<GroupItem>(choices.size());
        for (String str : choices) {
            newItems.add(new GroupItem(str, owner));
        }
        return newItems;
    }
}
