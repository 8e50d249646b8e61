/*
 * Supplies the drop-down for a TreeComboBox: a popup menu that holds the combo's JTree in a scroll
 * pane and implements Swing's ComboPopup. show sizes the popup from the selected row through
 * updatePopupSize and opens it below the combo. On a hidden-to-shown change it either moves the
 * popup onto the root pane, when combo.dirty is set, or registers a HostBinding with the enclosing
 * ChartContext; hide removes that binding again. Tree clicks go to a TreeMouseListener.
 * expandAndSelect and selectIfLeaf use the combo's treeVisible, autoExpand and eable flags to
 * decide whether to select a path, keep the popup open or call togglePopup.
 */
package zenvolio.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import zenvolio.fast.ChartContext;
import zenvolio.fast.HostBinding;

class TreeComboPopup extends JPopupMenu implements ComboPopup {

	protected TreeComboBox combo;
	protected JScrollPane scrollPane;
	protected MouseMotionListener motionListener;
	private MouseListener defaultMouseListener = new EditorFocusAdapter(this);
	/** Returned by getList() for the ComboPopup interface */
	protected JList list = new JList();
	protected MouseListener mouseListener;
	/**
	 * Filled by the static block below: entry 0 is the BorderLayout constraint for the scroll
	 * pane, and entry 1 is the property name that hide fires.
	 */
	private static final String[] strings;

	// Decodes the XOR-masked string table
	static {
		String[] strings_s = new String[2];
		String[] strings3 = strings_s;
		int n = 0;
		String temp2 = "";
		int i = -1;

		// Unmasks each entry the same way as the check-list pane's table but with its own
		// five-value key; slot 0 is filled first, then slot 1 ends the loop.
		while (true) {
			int n2 = 0;
			char data3[] = temp2.toCharArray();
			int n3 = data3.length;

			for (; n2 < n3; ++n2) {
				switch (n2 % 5) {
					case 0:
						i = 72;
						break;
					case 1:
						i = 84;
						break;
					case 2:
						i = 82;
						break;
					case 3:
						i = 111;
						break;
					default:
						i = 119;
						break;
				}

				data3[n2] = (char) (data3[n2] ^ i);
			}

			temp2 = new String(data3).intern();

			switch (n) {
				case 0:
					strings3[n] = temp2;
					strings3 = strings_s;
					temp2 = "";
					n = 1;
					continue;

				default:
					strings3[n] = temp2;
			}

			break;
		}

		strings = strings_s;
	}

	/**
	 * Constructor for this class.
	 * @param combo Combobox to appear next to.
	 */
	public TreeComboPopup(JComboBox combo) {
		// The cast requires a TreeComboBox; any other JComboBox throws ClassCastException here.
		this.combo = (TreeComboBox) combo;
		setBorder(BorderFactory.createLineBorder(Color.black));
		setLayout(new BorderLayout());
		setLightWeightPopupEnabled(combo.isLightWeightPopupEnabled());

		final JTree tree = this.combo.getTree();
		if (!AppFlags.flag) {
			// Without a tree the popup stays empty, and no tree mouse listener is added.
			if (tree == null) {
				return;
			}

			scrollPane = new JScrollPane(tree);
			scrollPane.setBorder(null);
			add(scrollPane, strings[0]);

			final TreeSelectionModel selectionModel = tree.getSelectionModel();

			selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			tree.setScrollsOnExpand(true);
			tree.setExpandsSelectedPaths(true);
		}
		tree.addMouseListener(
				new TreeMouseListener(this, tree, this.combo));
	}

	/**
	 * Implementation of ComboPopup.show().
	 */
	@Override
	public void show() {
		final boolean flag = AppFlags.flag;
		// Records whether the popup was already showing, so the location fix and the host binding
		// apply only on a hidden-to-shown change.
		boolean targetFalse = isVisible();
		updatePopupSize();
		pack();
		pack();
		// Opens at the combo's left edge, directly below it.
		show(combo, 0, combo.getHeight());

		if (!flag) {
			if (!targetFalse) {
				if (combo.dirty) {
					adjustLocation();
				} else {
					final ChartContext host = findListHost();

					// This branch needs the combo to sit inside a ChartContext, because
					// findListHost returns null otherwise.
					if (host.bindsPopup) {
						host.addBinding(new HostBinding(host));
					}
				}
			}

			combo.getTree().requestFocus();
		}
	}

