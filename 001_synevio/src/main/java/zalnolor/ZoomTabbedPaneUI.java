/*
 * Draws a tabbed pane as one row of tabs and zooms one of them to its preferred width when the row
 * is too narrow. installUI casts the component to ListenableTabbedPane, gives it a
 * TabLayoutManager, attaches listeners and key bindings, and uninstallUI detaches the listeners
 * again. finishLayout saves the bounds currently in tabBounds as the fitted layout in tabRects,
 * then updateLayout rebuilds tabBounds from it with the zoomed tab. Painting, hit tests and
 * getTabBounds all read tabBounds, so they see the zoomed layout. The zoom follows pressX while
 * hovering is set or scrollTimer runs, and otherwise stays on the selected tab.
 */
package zalnolor;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.TabbedPaneUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

/**
 * The delegate of ListenableTabbedPane: one row of tabs that shrink to fit
 * the pane. When they don't fit, the tab under the mouse (or else the
 * selected tab) is shown at its full width. Each tab has a close button; a
 * click on the selected tab's button asks the pane's listeners and closes it.
 */
public class ZoomTabbedPaneUI extends TabbedPaneUI implements SwingConstants {

    public static int mode;

    ListenableTabbedPane pane;
    /**
     * getTabArea offsets the row by its top or bottom, and computeInsets hands out this same
     * instance, so changing it changes both.
     */
    Insets tabAreaInsets = new Insets(2, 2, 2, 2);
    /**
     * Added once to a tab's height and twice to its width; half of it insets the title on the left
     * and the close mark on the right.
     */
    int padding = 6;
    /**
     * The height getTabArea gives the tab row.
     */
    int rowHeight;
    int scrollGap = 12;

    /** The tabs laid out to fit the pane. */
    Rectangle[] tabRects = {new Rectangle(), new Rectangle(), new Rectangle(), new Rectangle()};
    /** The tabs as shown, the focused one at its full width. */
    Rectangle[] tabBounds = {new Rectangle(), new Rectangle(), new Rectangle(), new Rectangle()};
    /**
     * Each tab's preferred size as this class reads it: fits compares fitted widths against it,
     * and updateLayout and spread take widths from it. Like the rectangle arrays it has four
     * slots, and updateLayout, paint and the hit tests cap the tab count at the array length.
     */
    Dimension[] preferredSizes = {new Dimension(), new Dimension(), new Dimension(), new Dimension()};
    Dimension[] minimumSizes = {new Dimension(), new Dimension(), new Dimension(), new Dimension()};

    /**
     * The component setSelectedComponent last made visible.
     */
    private Component selectedComponent;
    /**
     * One entry per tab index, holding an HTML view for an HTML title and null for a plain one;
     * uninstallUI drops the vector.
     */
    Vector<View> htmlViews;
    /**
     * Maps each mnemonic key code to its tab index, and also records which Alt bindings
     * updateMnemonics must remove next time.
     */
    Hashtable<Integer, Integer> mnemonics = new Hashtable<Integer, Integer>();

    JPopupMenu popupMenu;
    ToolTipManager tipHandler = ToolTipManager.sharedInstance();
    /**
     * Null when a Robot can't be made, such as in a headless environment or under a security
     * manager that forbids it.
     */
    Robot robot;
    /**
     * While this timer runs, updateLayout lets the zoom follow pressX just as it does while
     * hovering.
     */
    Timer scrollTimer;
    ActionListener scrollListener;

    /**
     * The point isOverflowed tests against a tab's close mark.
     */
    Point pressPoint = new Point(-1, -1);
    boolean pressing;
    boolean armed;
    boolean hovering;
    /**
     * When set, the selected tab's close mark is drawn red, and a darker red while pressing is
     * also set.
     */
    boolean overflowed;
    /**
     * The x the zoom follows; updateLayout finds the tab under it in the fitted layout and clamps
     * it into that tab.
     */
    int pressX;
    int dragX;
    int hoverIndex = -1;

    /** Eases the fisheye out below the tab row. */
    boolean optionM = true;
    /** Keeps the mouse cursor on the tab it enters while the tabs change size. */
    boolean optionN;
    /** Slides the fisheye back to the selected tab when the mouse leaves. */
    boolean optionO = true;

    /**
     * Held so uninstallUI can remove the very listener objects installUI added.
     */
    private TabMouseHandler mouseHandler;
    private TabMouseMotionHandler motionHandler;
    private FocusTabHandler focusHandler;
    private PropertyTabListener propertyListener;
    private ContainerTabListener containerListener;
    private ChangeListener changeListener;
    private TabSelectionHandler tabListener;

