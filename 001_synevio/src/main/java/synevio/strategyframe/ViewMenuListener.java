/*
 * Handles the tree's menu. An action whose command matches a string built at class load calls
 * refreshAll2 on the tree model's root. Selecting one of three radio items stores its text as the
 * static current option, shared by all trees, and applies it.
 */
package synevio.strategyframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButtonMenuItem;

/**
 * Listener for the tree's menu items: reloads the tree model on the matching action
 * and applies the selected view option.
 */
class ViewMenuListener implements ActionListener, ItemListener {
	public ViewMenuListener(StrategyTree strategyTree) {
		this.tree = strategyTree;
	}

	public void actionPerformed(ActionEvent event) {
		if (event.getActionCommand().equals(actionCommand)) {
			SpanColumn treeModel = this.tree.strategyTreeModel;
			// With no model yet there is nothing to refresh.
			if (treeModel == null)
				return;
			treeModel.getRootModel().refreshAll2();
		}
	}

	public void itemStateChanged(ItemEvent event) {
		JRadioButtonMenuItem item;
		String text;
		boolean selected;

		item = (JRadioButtonMenuItem) event.getItem();
		text = item.getText();
		selected = item.isSelected();
		// Deselection events are ignored; only the newly selected item acts.
		if (!selected)
			return;
		// All three branches do the same work; text that matches none of the options leaves the
		// current option unchanged.
		if (text.equals(StrategyTree.OPTION_ONE)) {
			StrategyTree.currentOption = text;
			StrategyTree.applyOption();
			return;
		}
		if (text.equals(StrategyTree.OPTION_TWO)) {
			StrategyTree.currentOption = text;
			StrategyTree.applyOption();
			return;
		}
		if (text.equals(StrategyTree.OPTION_THREE)) {
			StrategyTree.currentOption = text;
			StrategyTree.applyOption();
			return;
		}
	}
	
	final StrategyTree tree;
	private static final String actionCommand;
	
	// Decodes the XOR-encoded action command.
	static {
		char[] chars = "".toCharArray();
		// As in the other builders, each character is XORed with one of five values chosen by
		// index mod 5; index 3 uses 75.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 41; break;
			case 1: key = 125; break;
			case 2: key = 22; break;
			case 3: key = 75; break;
			default: key = 33; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		actionCommand = new String(chars).intern();
	}

}
