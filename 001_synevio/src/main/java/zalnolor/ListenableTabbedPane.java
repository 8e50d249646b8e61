/*
 * Extends JTabbedPane so that the index-based removal methods and removeAll all go through
 * removeTabAndNotify, which tells each registered TabSelectionListener before and after a tab
 * disappears. fireTabAdding first polls the listeners through canSelectTab and removes the tab
 * only when none refuses. Listeners live in a lazily created LinkedList whose add and remove
 * methods are synchronized. The pane always installs a ZoomTabbedPaneUI and keeps its own layout
 * policy value apart from the superclass setting. Externalization writes and reads nothing.
 */
package zalnolor;

import java.awt.Component;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Iterator;
import java.util.LinkedList;

import javax.accessibility.Accessible;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.TabbedPaneUI;

/**
 * Tabbed pane that asks its listeners before a tab is closed and notifies them on removal.
 */
public class ListenableTabbedPane extends JTabbedPane implements Externalizable, Accessible, SwingConstants {
	private static final long serialVersionUID = 1L;
	/**
	 * Has no initializer, so the value stored while the superclass constructor calls
	 * setTabLayoutPolicy is kept rather than reset afterwards.
	 */
	protected int layoutPolicy;
	protected LinkedList<TabSelectionListener> listeners;
	/**
	 * initialize runs twice on this path, once in the delegated constructor and again here, so an
	 * override must tolerate repeated calls.
	 */
	public ListenableTabbedPane() {
        this(JTabbedPane.TOP);
        initialize();
    }
	public ListenableTabbedPane(final int tabPlacement) {
        // 33 is the only layout policy accepted by setTabLayoutPolicy
        super(tabPlacement, 33);
        initialize();
    }
	/**
	 * Despite the name, this removes tab n. Once a listener refuses, b2 stays false and later
	 * listeners are not asked. With no listeners, the tab is removed at once.
	 */
	public void fireTabAdding(final int n) {
        final boolean b = (ZoomTabbedPaneUI.mode == 0);
        ensureListeners();
        boolean b2 = true;
        final Iterator<TabSelectionListener> iterator = listeners.iterator();
        boolean b3 = b;
        // every listener has to agree before the tab is removed
        while (!b3 || iterator.hasNext()) {
            final TabSelectionListener tabSelectionListener = iterator.next();
            if (b && b2) b2 = tabSelectionListener.canSelectTab(n, this);
            b3 = true;
        }
        if (b2) removeTabAndNotify(n);
    }
	/**
	 * Calls tabDeselected on each listener, saves the tab's component, removes the tab, then
	 * passes that component to each listener's tabSelected. n must be a valid index, or
	 * getComponentAt throws.
	 */
	public void removeTabAndNotify(final int n) {
        boolean b = ZoomTabbedPaneUI.mode == 0;
        if (listeners == null) ensureListeners();
        final Iterator<TabSelectionListener> iterator = listeners.iterator();
        while (!b || iterator.hasNext()) {
            iterator.next().tabDeselected(n, this);
            b = true;
        }
        // Read before removal, because afterwards index n names a different tab or none.
        final Component component = super.getComponentAt(n);
        // Goes to the superclass directly, because the overridden removeTabAt would call back into
        // this method.
        super.removeTabAt(n);
        final Iterator<TabSelectionListener> iterator2 = listeners.iterator();
        while (iterator2.hasNext()) iterator2.next().tabSelected(n, this, component);
    }
	public void removeTabAt(final int n) {
        removeTabAndNotify(n);
    }
	public void remove(final int n) {
        removeTabAndNotify(n);
    }
	/**
	 * Removes from the last tab down, so the indexes of the remaining tabs never shift, and each
	 * removal notifies the listeners.
	 */
	public void removeAll() {
        boolean b = ZoomTabbedPaneUI.mode == 0;
        while (true) {
            if (b && getTabCount() <= 0) return;
            remove(getTabCount() - 1);
            b = true;
        }
    }
	protected void ensureListeners() {
        // With mode 0 the list is created only once, so the listeners already added are kept.
        if (ZoomTabbedPaneUI.mode != 0 || listeners == null) listeners = new LinkedList<TabSelectionListener>();
    }
	public synchronized void addTabListener(final TabSelectionListener tabSelectionListener) {
        ensureListeners();
        listeners.add(tabSelectionListener);
    }
	public synchronized void removeTabListener(final TabSelectionListener tabSelectionListener) {
        ensureListeners();
        listeners.remove(tabSelectionListener);
    }
	protected void initialize() { }
	public TabbedPaneUI getUI() {
        return (TabbedPaneUI)ui;
    }
	public ZoomTabbedPaneUI getZoomUI() {
        return (ZoomTabbedPaneUI)ui;
    }
	public void setZoomUI(final ZoomTabbedPaneUI ui) {
        super.setUI(ui);
    }
	/**
	 * Installs a fresh ZoomTabbedPaneUI each time rather than looking one up through UIManager.
	 */
	public void updateUI() {
        setZoomUI(new ZoomTabbedPaneUI());
    }
	/**
	 * The static block registers this key in UIManager.
	 */
	public String getUIClassID() {
        return lookupStrings[1];
    }
	public int getTabLayoutPolicy() {
        return layoutPolicy;
    }
	/**
	 * With mode 0, any value but 33 throws, and the superclass is kept at WRAP_TAB_LAYOUT. A
	 * repeated value returns early. A change fires a property change named by lookupStrings[0]
	 * with the old and new values, then revalidates and repaints.
	 */
	public void setTabLayoutPolicy(final int n) {
        final boolean b = ZoomTabbedPaneUI.mode == 0;
        if (b) {
	        if (n != 33) throw new IllegalArgumentException();
	        // the underlying pane always wraps its tabs
	        if (super.getTabLayoutPolicy() != JTabbedPane.WRAP_TAB_LAYOUT) super.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
        }
        if (b ? layoutPolicy == n : n == 33) return;
        final int old = layoutPolicy;
        layoutPolicy = n;
        if (b) {
		    if (n != 33) {
		        super.setTabLayoutPolicy(n);
		        return;
		    }
		    firePropertyChange(lookupStrings[0], old, n);
		    revalidate();
        }
        repaint();
    }
	/**
	 * Both methods are empty, so no tabs or listeners survive externalization.
	 */
	public void writeExternal(final ObjectOutput objectOutput) throws IOException {
    }
	public void readExternal(final ObjectInput objectInput) throws IOException, ClassNotFoundException {
    }
	/**
	 * Filled by the static block, which also registers a UIManager entry under the class ID key.
	 */
	private static final String[] lookupStrings;
	static {
		final String[] strings = new String[2];
		strings[0] = decode("");
		strings[1] = decode("");
		lookupStrings = strings;
		UIManager.put(lookupStrings[1], decode(""));
	}
	/**
	 * XORs each character with a key that cycles through five fixed values by position and returns
	 * the interned result. Applying it twice gives back the input.
	 */
	private static String decode(final String s) {
		final char[] chars = s.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			final int key;
			switch (i % 5) {
				case 0:
					key = 5;
					break;
				case 1:
					key = 32;
					break;
				case 2:
					key = 1;
					break;
				case 3:
					key = 23;
					break;
				default:
					key = 26;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