    /**
     * Each pane gets a new delegate, since the fields hold state for one pane.
     */
    public static ComponentUI createUI(JComponent c) {
        return new ZoomTabbedPaneUI();
    }

    @Override
    public void installUI(JComponent c) {
        // The cast ties the delegate to ListenableTabbedPane, whose tab listener methods it uses;
        // any other pane throws ClassCastException here.
        pane = (ListenableTabbedPane) c;
        pane.setLayout(new TabLayoutManager(this));
        pane.setOpaque(true);
        // Only a missing or look-and-feel colour is replaced, so a background the program set
        // itself is kept.
        if (pane.getBackground() == null || pane.getBackground() instanceof javax.swing.plaf.UIResource)
            pane.setBackground(UIManager.getColor("TabbedPane.background"));
        mouseHandler = new TabMouseHandler(this);
        motionHandler = new TabMouseMotionHandler(this);
        focusHandler = new FocusTabHandler(this);
        propertyListener = new PropertyTabListener(this);
        containerListener = new ContainerTabListener(this);
        changeListener = new TabRevalidateListener(this);
        tabListener = new TabSelectionHandler(this);
        pane.addMouseListener(mouseHandler);
        pane.addMouseMotionListener(motionHandler);
        pane.addFocusListener(focusHandler);
        pane.addPropertyChangeListener(propertyListener);
        pane.addContainerListener(containerListener);
        pane.addChangeListener(changeListener);
        pane.addTabListener(tabListener);
        scrollListener = new ZoomAnimationListener(this);
        popupMenu = new JPopupMenu();
        // The item's label is the look and feel's internal-frame close text for the pane's locale.
        JMenuItem close = new JMenuItem(UIManager.getString("InternalFrameTitlePane.closeButtonText", pane.getLocale()));
        close.addActionListener(new SelectionActionListener(this));
        popupMenu.add(close);
        try {
            robot = new Robot();
        } catch (AWTException | SecurityException e) {
            robot = null;
        }
        installKeyboardActions();
    }

