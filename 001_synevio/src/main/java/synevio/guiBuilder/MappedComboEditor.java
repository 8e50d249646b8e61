/*
 * Edits a parameter through an editable combo box whose items pair a label with a value. Named
 * items come from the parallel names and values lists, extra formula items all carry the invalid
 * value, and one custom item at index 0 holds a label not found in the list. selectOrInsert
 * updates the selection; getValue2 routes typed text through it and setFormulaAndValue delegates
 * to it.
 */
package synevio.guiBuilder;

import synevio.types.Utils;
import synevio.types.trading.strategy.variables.StrategyParam;

import java.util.List;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;

public class MappedComboEditor extends ParamEditor {
    List<String> names;
    List<Object> values;
    List<String> extraFormulas;

	/**
	 * Item at index 0 for a label absent from the list; the next unknown label replaces it instead
	 * of adding another.
	 */
	ListItem customItem;

    String defName;
    Object invValue;
    String invName;

    public MappedComboEditor(StrategyParam variable, String title, String name, List<String> names, List<Object> values, List<String> extraFormulas, String defName, String invName, Object invVal, ParamEditorHook owner) {
        super(variable, title, name, owner);
        this.names = names;
        this.values = values;
        this.extraFormulas = extraFormulas;

        this.defName = defName;
        this.invValue = invVal;
        this.invName = invName;

        final JComboBox combo = new JComboBox();
	    final ComboBoxEditor comboEditor = combo.getEditor();
	    combo.setEditor(new ComboEditorWrapper(this, comboEditor));
	    combo.setEditable(true);

        // names and values are read as parallel lists, so values must be at least as long as
        // names.
        for (int i = 0; i < names.size(); i++) {
            combo.addItem(new ListItem(this, names.get(i), values.get(i)));
        }

        for (int i = 0; i < extraFormulas.size(); i++) {
            combo.addItem(new ListItem(this, extraFormulas.get(i), invVal));
        }

        if (! variable.getEditable()) {
        	combo.setEnabled(false);
        }
        setComponent(combo);
        setValue2(variable.getValues2());

		combo.addActionListener(new ComboEnterListener(this, combo));
		combo.getEditor().getEditorComponent().addFocusListener(new ComboFocusHandler(this, combo));
    }

    @Override
	public Object getValue2() {
    	final Object newItem = getComponent().getSelectedItem();
    	// A chosen list item yields its label; text typed into the editor arrives as a String, is
    	// inserted or updated with the invalid value, and is returned as is; anything else yields
    	// invName.
    	if (newItem instanceof ListItem) {
			return ListItem.labelOf((ListItem) newItem);
    	}

        if (newItem instanceof String) {
        	selectOrInsert((String) newItem, invValue);
            return newItem;
        }
        return invName;
    }

    @Override
    public void setValue2(Object newValue) {
    	assert false;
	}

    @Override
    public void setFormulaAndValue(String label, Object value) {
    	selectOrInsert(label, value);
    }

    @Override
    public void setFormulaMode(boolean formulaOn) {
    	super.setFormulaMode(formulaOn);
    	getComponent().getEditor().setItem(getComponent().getEditor().getItem());
    }

    String getLabelFor(Object value) {
    	// The invalid value is checked before the list; for example a value equal to values.get(2)
    	// returns names.get(2), and an unmatched value returns null.
    	if (Utils.equalObject(value, invValue)) {
    		return invName;
    	}
		for (int i = 0; i < values.size(); i++) {
			if (Utils.equalObject(value, values.get(i))) {
				return names.get(i);
			}
		}
		return null;
    }

	public void selectOrInsert(String newLabel, Object newValue) {
		final JComboBox combo = getComponent();

		int idx = -1;
		for (int i = 0; i < combo.getItemCount(); i++) {
			// Items are matched by label, not by value.
			if (ListItem.labelOf(((ListItem) combo.getItemAt(i))).equals(newLabel)) {
				idx = i;
				break;
			}
		}
		// Example: items [A, B]; label X gives [X, A, B] and selects 0; a later label Y removes X,
		// giving [Y, A, B].
		if (idx == -1) {
            if (customItem == null) {
                customItem = new ListItem(this, newLabel, newValue);
				combo.insertItemAt(customItem, 0);
            } else {
            	customItem = new ListItem(this, newLabel, newValue);
				combo.removeItemAt(0);
				combo.insertItemAt(customItem, 0);
            }
			combo.setSelectedIndex(0);
			return;
		}
		// A known label is replaced in place by a new item carrying the new value, so it keeps its
		// position.
		combo.removeItemAt(idx);
        combo.insertItemAt(new ListItem(this, newLabel, newValue), idx);
        combo.setSelectedIndex(idx);
	}

	@Override
	public JComboBox getComponent() {
		return (JComboBox) super.getComponent();
	}

    @Override
    public String computeFormula() {
        return null;
    }

    @Override
    public boolean supportsFormula() {
        return true;
    }
}
