/*
 * Stacked tab bar in which each entry pairs a button with a content component. The buttons of the
 * entries up to and including the selected one sit in one panel, the selected entry's component
 * fills the slot between, and the remaining buttons sit in a second panel. Clicking a button
 * selects its entry and rebuilds all three areas.
 */
package synevio;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class TabPanel extends JPanel implements ActionListener {
    private static final long serialVersionUID = 1L;
    private JPanel actionsPanel = new JPanel(new GridLayout(1,1));
    private JPanel tabsPanel = new JPanel(new GridLayout(1,1));

    /**
     * Insertion-ordered map of ComponentPair values; its iteration order fixes both the button
     * order and the meaning of selectedIndex.
     */
    private Map tabs = new LinkedHashMap();
    private int selectedIndex = 0;
    private JComponent currentComponent = null;

    private static final String[] strings;

    static {
        String[] values = new String[3];
        values[0] = decode("");
        values[1] = decode("");
        values[2] = decode("");
        strings = values;
    }

    /** Reverses the XOR obfuscation applied to the string constants. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 108;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 70;
                    break;
                case 3:
                    key = 97;
                    break;
                default:
                    key = 35;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

	public TabPanel() {
		super();
		this.setLayout(new BorderLayout());
		this.add(actionsPanel, strings[2]);
		this.add(tabsPanel, strings[1]);
	}
    
	public void rebuildTabs() {
		// Needs at least selectedIndex + 1 entries. Example: five entries with selectedIndex 1
		// give actionCount 2 and tabCount 3, so buttons 0 and 1 go to actionsPanel, entry 1's
		// component is shown, and buttons 2 to 4 go to tabsPanel.
		final int actionCount = selectedIndex + 1;
		final int tabCount = tabs.size() - actionCount;
		final Iterator actionIterator = tabs.keySet().iterator();
		actionsPanel.removeAll();
		((GridLayout)actionsPanel .getLayout()).setRows(actionCount);
		ComponentPair pair = null;
		for(int k = 0; k < actionCount; ++k) {
			final Object key = actionIterator.next();
			pair = (ComponentPair)tabs.get(key);
			this.actionsPanel.add(pair.getButton());
		}
	    this.actionsPanel.validate();
	    // The old component is removed first so only the newly selected one stays in the
	    // container.
	    if(currentComponent != null) 
	    	remove(currentComponent);
	    currentComponent = pair.getComponent();
	    add(currentComponent, strings[0]);
		tabsPanel.removeAll();
		((GridLayout)tabsPanel.getLayout()).setRows(tabCount);
		// the entries after the selected one continue from the same iterator
		for(int k = 0; k < tabCount; ++k) {
			final Object key = actionIterator.next();
			pair = (ComponentPair)tabs.get(key);
			this.tabsPanel.add(pair.getButton());
		}
		tabsPanel.validate();
		this.validate();
}
    
    @Override
	public void actionPerformed(final ActionEvent evt) {
		// Buttons are matched by identity with the event source, and a source that matches no
		// button changes nothing.
		int k = 0;
		for(final Iterator it = tabs.keySet().iterator(); it.hasNext(); ++k) {
			final Object key = it.next();
			final ComponentPair pair = (ComponentPair)tabs.get(key);
			if(pair.getButton() == evt.getSource()) {
				this.selectedIndex = k;
				rebuildTabs();
				break;
			}
		}
	}
}