    private void installKeyboardActions() {
        // Arrow keys and Ctrl+Down act only while the pane itself has the focus; the ancestor
        // bindings below also work when the focus is on a component inside it.
        InputMap keys = pane.getInputMap(JComponent.WHEN_FOCUSED);
        keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "navigateRight");
        keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "navigateLeft");
        keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "navigateUp");
        keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "navigateDown");
        keys.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.CTRL_DOWN_MASK), "requestFocusForVisibleComponent");
        InputMap ancestorKeys = pane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ancestorKeys.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, InputEvent.CTRL_DOWN_MASK), "navigatePageDown");
        ancestorKeys.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, InputEvent.CTRL_DOWN_MASK), "navigatePageUp");
        ancestorKeys.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.CTRL_DOWN_MASK), "requestFocus");
        ActionMap actions = pane.getActionMap();
        actions.put("navigateRight", new ZoomTo3Action());
        actions.put("navigateLeft", new ZoomTo7Action());
        actions.put("navigateUp", new ZoomTo1Action());
        actions.put("navigateDown", new ZoomTo5Action());
        // navigateNext and navigatePrevious get actions but no keystroke here.
        actions.put("navigateNext", new ZoomTo12Action());
        actions.put("navigatePrevious", new ZoomTo13Action());
        actions.put("navigatePageDown", new ZoomAction());
        actions.put("navigatePageUp", new ZoomTo7AltAction());
        actions.put("requestFocus", new FocusTabAction());
        actions.put("requestFocusForVisibleComponent", new RelayoutAction());
        actions.put("setSelectedIndex", new SelectTabByMnemonicAction());
        // Runs last, so Alt bindings for the current tabs exist as soon as the UI is installed.
        updateMnemonics();
    }

    /** Binds Alt and each tab's mnemonic to the selection of that tab. */
    void updateMnemonics() {
        // Bound in the window's map, so Alt plus a mnemonic selects a tab wherever the focus is in
        // that window.
        InputMap keys = pane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        // The old bindings go first, so a mnemonic that was removed or moved to another tab stops
        // acting.
        for (Integer key : mnemonics.keySet())
            keys.remove(KeyStroke.getKeyStroke(key.intValue(), InputEvent.ALT_DOWN_MASK));
        mnemonics.clear();
        for (int i = 0; i < pane.getTabCount(); i++) {
            int mnemonic = pane.getMnemonicAt(i);
            // A tab without a mnemonic reports -1 and is skipped. When two tabs share a key, the
            // later put wins: tabs 0 and 2 both on F leave F mapped to 2.
            if (mnemonic > 0) {
                mnemonics.put(Integer.valueOf(mnemonic), Integer.valueOf(i));
                keys.put(KeyStroke.getKeyStroke(mnemonic, InputEvent.ALT_DOWN_MASK), "setSelectedIndex");
            }
        }
    }

    @Override
    public void uninstallUI(JComponent c) {
        // Stopped first so no zoom tick runs against a pane whose listeners are gone.
        if (scrollTimer != null)
            scrollTimer.stop();
        pane.removeMouseListener(mouseHandler);
        pane.removeMouseMotionListener(motionHandler);
        pane.removeFocusListener(focusHandler);
        pane.removePropertyChangeListener(propertyListener);
        pane.removeContainerListener(containerListener);
        pane.removeChangeListener(changeListener);
        pane.removeTabListener(tabListener);
        // Clearing the layout manager keeps TabLayoutManager from laying out the pane after
        // uninstall.
        pane.setLayout(null);
        htmlViews = null;
    }

    // ------------------------------------------------------------ layout

    FontMetrics loadFontMetrics() {
        return pane.getFontMetrics(pane.getFont());
    }

    /**
     * The tab placement is ignored; every side gets the same shared insets.
     */
    Insets computeInsets(int tabPlacement) {
        return tabAreaInsets;
    }

    /**
     * The taller of the font line and the icon, plus padding: font height 16 and icon height 20
     * with padding 6 give 26.
     */
    int tabHeight(int tabPlacement, int index, FontMetrics metrics, int padding) {
        Icon icon = pane.getIconAt(index);
        int height = Math.max(metrics.getHeight(), icon == null ? 0 : icon.getIconHeight());
        return height + padding;
    }

    /**
     * Text width (HTML span, or string width with a null title counted as empty), plus the icon
     * and a 4-pixel gap, plus the close mark, another 4 and padding on both sides. A title 50
     * wide, no icon, font height 16 and padding 6 give 50 + 8 + 4 + 12 = 74.
     */
    int tabWidth(int tabPlacement, int index, FontMetrics metrics, int padding) {
        Icon icon = pane.getIconAt(index);
        String title = pane.getTitleAt(index);
        View view = htmlView(index, title);
        int width = view != null ? (int) view.getPreferredSpan(View.X_AXIS)
                : metrics.stringWidth(title == null ? "" : title);
        if (icon != null)
            width += icon.getIconWidth() + 4;
        return width + closeSize(metrics.getHeight()) + 4 + 2 * padding;
    }

    /**
     * Starts from font height plus padding, so a pane with no tabs still gets a row of that
     * height.
     */
    int computeRowHeight(int tabPlacement, int padding) {
        FontMetrics metrics = loadFontMetrics();
        int height = metrics.getHeight() + padding;
        for (int i = 0; i < pane.getTabCount(); i++)
            height = Math.max(height, tabHeight(tabPlacement, i, metrics, padding));
        return height;
    }

    /** The height the single row of tabs takes. */
    int totalTabSpan(int tabPlacement, int rowHeight) {
        return rowHeight;
    }

    /**
     * Sums the widths with padding 0, so the 74-pixel tab above counts as 62.
     */
    int calculateTabAreaWidth(int tabPlacement) {
        FontMetrics metrics = loadFontMetrics();
        int width = 0;
        for (int i = 0; i < pane.getTabCount(); i++)
            width += tabWidth(tabPlacement, i, metrics, 0);
        return width;
    }

    Component getSelectedComponent() {
        return selectedComponent;
    }

    /** Shows the selected tab's component and hides the one shown before. */
    void setSelectedComponent(Component component) {
        // The old component is hidden only while it is still a child of the pane, so one already
        // removed is left untouched.
        if (selectedComponent != null && selectedComponent != component && selectedComponent.getParent() == pane)
            selectedComponent.setVisible(false);
        // Made visible only when hidden, so a component already showing gets no needless
        // visibility change.
        if (component != null && !component.isVisible())
            component.setVisible(true);
        selectedComponent = component;
    }

    /** Gives the focus to the selected tab's component; false if it can't take it. */
    boolean relayout() {
        Component component = selectedComponent;
        if (component == null || !component.isFocusable())
            return false;
        // Returns requestFocusInWindow's answer, which is false when the request is sure to fail.
        return component.requestFocusInWindow();
    }

    /** Keeps the fitted layout and shows it with the focused tab zoomed. */
    void finishLayout() {
        int count = pane.getTabCount();
        // The order matters: tabBounds is saved into tabRects before updateLayout overwrites it
        // with the zoomed layout.
        for (int i = 0; i < count; i++)
            tabRects[i].setBounds(tabBounds[i]);
        updateMnemonics();
        updateLayout();
    }

    private boolean fits() {
        // True when there are no tabs; false as soon as one fitted tab is narrower than its
        // preferred width.
        for (int i = 0; i < pane.getTabCount(); i++)
            if (tabRects[i].width < preferredSizes[i].width)
                return false;
        return true;
    }

    /**
     * Shows the fitted tabs; when they don't fit, the tab under the fisheye
     * (the mouse, or the selected tab when the mouse is away) gets its full
     * width, placed so that the fisheye stays over the same part of it, and
     * the tabs on either side share the rest of their side.
     */
    void updateLayout() {
        int count = Math.min(pane.getTabCount(), tabRects.length);
        if (count == 0)
            return;
        // The mouse leads while hovering or while the scroll timer animates; otherwise the
        // selected tab is the zoom's target.
        boolean followMouse = hovering || scrollTimer != null && scrollTimer.isRunning();
        int focus = followMouse ? nearestIndex(tabRects, count, pressX) : pane.getSelectedIndex();
        // When every tab has its full width, nothing is selected (-1), or the target is past the
        // four slots, the fitted layout is shown unchanged.
        if (fits() || focus < 0 || focus >= count) {
            for (int i = 0; i < count; i++)
                tabBounds[i].setBounds(tabRects[i]);
            return;
        }
        Rectangle base = tabRects[focus];
        int start = tabRects[0].x;
        int end = tabRects[count - 1].x + tabRects[count - 1].width;
        // Capped at the row's span, so a very wide tab can't push past either end.
        int focusWidth = Math.min(preferredSizes[focus].width, end - start);
        // When following the mouse, the anchor is pressX clamped into the target tab; otherwise it
        // is the tab's middle.
        int center = followMouse ? Math.max(base.x, Math.min(pressX, base.x + base.width)) : base.x + base.width / 2;
        // Keeps the anchor at the same fraction of the tab. A tab at x 100 and 40 wide, with
        // anchor 120 and full width 80, gives 120 - 20 × 80 / 40 = 80, so the zoomed tab spans 80
        // to 160 with 120 still its middle. The long cast keeps the product from overflowing, and
        // Math.max guards against a zero-width tab.
        int focusX = center - (int) ((long) (center - base.x) * focusWidth / Math.max(1, base.width));
        // Pulls the zoomed tab back inside the row; with start 100, a computed x of 80 becomes
        // 100.
        focusX = Math.max(start, Math.min(focusX, end - focusWidth));
        // Tabs left of the target share start..focusX and those right of it share the rest; either
        // side may be empty.
        spread(0, focus, start, focusX);
        tabBounds[focus].setBounds(focusX, base.y, focusWidth, base.height);
        spread(focus + 1, count, focusX + focusWidth, end);
    }

    /** Shares the span [from, to) among the tabs first..last-1 by their preferred widths. */
    private void spread(int first, int last, int from, int to) {
        // Each tab gets a share of the span by its preferred width, and the last takes what is
        // left, so rounding never leaves a gap: a span of 100 over widths 30 and 50 gives 37 and
        // 63. An empty range does nothing, and a zero total divides by 1.
        int total = 0;
        for (int i = first; i < last; i++)
            total += preferredSizes[i].width;
        int x = from;
        for (int i = first; i < last; i++) {
            int width = i == last - 1 ? to - x : (int) ((long) preferredSizes[i].width * (to - from) / Math.max(1, total));
            tabBounds[i].setBounds(x, tabRects[i].y, width, tabRects[i].height);
            x += width;
        }
    }

    void resetLayout() {
        // Marks the pane invalid so its layout manager runs again.
        pane.revalidate();
    }

    Vector<View> createViewVector() {
        Vector<View> views = new Vector<View>();
        for (int i = 0; i < pane.getTabCount(); i++) {
            String title = pane.getTitleAt(i);
            // A plain title gets a null entry, so the vector's indices still match the tab
            // indices.
            views.addElement(BasicHTML.isHTMLString(title) ? BasicHTML.createHTMLView(pane, title) : null);
        }
        return views;
    }

    private View htmlView(int index, String title) {
        // Null when the views aren't built, the index is past them, or the title is no longer
        // HTML, so a stale view for a retitled tab isn't used.
        if (htmlViews == null || index >= htmlViews.size() || !BasicHTML.isHTMLString(title))
            return null;
        return htmlViews.elementAt(index);
    }

    // ------------------------------------------------------------ hit tests

    private static int nearestIndex(Rectangle[] rects, int count, int x) {
        // Assumes the rectangles run left to right. No tabs gives -1, an x before the first tab
        // gives 0, and an x past the last tab gives the last one; with tabs at 0–50 and 50–100,
        // both x = 70 and x = 500 give 1.
        if (count == 0)
            return -1;
        if (x < rects[0].x)
            return 0;
        for (int i = 0; i < count; i++)
            if (x < rects[i].x + rects[i].width)
                return i;
        return count - 1;
    }

    /** The shown tab nearest to x along the row. */
    int nearestTabIndex(int x, int y) {
        // y is ignored, so any x maps to a tab when there is at least one.
        return nearestIndex(tabBounds, Math.min(pane.getTabCount(), tabBounds.length), x);
    }

    /**
     * Returns -1 when no shown tab contains the point.
     */
    int tabIndexAt(int x, int y) {
        int count = Math.min(pane.getTabCount(), tabBounds.length);
        for (int i = 0; i < count; i++)
            if (tabBounds[i].contains(x, y))
                return i;
        return -1;
    }

    Rectangle getTabArea() {
        Insets insets = pane.getInsets();
        // Bottom placement puts the row at the foot of the pane, and any other placement puts it
        // at the top. A pane 300 high with no border, bottom inset 2 and rowHeight 24 gives y =
        // 274.
        int y = pane.getTabPlacement() == BOTTOM
                ? pane.getHeight() - insets.bottom - tabAreaInsets.bottom - rowHeight
                : insets.top + tabAreaInsets.top;
        return new Rectangle(insets.left, y, pane.getWidth() - insets.left - insets.right, rowHeight);
    }

    Rectangle getDragRect() {
        return getTabArea();
    }

    private static int closeSize(int fontHeight) {
        // Half the font height, never below 7: a font height of 16 gives 8 and 12 gives 7.
        return Math.max(7, fontHeight / 2);
    }

    Rectangle closeRect(int index) {
        Rectangle tab = tabBounds[index];
        int size = closeSize(loadFontMetrics().getHeight());
        // Right-aligned 2 pixels plus half the padding inside the tab, and centred vertically. Tab
        // x 0, width 74, height 22, size 8 and padding 6 give a box at (61, 7).
        return new Rectangle(tab.x + tab.width - size - padding / 2 - 2, tab.y + (tab.height - size) / 2, size, size);
    }

    /** Whether the mouse is on the close button of the tab. */
    boolean isOverflowed(int index) {
        // The range check runs before closeRect, so an invalid index gives false instead of
        // reaching the arrays.
        return index >= 0 && index < Math.min(pane.getTabCount(), tabBounds.length)
                && closeRect(index).contains(pressPoint);
    }

    /** Selects the tab beside the selected one in the direction, skipping disabled tabs. */
    void setZoom(int direction) {
        int count = pane.getTabCount();
        int step;
        // WEST and PREVIOUS step back, EAST and NEXT step forward, and any other direction does
        // nothing.
        switch (direction) {
            case WEST:
            case PREVIOUS:
                step = -1;
                break;
            case EAST:
            case NEXT:
                step = 1;
                break;
            default:
                return;
        }
        // Right-to-left orientation flips only the screen directions, not NEXT and PREVIOUS.
        if (pane.getComponentOrientation().isLeftToRight() == false && (direction == WEST || direction == EAST))
            step = -step;
        int selected = pane.getSelectedIndex();
        // Starting at 1 skips the selected tab; if every other tab is disabled, the selection
        // stays.
        for (int i = 1; i < count; i++) {
            // Adding count before the second modulo keeps the index non-negative: selected 0, step
            // -1 and count 4 give ((-1 % 4) + 4) % 4 = 3.
            int index = ((selected + step * i) % count + count) % count;
            if (pane.isEnabledAt(index)) {
                pane.setSelectedIndex(index);
                return;
            }
        }
    }

    // ------------------------------------------------------------ TabbedPaneUI

    @Override
    public int tabForCoordinate(JTabbedPane pane, int x, int y) {
        // Uses the installed pane, not the argument.
        return tabIndexAt(x, y);
    }

    @Override
    public Rectangle getTabBounds(JTabbedPane pane, int index) {
        // Returns a copy, so callers can't move the tab; indices past the four slots get an empty
        // rectangle.
        return index < tabBounds.length ? new Rectangle(tabBounds[index]) : new Rectangle();
    }

    @Override
    public int getTabRunCount(JTabbedPane pane) {
        // The row never wraps.
        return 1;
    }

    // ------------------------------------------------------------ painting

    @Override
    public void paint(Graphics g, JComponent c) {
        int count = Math.min(pane.getTabCount(), tabBounds.length);
        int selected = pane.getSelectedIndex();
        Rectangle area = getTabArea();
        Color shadow = UIManager.getColor("TabbedPane.darkShadow");
        g.setColor(shadow != null ? shadow : Color.gray);
        // The base line runs along the row's edge that faces the content.
        int line = pane.getTabPlacement() == BOTTOM ? area.y : area.y + area.height - 1;
        g.drawLine(area.x, line, area.x + area.width - 1, line);
        // The selected tab is painted last, so neither its outline nor the gap it opens in the
        // base line is covered.
        for (int i = 0; i < count; i++)
            if (i != selected)
                paintTab(g, i, false);
        if (selected >= 0 && selected < count)
            paintTab(g, selected, true);
    }

    private void paintTab(Graphics g, int index, boolean isSelected) {
        Rectangle tab = tabBounds[index];
        // A tab squeezed to zero width isn't drawn.
        if (tab.width <= 0)
            return;
        Color background = isSelected ? UIManager.getColor("TabbedPane.selected") : pane.getBackgroundAt(index);
        g.setColor(background != null ? background : pane.getBackground());
        g.fillRect(tab.x, tab.y, tab.width, tab.height);
        g.setColor(Color.gray);
        g.drawRect(tab.x, tab.y, tab.width - 1, tab.height - 1);
        if (isSelected) {
            // Redraws the content-facing edge in the pane's background, joining the selected tab
            // to the content.
            g.setColor(pane.getBackground());
            int edge = pane.getTabPlacement() == BOTTOM ? tab.y : tab.y + tab.height - 1;
            g.drawLine(tab.x + 1, edge, tab.x + tab.width - 2, edge);
        }
        Rectangle close = closeRect(index);
        // The icon and title are clipped to the space left of the close mark, after a half-padding
        // inset.
        Graphics content = g.create(tab.x + padding / 2, tab.y, Math.max(0, close.x - tab.x - padding / 2), tab.height);
        FontMetrics metrics = loadFontMetrics();
        int x = 0;
        Icon icon = pane.getIconAt(index);
        if (icon != null) {
            icon.paintIcon(pane, content, 0, (tab.height - icon.getIconHeight()) / 2);
            x += icon.getIconWidth() + 4;
        }
        String title = pane.getTitleAt(index);
        View view = htmlView(index, title);
        content.setFont(pane.getFont());
        content.setColor(pane.isEnabledAt(index) ? pane.getForegroundAt(index) : Color.gray);
        // An HTML view is painted in a box one font line high. A plain title gets its baseline
        // centred, so height 22, ascent 12 and descent 4 give 15, and its mnemonic is underlined.
        if (view != null)
            view.paint(content, new Rectangle(x, (tab.height - metrics.getHeight()) / 2, (int) view.getPreferredSpan(View.X_AXIS), metrics.getHeight()));
        else if (title != null)
            BasicGraphicsUtils.drawStringUnderlineCharAt(content, title, pane.getDisplayedMnemonicIndexAt(index), x,
                    (tab.height + metrics.getAscent() - metrics.getDescent()) / 2);
        // The focus rectangle appears only on the selected tab, and only while the pane holds the
        // focus.
        if (isSelected && pane.hasFocus())
            BasicGraphicsUtils.drawDashedRect(content, 0, 2, Math.max(0, close.x - tab.x - padding / 2 - 1), tab.height - 4);
        content.dispose();
        // A tab so narrow that its close box starts at or before its left edge gets no close mark.
        if (close.x > tab.x) {
            boolean over = isSelected && overflowed;
            g.setColor(over ? (pressing ? Color.red.darker() : Color.red) : Color.darkGray);
            g.drawLine(close.x, close.y, close.x + close.width - 1, close.y + close.height - 1);
            g.drawLine(close.x, close.y + close.height - 1, close.x + close.width - 1, close.y);
        }
    }
}
