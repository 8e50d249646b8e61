/*
 * Combo box whose selection is a TreePath in an attached JTree. setSelectedItem writes the path to
 * both the combo model and the tree selection, keeping the two in step. setTree attaches the tree
 * and its renderers and then refreshes the UI, and updateUI chooses the UI delegate by look and
 * feel. selectNode searches the tree depth-first by user object and expands the match.
 */
package zenvolio.gui;


import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import synevio.utils.ResourceLoader;
import ui.CustomComboBoxUI;

public class TreeComboBox extends JComboBox
{
	public TreeComboBox()
	{
		// The no-argument form attaches a fresh JTree, so tree is never null after it.
		this(new JTree());
	}
	
	public TreeComboBox(JTree tree) 
	{
		autoExpand = true;
		eable = true;
		dirty = false;
		// The icon path comes from the static strings table, which is filled before any instance
		// exists.
		dropIcon = ResourceLoader.loadIcon(strings[1]);
		setTree(tree);
		setEditable(false);
	}
	
	public void setTree(JTree tree) 
	{
		this.tree = tree;
		// With ChartLine.U true only the field is stored; selection, renderers and UI stay as they
		// were.
		if(ChartLine.U) return;
		
		if(tree != null)
		{
			// Copies the tree's current selection into the combo before the renderers are
			// installed.
			setSelectedItem(tree.getSelectionPath());
			setRenderer(new TreeNodeListRenderer(this));
			tree.setCellRenderer(new SelectedIconTreeRenderer(this));
		}
		// Run again here because JComboBox's constructor already called updateUI before this
		// object's fields were assigned.
		updateUI();
	}
	
	public JTree getTree() 
	{
		return tree;
	}
		
	@Override
	public void setSelectedItem(Object object) 
	{
		if(ChartLine.U) return;
		
		// A non-TreePath value fails only when assertions are enabled for this class; null passes
		// the check.
		if(!assertionsDisabled && object != null && !(object instanceof TreePath)) 
			throw new AssertionError();
		
		getModel().setSelectedItem(object);
		// tree must already be set, or this line throws.
		tree.setSelectionPath((TreePath)object);
	}

	public void selectNode(Object object) 
	{
		boolean bt = ChartLine.U;
		// The root must be a DefaultMutableTreeNode; depthFirstEnumeration visits children before
		// parents and ends with the root.
		DefaultMutableTreeNode troot = (DefaultMutableTreeNode)tree.getModel().getRoot();
		Enumeration e = troot.depthFirstEnumeration();
		TreePath tpold = tree.getSelectionPath();
		
		// Normally i starts at 1 and the loop is a plain hasMoreElements check; with ChartLine.U
		// true the first pass runs without that check.
		for(int i=(bt?0:1); (i == 0) || e.hasMoreElements();) 
		{
			DefaultMutableTreeNode dn = (DefaultMutableTreeNode)e.nextElement();
			// Each visited node needs a non-null user object, and the first equal match ends the
			// search. The match is expanded and the old selection made visible, but the selection
			// itself does not change.
			if(dn.getUserObject().equals(object)) 
			{
				TreePath tp = new TreePath(dn.getPath());
				tree.expandPath(tp);
				tree.makeVisible(tpold);
				break;
			}
			i = 1;
		}
	}
	
	public void updateUI() 
	{
		boolean bt = ChartLine.U;
		ComboBoxUI tui = (ComboBoxUI)UIManager.getUI(this);
		if(!bt)
		{
			// Metal gets CustomComboBoxUI4 and the Motif look and feel gets CustomMotifComboUI;
			// any other delegate, CustomComboBoxUI included, ends up as PopupComboBoxUI2.
			if(tui instanceof MetalComboBoxUI) 
			{
				tui = new CustomComboBoxUI4(this);
				setUI(tui);
				return;
			}
			
			if("Motif".equals(UIManager.getLookAndFeel().getID()))
			{
				tui = new CustomMotifComboUI(this);
				setUI(tui);
				return;
			}

			if(tui instanceof CustomComboBoxUI)
			{
				tui = new PopupComboBoxUI2(this);
				setUI(tui);
				return;
			}
		}
		
		tui = new PopupComboBoxUI2(this);
		setUI(tui);
	}
	
	public Object getPrototypeDisplayValue()
	{
		// Swing sizes the combo by rendering this value, so its width follows the text in
		// strings[0].
		return new TreePath(new DefaultMutableTreeNode(strings[0]));
	}
	
	public void setTreeVisible(boolean treeVisible)
	{
		this.treeVisible = treeVisible;
	}
	
	public void setAutoExpand(boolean autoExpand)
	{
		this.autoExpand = autoExpand;
	}
	
	// XOR-decodes an obfuscated string literal
	private static String decode(String s)
	{
		char chars[] = s.toCharArray();
		for(int j = 0; j < chars.length; j++)
		{
			int key;
			switch(j % 5)
			{
			case 0:
				key = 97;
				break;
			case 1:
				key = 82;
				break;
			case 2:
				key = 101;
				break;
			case 3:
				key = 12;
				break;
			default:
				key = 78;
				break;
			}
			chars[j] = (char)(chars[j] ^ key);
		}
		return new String(chars).intern();
	}
	
	private JTree tree;
	public boolean treeVisible;
	public boolean autoExpand;
	public boolean locked;
	public boolean eable;	
	public boolean dirty;
	public final ImageIcon dropIcon;
	
	static final boolean assertionsDisabled;
	private static final String strings[];
	
	static
	{
		String strs[] = new String[2];
		strs[0] = decode("");
		strs[1] = decode("");
		strings = strs;
		// True when assertions are off for this class; setSelectedItem runs its type check only
		// when this is false.
		assertionsDisabled = !TreeComboBox.class.desiredAssertionStatus();
	}
}
