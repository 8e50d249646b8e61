/*
 * Draws each tree node as one shared panel holding a centered label. Text, border color and
 * background come from the LabelStyle stored as the node's user object. A selected node instead
 * gets a border color looked up in UIManager under a key built once at class load.
 */
package synevio.strategyframe;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 * Class that adds a colored border to a tree node.   If the cell is selected, the border
 * uses a color from the UIManager instead of the node's color.
 */
class NodeCellRenderer implements TreeCellRenderer {
	public NodeCellRenderer(StrategyTree strategyTree) {
		this.strategyTree = strategyTree;
		// The same panel and label are returned for every cell and reset on each call, so text,
		// border and background must all be written each time.
		this.panel = new JPanel(new BorderLayout());
		this.label = new JLabel();
		this.label.setHorizontalAlignment(SwingConstants.CENTER);
		this.panel.add(this.label);
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf,
			int row, boolean hasFocus) {
		// Nodes must be DefaultMutableTreeNode objects holding a LabelStyle; any other value fails
		// these casts.
		LabelStyle style = (LabelStyle) ((DefaultMutableTreeNode) value).getUserObject();
		this.label.setText(style.label);
		if (selected)
			this.panel.setBorder(BorderFactory.createLineBorder(UIManager.getColor(borderColorKey)));
		else
			this.panel.setBorder(BorderFactory.createLineBorder(style.foreground));
		this.panel.setBackground(style.background);
		return this.panel;
	}
	
	private static final String borderColorKey;

	// Decodes the XOR-encoded UIManager key.
	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// Each character is XORed with one of five values chosen by its index mod 5; for
			// example, index 7 gives 7 % 5 = 2 and so uses 81.
			switch (i % 5) {
			case 0: key = 54; break;
			case 1: key = 41; break;
			case 2: key = 81; break;
			case 3: key = 6; break;
			default: key = 2; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		borderColorKey = new String(chars).intern();
	}

	final StrategyTree strategyTree;
	JLabel label;
	JPanel panel;
}
