/*
 * Shows one strategy as a JTree that is always being edited. Every row is expanded, and each row
 * takes the height its renderer asks for. The row under the mouse becomes the edited row: the
 * wrapping JLayer's MouseLayerUI passes mouse events to the forward methods. A weak static set
 * records each live tree so that applyOption can reach their panels. refreshView and
 * refreshEditedModel keep the editor in place across model changes.
 */
package synevio.strategyframe;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.JComponent;
import javax.swing.JLayer;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * One running strategy of a {@link StrategyListPanel}: a tree of {@link SpanColumn} tables
 * ({@link StrategyTreeModel2}); the row under the mouse is live as its editor.
 */
public class StrategyTree extends JTree {
    private static final long serialVersionUID = 1L;

    static final String OPTION_ONE = "1";
    static final String OPTION_TWO = "2";
    static final String OPTION_THREE = "3";
    /** The view option of all strategy rows; {@link #OPTION_ONE} shows the details expanded. */
    static String currentOption = OPTION_ONE;
    /**
     * Weak keys let a tree be garbage-collected once nothing else holds it.
     */
    private static final Set<StrategyTree> trees = Collections.newSetFromMap(new WeakHashMap<StrategyTree, Boolean>());

    StrategyTreeModel2 strategyTreeModel;
    final StrategyListPanel owner;
    final StrategyTreeCellEditor cellEditor;
    final JLayer<JComponent> view;
    MouseListener headerListener;

    public StrategyTree(StrategyTreeModel2 model, StrategyListPanel owner, boolean show) {
        super(model);
        this.strategyTreeModel = model;
        this.owner = owner;
        setRootVisible(true);
        setShowsRootHandles(false);
        // A row height of 0 makes JTree ask the renderer for each row's height, so rows holding
        // tables of different sizes each fit.
        setRowHeight(0);
        setEditable(true);
        // An edit that is interrupted, as by a selection or model change, commits the editor's
        // value instead of cancelling it.
        setInvokesStopCellEditing(true);
        cellEditor = new StrategyTreeCellEditor(this);
        setCellEditor(cellEditor);
        setCellRenderer(new TreeEditorRenderer(this, cellEditor));
        // Mouse events reach the tree through this layer, so refreshView revalidates and repaints
        // the layer, not only the tree.
        view = new JLayer<JComponent>(this, new MouseLayerUI(this));
        trees.add(this);
        refreshView();
        if (show) resumeEditing();
    }

    @Override
    public void updateUI() {
        // The look and feel is ignored: every UI change installs a StrategyTreeUI again.
        setUI(new StrategyTreeUI());
    }

    @Override
    public StrategyTreeModel2 getModel() {
        return (StrategyTreeModel2) super.getModel();
    }

    /** Applies {@link #currentOption} to every strategy row shown. */
    static void applyOption() {
        Set<StrategyListPanel> panels = Collections.newSetFromMap(new WeakHashMap<StrategyListPanel, Boolean>());
        // The set drops duplicates, so a panel holding several trees commits its editors once.
        for (StrategyTree tree : trees) panels.add(tree.owner);
        for (StrategyListPanel panel : panels) panel.commitEditors();
    }

    void refreshView() {
        // getRowCount grows as each row expands, so the loop also reaches children revealed during
        // it.
        for (int i = 0; i < getRowCount(); i++) expandRow(i);
        treeDidChange();
        view.revalidate();
        view.repaint();
    }

    void resumeEditing() {
        if (isEditing()) return;
        TreePath path = getSelectionPath();
        // With no selection, editing starts on the root row.
        startEditingAtPath(path != null ? path : new TreePath(getModel().getRoot()));
    }

    void refreshEditedModel() {
        // Read before stopEditing, which clears the editing path.
        TreePath path = getEditingPath();
        stopEditing();
        refreshView();
        if (path != null) startEditingAtPath(path);
    }

    private void editAt(MouseEvent e) {
        TreePath path = getClosestPathForLocation(e.getX(), e.getY());
        // getClosestPathForLocation picks the nearest row even below the last one. Returning on
        // the same path stops mouse moves within a row from restarting its editor.
        if (path == null || path.equals(getEditingPath())) return;
        stopEditing();
        setSelectionPath(path);
        startEditingAtPath(path);
    }

    void forwardEntered(MouseEvent e) {
        editAt(e);
    }

    void forwardMoved(MouseEvent e) {
        editAt(e);
    }

    void forwardReleased(MouseEvent e) {
        editAt(e);
    }

    /** The mouse left the tree: the editor goes unless it holds the focus. */
    void handleOutsideExit(MouseEvent e) {
        Component focus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        if (focus == null || !SwingUtilities.isDescendingFrom(focus, this)) stopEditing();
    }
}