	/**
	 * Walks up the parent chain starting at the combo and returns the first ChartContext it meets,
	 * which is the combo itself if it is one, or null if no ancestor is.
	 */
	ChartContext findListHost() {
		Component parent = combo;

		while (parent != null && !(parent instanceof ChartContext)) {
			parent = parent.getParent();
		}
		return (ChartContext) parent;
	}

	/**
	 * Used for changing the position of the popup so that it fits on screen.
	 */
	public void adjustLocation() {
		final boolean flag = AppFlags.flag;
		final JRootPane rootPane = combo.getRootPane();

		// getLocationOnScreen requires the root pane to be showing and throws
		// IllegalComponentStateException otherwise.
		Point rootPaneLoc = rootPane.getLocationOnScreen();
		int popupWidth = getWidth();
		int popupHeight = getHeight();
		new Point(0, combo.getHeight());
		Point start = new Point(0, combo.getHeight());
		SwingUtilities.convertPointToScreen(start, combo);

		if (!flag) {
			if (start.x + popupWidth >= rootPaneLoc.x + rootPane.getWidth()) {
				start.x = rootPaneLoc.x + rootPane.getWidth() - popupWidth;
			}

			if (start.y + popupHeight >= rootPaneLoc.y + rootPane.getHeight()) {
				start.y = rootPaneLoc.y + rootPane.getHeight() - popupHeight;
			}
		}

		if (!flag) {
			int firstPt = start.x;
			int otherPt = getLocationOnScreen().x;

			if (firstPt == otherPt) {
				firstPt = start.y;
				otherPt = getLocationOnScreen().y;
			}

			if (firstPt == otherPt) {
				return;
			}

			setLocation(start);
		}
	}

	@Override
	public void addNotify() {
		super.addNotify();
	}

	/**
	 * Implementation of ComboPopup.hide().
	 */
	@Override
	public void hide() {
		// Hides the popup and fires the property change from true to false even when it was
		// already hidden. Only a visible-to-hidden change with combo.dirty false removes the
		// ChartContext binding that show added.
		final boolean flag = AppFlags.flag;
		boolean targetFalse = isVisible();
		setVisible(false);
		combo.firePropertyChange(strings[1], true,
				false);

		if (!flag) {
			if (!targetFalse) {
				return;
			}

			if (combo.dirty) {
				return;
			}

			final ChartContext host = findListHost();
			if (host.bindsPopup) {
				host.removeBinding();
			}
		}
	}

	/**
	 * Implementation of ComboPopup.getList().
	 * @return the list field
	 */
	@Override
	public JList getList() {
		return list;
	}

	/**
	 * Implementation of ComboPopup.getMouseListener().
	 *
	 * @return the lazily created <code>MouseListener</code>
	 */
	@Override
	public MouseListener getMouseListener() {
		// Creates one EditorFocusAdapter on first use and returns that same instance afterwards;
		// when AppFlags.flag is true, the field is returned as it is, which may be null.
		MouseListener r = mouseListener;
		if (!AppFlags.flag) {
			if (mouseListener == null) {
				mouseListener = new EditorFocusAdapter(this);
			}

			r = mouseListener;
		}
		return r;
	}

	/**
	 * Implementation of ComboPopup.getMouseMotionListener().
	 *
	 * @return the lazily created <code>MouseMotionListener</code>
	 */
	@Override
	public MouseMotionListener getMouseMotionListener() {
		// Follows the same lazy pattern as getMouseListener, with a single
		// EditorMouseMotionAdapter.
		MouseMotionListener r = motionListener;
		if (!AppFlags.flag) {
			if (motionListener == null) {
				motionListener = new EditorMouseMotionAdapter(this);
			}
			r = motionListener;
		}
		return r;
	}

	/**
	 * Implementation of ComboPopup.getKeyListener().  Returns null.
	 * @return null
	 */
	@Override
	public KeyListener getKeyListener() {
		return null;
	}

	/**
	 * Implementation of ComboPopup.uninstallingUI().
	 */
	@Override
	public void uninstallingUI() {
	}

	/**
	 * Hides/shows the popup.
	 */
	protected void togglePopup() {
		// Hides a visible popup and otherwise shows it; when AppFlags.flag is true, it always
		// calls show.
		final boolean flag = AppFlags.flag;
		if (!flag) {
			if (isVisible()) {
				hide();

				if (!flag) {
					return;
				}
			}
		}

		show();
	}

