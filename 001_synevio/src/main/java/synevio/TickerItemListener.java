package synevio;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

// Ticker item listener
 class TickerItemListener implements ItemListener {
	
	final StrategyDialog owner;
	// Constructor
	TickerItemListener(StrategyDialog owner) { this.owner = owner; }
	
	// On state change
	public void itemStateChanged(ItemEvent e) {
		// Ignore deselect events
		  if (e.getStateChange() == ItemEvent.DESELECTED)
		  	return;
		// Get selected name
    JComboBox box = (JComboBox) e.getSource();
    String name = ((String) box.getSelectedItem()).toUpperCase();
      
    // Validate caption is set to something different
	    if (name.equals(StrategyDialog.getStrategyName(owner)))
		  	return;
	      
    boolean contains = owner.containsName(name);
    // Ensure it exists
	    if (contains) {
	    	StrategyDialog.setStrategyName(owner, name);
	      StrategyDialog.getStatusLabel(owner).setText("");
	      return;
	    }
    
    // Show notice on status label
    StrategyDialog.getStatusLabel(owner).setText(statusText);
  }

	private static final String statusText;
	static {
		statusText = decode("");
	}

	// Strings are stored XOR-masked with a five-byte key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 118;
				break;
			case 1:
				key = 29;
				break;
			case 2:
				key = 110;
				break;
			case 3:
				key = 117;
				break;
			default:
				key = 72;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
  
}
