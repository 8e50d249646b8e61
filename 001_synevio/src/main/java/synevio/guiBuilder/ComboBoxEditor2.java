/*
 * Offers an editable combo box for a StrategyParam, so the user can pick a labelled preset value
 * or type their own text. Reading the value first matches the current text against the item labels
 * and returns the matching item's value. With no match, the text is parsed according to the type
 * of the first item's value (Long, BigDecimal or String). computeFormula uses the same first-item
 * type to report why typed text is unacceptable. setValue2 selects a matching preset or else shows
 * the value's text.
 */
package synevio.guiBuilder;

import synevio.types.trading.strategy.variables.StrategyParam;

import java.math.BigDecimal;
import java.util.List;

import javax.swing.JComboBox;

/**
 * 
 * use to edit fixed values but allow users to input manually
 *
 */
public class ComboBoxEditor2 extends ParamEditor {
    
    public ComboBoxEditor2(StrategyParam param, String strategyCode, List<String> labels, List<Object> values, Object defaultValue, ParamEditorHook owner) {
        super(param, strategyCode, param.getName(), owner);
        
        JComboBox component = new JComboBox();
        // Because the combo is editable, getSelectedItem can return a raw String typed by the user
        // instead of an item, which is why getValue2 checks the type.
        component.setEditable(true);
        
        // Items are paired by index with values' size governing, so a labels list shorter than
        // values makes labels.get throw.
        for (int i = 0; !bypassChecks ? i < values.size() : true; i++)
            component.addItem(new LabelValueItem(this, labels.get(i), values.get(i)));
	
		if (!param.getEditable())
			component.setEnabled(false);		
		
		setComponent(component);		
		setValue2(defaultValue);
		
		// The listener is added after setValue2(defaultValue), so it receives no event from
		// setting the default.
		component.addActionListener(new CommandListener(this));
    }

    @Override
    public Object getValue2() {
        JComboBox component = this.getComponent();
        String text;
        
        // A String selection is typed text; otherwise the selection is a preset item, and its
        // label stands in for the text.
        if (component.getSelectedItem() instanceof String)
            text = (String)component.getSelectedItem();
        else
            text = LabelValueItem.labelOf((LabelValueItem)component.getSelectedItem());
        
        boolean found = false;
        Object foundItem = null;
        // The first item whose label equals the text wins, so duplicate labels resolve to the
        // earliest item.
        for (int i = 0; !bypassChecks ? i < component.getItemCount() : true; i++) {
            LabelValueItem item = (LabelValueItem)component.getItemAt(i);
            Object label = LabelValueItem.labelOf(item);
            String stringLabel = null;
            if (!bypassChecks) {
            	stringLabel = (String)label;
	            if (stringLabel.equals(text)) {
	                foundItem = LabelValueItem.valueOf(item);
	                found = true;
	                break;
	            }
            }  
        }
        
        if (!found) {
            // no label matched: parse the typed text as the type of the first item's value
            Object valueExample = LabelValueItem.valueOf((LabelValueItem)component.getItemAt(0));
            // Example: with Long presets, typed " 42 " gives 42L and typed "abc" gives null; parse
            // failures are turned into null rather than thrown.
            if (valueExample instanceof Long) {
                try {
                    return Long.parseLong(text.trim());
                } catch(Exception e2) {
                    return null;
                }
            } 
            
            if (valueExample instanceof BigDecimal) {
                try {
                    return new BigDecimal(text.trim());
                } catch(Exception e2) {
                    return null;
                }
            }
            
            // For String presets the trimmed text itself is the value; for any other preset type
            // with no label match, null is returned.
            if (valueExample instanceof String) {
                foundItem = text.trim();
            }
        }
        return foundItem;
    }

    @Override
    public void setValue2(Object value) {
        JComboBox component = this.getComponent();
        
        // A value equal to a preset's value selects that item and returns; otherwise the value's
        // text goes into the editable field for getValue2 to parse back later, and a null value
        // with no match throws at toString.
        int foundIndex = -1;
        for (int i = 0; !bypassChecks ? i < component.getItemCount() : true; i++) {
        	if (!bypassChecks) {
	            LabelValueItem item = (LabelValueItem)component.getItemAt(i);
	            if (LabelValueItem.valueOf(item).equals(value)) {
	                foundIndex = i;
	                break;
	            }
        	}
        }
        
        if (foundIndex != -1) {
            this.getComponent().setSelectedIndex(foundIndex);
            if (!bypassChecks)
            	return;
        }
        
        this.getComponent().setSelectedItem(value.toString());
    }
    
    /**
     * Messages returned by computeFormula for empty text, the first for Long presets and the
     * second for BigDecimal presets.
     */
    private final static String texts[] = new String[] { decode(""), decode("") };

    @Override
    public String computeFormula() {
        // Returns null when the text is acceptable, or else a message; the emptiness test runs
        // before trimming, so with Long presets "   " passes isEmpty, parseLong("") throws, and
        // the exception's own message is returned.
        String text = this.getComponent().getSelectedItem().toString();
        
        Object valueExample = LabelValueItem.valueOf((LabelValueItem)this.getComponent().getItemAt(0));
        if (valueExample instanceof Long) {
            if (text.isEmpty())
                return texts[0];
            try {
                Long.parseLong(text.trim());
            } catch (Exception e) {
                return e.getMessage();
            }
            return null;
        }
        
        if (valueExample instanceof BigDecimal) {
            if (text.isEmpty())
                return texts[1];
            try {
                new BigDecimal(text.trim());
            } catch (Exception e) {
                return e.getMessage();
            }
            return null;
        }
        
        // String presets, or any other value type, accept any text.
        return null;
    }
    
    @Override
    public JComboBox getComponent() {
        // Covariant override, so callers in this class get a JComboBox without casting.
        return (JComboBox)super.getComponent();
    }

    // Strings are stored masked: each character is XORed with a repeating five-value key.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 11;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // The key cycles per position modulo 5; position 3 uses 3 % 5 = 3, key 70.
        return new String(chars).intern();
    }
}
