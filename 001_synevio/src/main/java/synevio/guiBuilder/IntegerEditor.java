/*
 * Edits an integer StrategyParam with an IntegerSpinner held within optional minimum and maximum
 * bounds. The constructor fills in missing arguments and installs the spinner as the component. It
 * then adds a SpinnerChangeListener to the spinner, plus action and focus listeners to the text
 * field inside the spinner's editor. getValue2 and setValue2 read and write through the spinner.
 */
package synevio.guiBuilder;

import synevio.AmountSpinner;
import synevio.types.trading.strategy.variables.StrategyParam;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTextField;

/**
 * 
 * use to edit integer 
 *
 */
public class IntegerEditor extends ParamEditor {

    /**
     * Prefix and suffix of the exception message that names an editor class with no usable text
     * field.
     */
    private final static String texts[] = new String[] { decode(""), decode("") };

    public IntegerEditor(StrategyParam param, String strategyCode, Integer defaultValue, Integer minValue, Integer maxValue, ParamEditorHook associatedEditor) {
        super(param, strategyCode, param.getName(), associatedEditor);
        
        if (!bypassChecks) {
        	// Missing arguments get defaults: value 1, and bounds spanning the full int range; for
        	// example, (null, 0, null) gives a spinner starting at 1 in [0, Integer.MAX_VALUE].
        	if (defaultValue == null)
        		defaultValue = 1;
        	
	        if (minValue == null)    
	            minValue = Integer.MIN_VALUE;
	        
	        if (maxValue == null)
	            maxValue = Integer.MAX_VALUE;
		}
    
        
        JComponent component = null; //not important as it will be assigned later
        
        AmountSpinner spinner = new synevio.spinners.IntegerSpinner(defaultValue, minValue, maxValue);
       	if (!bypassChecks) {
        	if (!param.getEditable())
        		spinner.setEnabled(false);
       	}
             
        this.setComponent(spinner);
        
        spinner.addChangeListener(new SpinnerChangeListener(this));
        
        // The typed text lives in a text field inside the spinner's editor, so action and focus
        // events need listeners on that field rather than on the spinner.
        component = spinner.getEditor();
        
        // Any editor other than JSpinner.DefaultEditor has no text field to hook, so construction
        // fails with a RuntimeException naming the editor's class.
        if (component instanceof JSpinner.DefaultEditor) {
            JTextField text = ((JSpinner.DefaultEditor)component).getTextField();
            text.addActionListener(new TextFieldActionListener(this));
            text.addFocusListener(new TextFieldFocusListener(this));
        } else
            throw new RuntimeException(texts[0] + spinner.getEditor().getClass() + texts[1]); 
    }

    @Override
    public Integer getValue2() {
        return ((synevio.spinners.IntegerSpinner)this.getComponent()).getIntValue();
    }

    
    @SuppressWarnings("unused")
	@Override
    public void setValue2(Object value) {
        // Assertions run only when enabled with -ea; otherwise any value, including a non-Integer
        // one, goes straight to the spinner's setValue.
        assert (!bypassChecks ? value != null : true);
        assert (value instanceof Integer);
        
        ((synevio.spinners.IntegerSpinner)this.getComponent()).setValue(value);
    }

    @Override
    public String computeFormula() {
        return null;
    }

    // Strings are stored masked: each character is XORed with a repeating five-value key.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles per position modulo 5; position 9 uses 9 % 5 = 4, the default key 59.
            switch (i % 5) {
                case 0:
                    key = 108;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 59;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