	/**
	 * Selects the combo's current path in the tree and sizes the popup
	 * from the selected row height.
	 */
	protected void updatePopupSize() {
		final boolean flag = AppFlags.flag;
		final JTree tree = this.combo.getTree();

		// Rows count as 20 pixels high until real bounds for the selected path are found.
		int selectedRowHeight = 0;
		Object selectedObj = combo.getSelectedItem();

		if (selectedObj == null) {
			if (!flag) {
				selectedRowHeight = 20;
			}
		} else {
			if (selectedObj instanceof TreePath) {
				TreePath path = (TreePath) selectedObj;

				tree.setSelectionPath(path);
				tree.expandPath(path);
				tree.scrollPathToVisible(path);

				// Called with ignoreMultiselection false, expandAndSelect only expands and
				// scrolls, returning before it selects anything or toggles the popup.
				expandAndSelect(tree, -1, path, false);
			}
			if (!flag) {
				selectedRowHeight = 20;
			}
		}

		Rectangle bounds = tree.getPathBounds(tree.getSelectionPath());
		if (!flag) {
			if (bounds != null) {
				// Adds two pixels of padding per row, so a 16-pixel row counts as 18.
				selectedRowHeight = (int) bounds.getHeight() + 2;
			}
		} else {
			selectedRowHeight = (int) bounds.getHeight() + 2;
		}

		// Size the popup for the number of visible rows

		int popupHeight = selectedRowHeight * combo.getMaximumRowCount();

		final int maxItems = 500;

		if (!flag) {
			if (popupHeight > maxItems) {
				popupHeight = maxItems; // if it gets too big, then put the scrollbar in
			}

			setPreferredSize(new Dimension(combo.getSize().width, popupHeight));
			validate();

			// Clears the lock that expandAndSelect sets when eable is true.
			combo.locked = false;
		}
	}

	/**
	 * Expands a non-leaf node and scrolls its last child, then the node itself, into view. The
	 * rest runs only when ignoreMultiselection is true. While combo.treeVisible is set, a non-leaf
	 * path is not selected; otherwise the path becomes the combo's selection. After that,
	 * autoExpand stops further work; if it is not set, eable true locks the combo and leaves the
	 * popup as it is, and eable false toggles the popup.
	 */
	void expandAndSelect(JTree tree, int expansionRow, TreePath treePath, boolean ignoreMultiselection) {
		final boolean flag = AppFlags.flag;
		final DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePath.getLastPathComponent();

		if (node == null) {
			return;
		}

		// parentPath leads to node itself, and it is the path that gets expanded and selected.
		final TreePath parentPath = new TreePath(node.getPath());
		boolean isLeaf = node.isLeaf();
		if (!flag) {
			if (!isLeaf) {
				tree.expandPath(parentPath);

				// Scrolling to the last child first and then to the node brings as many children
				// as fit into view below the node.
				final DefaultMutableTreeNode p = (DefaultMutableTreeNode) node.getChildAt(node.getChildCount() - 1);
				tree.scrollPathToVisible(new TreePath(p.getPath()));
				tree.scrollPathToVisible(parentPath);
			} // if not leaf
			isLeaf = ignoreMultiselection;
		}

		if (!flag) {
			if (!isLeaf) {
				return;
			}
			isLeaf = this.combo.treeVisible;
		}

		// While the tree is visible only leaves are selected
		if (isLeaf && !node.isLeaf()) {
			return;
		}
		combo.setSelectedItem(parentPath);
		isLeaf = combo.autoExpand;

		if (!flag) {
			if (isLeaf) {
				return;
			}

			isLeaf = this.combo.eable;
		}
		if (isLeaf) {
			this.combo.locked = true;
			if (!flag) {
				return;
			}
		}

		togglePopup();
	}

	/**
	 * When combo.treeVisible is true, a leaf toggles the popup and a non-leaf leaves it open for
	 * further browsing; when it is false, any path toggles the popup. This method changes no
	 * selection itself.
	 */
	void selectIfLeaf(final JTree tree, int expansionRow, TreePath treePath) {
		final boolean flag = AppFlags.flag;
		final DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePath.getLastPathComponent();

		if (node == null) {
			return;
		}
		boolean isVisible = this.combo.treeVisible;

		if (!flag) {
			if (isVisible) {
				isVisible = node.isLeaf();
				if (isVisible) {
					togglePopup();
					return;
				}
			}
			isVisible = this.combo.treeVisible;
		}

		if (isVisible) {
			return;
		}
		togglePopup();
	}
}
