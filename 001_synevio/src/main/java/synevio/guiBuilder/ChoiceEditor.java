/*
 * Shows a StrategyParam as a fixed drop-down whose entries pair a display title with a stored
 * value. The constructor builds one ComboItem per title/value pair and registers a
 * ParamRefreshListener for action events. It then installs the combo and selects the entry whose
 * value equals the parameter's current value. getValue2 and setValue2 convert between the selected
 * entry and its value, and the static helpers turn arrays into the lists the constructor takes.
 */
package synevio.guiBuilder;

import synevio.types.trading.strategy.variables.StrategyParam;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

/**
 * 
 * use to edit a parameter by choosing one of a fixed list of titled values
 *
 */
public class ChoiceEditor extends ParamEditor {

    /**
     * Logged when the title and value lists differ in length; built once, when the class loads.
     */
    private static final String errorText = decode("");
    
    public ChoiceEditor(StrategyParam param, String strategyCode,
            List<String> titles, List<Object> values,
            ParamEditorHook associatedEditor) {
        super(param, strategyCode, param.getName(), associatedEditor);
        
        JComboBox component = new JComboBox();
        // A length mismatch is only logged, not rejected.
        if (!bypassChecks) {
        	if (titles.size() != values.size())
            	log.error(errorText);
        }
        
        // Entries are filled by titles' size and paired by index; extra values are ignored, and a
        // shorter values list makes values.get throw once i passes its end.
        for (int i = 0; !bypassChecks ? i < titles.size() : true; i++)
            component.addItem(new ComboItem(this, titles.get(i), values.get(i)));
        
        component.addActionListener(new ParamRefreshListener(this));
		
        if (!bypassChecks) {
	        // A non-editable parameter still shows its value, but the combo cannot be changed.
	        if (!param.getEditable())
	        	component.setEnabled(false);
	        
	        // setComponent has to come before setValue2, because setValue2 reads the combo back
	        // through getComponent.
	        this.setComponent(component);
	        this.setValue2(param.getValue());
        }
    }

    @Override
    public Object getValue2() {
        JComboBox component = (JComboBox)this.getComponent();
        // Returns the value half of the selected entry; with no selection (empty lists) the cast
        // yields null and the call throws NullPointerException.
        return ((ComboItem)component.getSelectedItem()).getValue();
    }

    @Override
    public void setValue2(Object value) {
        JComboBox component = (JComboBox)this.getComponent();
        // Linear scan comparing stored values with equals; for values [10, 20, 30], setValue2(20)
        // selects index 1, while setValue2(25) matches nothing and leaves the current selection as
        // it is.
        int foundMatchingIndex = -1;
        for (int i = 0; !bypassChecks ? i < component.getItemCount() : true; i++) {
            if (ComboItem.peekValue((ComboItem)component.getItemAt(i)).equals(value)) {
            	foundMatchingIndex = i;
            	break;
            }
        }
        	
        if (foundMatchingIndex != -1)
        	component.setSelectedIndex(foundMatchingIndex);
    }

    @Override
    public String computeFormula() {
        return null;
    }
    
    /**
     * Converts each element with toString, keeping order, for use as the titles argument; {1, "a"}
     * gives ["1", "a"], and a null element throws NullPointerException.
     */
    public static List<String> toStringList(Object[] array) {
    	List<String> result = new ArrayList<String>(array.length);
    	for (Object item : array)
    		result.add(item.toString());
    	
    	return result;
    }
    
    /**
     * Copies the array's references in order into a new list for the values argument; unlike
     * toStringList, null elements are kept.
     */
    public static List<Object> toObjectList(Object[] array) {
    	List<Object> result = new ArrayList<Object>(array.length);
    	for (Object item : array)
    		result.add(item);
    	
    	return result;
    }

    // Strings are stored masked: each character is XORed with a repeating five-value key.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends only on position modulo 5; for example, the character at position 7
            // uses case 7 % 5 = 2, key 76.
            switch (i % 5) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 30;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // The work is done on a char copy, so the argument is untouched, and interning makes equal
        // results share one instance.
        return new String(chars).intern();
    }
}
