/*
 * Draws a window title bar and acts on its buttons. The constructor always adds a close button,
 * and for the frame decoration style (or style 9) also a maximize/restore toggle and an iconify
 * button, all laid out by TitleBarLayout. addNotify records the enclosing window and sets the
 * toggle from the frame's state. Painting fills the active or inactive background and draws the
 * title clipped away from the buttons. Static helpers close, iconify, maximize or restore through
 * the frame's extended state, and applyExtendedState keeps the cached state and the toggle's
 * action and icon in step.
 */
package ui;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The title bar that WindowRootPaneUI puts on a decorated window: the title,
 * and the close, maximize/restore and iconify buttons.
 */
public class DialogPanel extends JComponent {
    private static final long serialVersionUID = 1L;
    private JRootPane rootPane;
    private Window window;
    private JButton closeButton;
    private JButton toggleButton;
    private JButton iconifyButton;
    private Action restoreAction;
    private Action maximizeAction;
    /**
     * Width kept clear of the title text, set by setBorders.
     */
    private int buttonsWidth;
    /**
     * -1 until the first applyExtendedState stores a real state.
     */
    private int state = -1;

    public DialogPanel(JRootPane root, boolean small, WindowRootPaneUI ui) {
        this.rootPane = root;
        // Falls back to the root pane's font when the look and feel has no title font.
        Font font = UIManager.getFont("InternalFrame.titleFont");
        setFont(font != null ? font : root.getFont());
        closeButton = createButton(new LocalizedAction(this), UIManager.getIcon("InternalFrame.closeIcon"));
        add(closeButton);
        int style = root.getWindowDecorationStyle();
        // Other decoration styles get only the close button, so toggleButton and iconifyButton
        // stay null.
        if (style == JRootPane.FRAME || style == 9) {
            restoreAction = new MenuAction(this);
            maximizeAction = new EditorAction(this);
            toggleButton = createButton(maximizeAction, UIManager.getIcon("InternalFrame.maximizeIcon"));
            iconifyButton = createButton(new ComponentAction(this), UIManager.getIcon("InternalFrame.iconifyIcon"));
            add(toggleButton);
            add(iconifyButton);
        }
        setLayout(new TitleBarLayout(this));
    }

    private static JButton createButton(Action action, Icon icon) {
        JButton button = new JButton(action);
        // The action's name is not shown as text; the icon alone labels the button.
        button.setHideActionText(true);
        button.setIcon(icon);
        // Clicking a title button leaves keyboard focus where it was in the window.
        button.setFocusable(false);
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        return button;
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // The window is known only once the bar is in a hierarchy; removeNotify clears it again.
        window = SwingUtilities.getWindowAncestor(this);
        Frame frame = findFrame(this);
        // Forced refresh; with no frame the state is taken as 0, normal.
        applyExtendedState(this, frame != null ? frame.getExtendedState() : 0, true);
    }

    @Override
    public void removeNotify() {
        super.removeNotify();
        window = null;
    }

    @Override
    protected void paintComponent(Graphics g) {
        // With no window the bar paints as active.
        boolean active = window == null || window.isActive();
        g.setColor(active ? MetalLookAndFeel.getWindowTitleBackground()
                : MetalLookAndFeel.getWindowTitleInactiveBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        // Only a Frame or Dialog has a title; otherwise just the background is painted.
        String title = window instanceof Frame ? ((Frame) window).getTitle()
                : window instanceof Dialog ? ((Dialog) window).getTitle() : null;
        if (title == null)
            return;
        g.setColor(active ? MetalLookAndFeel.getWindowTitleForeground()
                : MetalLookAndFeel.getWindowTitleInactiveForeground());
        g.setFont(getFont());
        FontMetrics metrics = g.getFontMetrics();
        boolean ltr = getComponentOrientation().isLeftToRight();
        // Right to left, a bar 300 wide with a title 100 wide puts the text at x 195.
        int x = ltr ? 5 : getWidth() - 5 - metrics.stringWidth(title);
        // With width 300 and buttonsWidth 60, the clip spans x 0 to 240 left to right, or 60 to
        // 300 right to left.
        g.clipRect(ltr ? 0 : buttonsWidth, 0, getWidth() - buttonsWidth, getHeight());
        // Centres the text vertically: height 24, ascent 12, descent 3 gives baseline 16.
        g.drawString(title, x, (getHeight() + metrics.getAscent() - metrics.getDescent()) / 2);
    }

    static Frame findFrame(DialogPanel panel) {
        return panel.window instanceof Frame ? (Frame) panel.window : null;
    }

    /** Shows maximize or restore on the toggle button for the frame's state. */
    static void applyExtendedState(DialogPanel panel, int state, boolean updateRegardless) {
        // An unchanged state is skipped unless the caller forces the update.
        if (panel.state == state && !updateRegardless)
            return;
        Frame frame = findFrame(panel);
        if (frame != null && panel.toggleButton != null) {
            // Both bits must be set; a frame maximized in one direction only shows maximize.
            boolean maximized = (state & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH;
            panel.toggleButton.setAction(maximized ? panel.restoreAction : panel.maximizeAction);
            panel.toggleButton.setIcon(UIManager.getIcon(maximized ? "InternalFrame.minimizeIcon" : "InternalFrame.maximizeIcon"));
            // A frame that can't be resized can't be maximized or restored from this button.
            panel.toggleButton.setEnabled(frame.isResizable());
        }
        // Stored even without a frame or toggle, so later actions read the latest state.
        panel.state = state;
    }

    static void refreshLayout(DialogPanel panel) {
        applyExtendedState(panel, panel.state, true);
    }

    /** Closes the window. */
    static void handleAction(DialogPanel panel) {
        if (panel.window != null)
            panel.window.dispatchEvent(new WindowEvent(panel.window, WindowEvent.WINDOW_CLOSING));
    }

    /** Iconifies the frame. */
    static void runAction(DialogPanel panel) {
        Frame frame = findFrame(panel);
        if (frame != null)
            frame.setExtendedState(panel.state | Frame.ICONIFIED);
    }

    /** Restores the frame from maximized or iconified. */
    static void restoreAction(DialogPanel panel) {
        Frame frame = findFrame(panel);
        if (frame == null)
            return;
        if ((panel.state & Frame.ICONIFIED) != 0)
            frame.setExtendedState(panel.state & ~Frame.ICONIFIED);
        else
            frame.setExtendedState(panel.state & ~Frame.MAXIMIZED_BOTH);
        // Reads back what the frame actually applied, which may differ from the request.
        applyExtendedState(panel, frame.getExtendedState(), false);
    }

    /** Maximizes the frame. */
    static void triggerAction(DialogPanel panel) {
        Frame frame = findFrame(panel);
        if (frame == null)
            return;
        // Normal state 0 becomes 6, both directions maximized.
        frame.setExtendedState(panel.state | Frame.MAXIMIZED_BOTH);
        applyExtendedState(panel, frame.getExtendedState(), false);
    }

    static Component getTitleComponent(DialogPanel panel) {
        return panel.rootPane;
    }

    static int getDecorationStyle(DialogPanel panel) {
        return panel.rootPane.getWindowDecorationStyle();
    }

    static Window getWindow(DialogPanel panel) {
        return panel.window;
    }

    static JButton getIconButton(DialogPanel panel) {
        return panel.closeButton;
    }

    /** The title bar has no window menu: the names of its actions are hidden strings. */
    static JMenuBar getMenuBar(DialogPanel panel) {
        return null;
    }

    static JButton getToggle(DialogPanel panel) {
        return panel.toggleButton;
    }

    static JButton getClose(DialogPanel panel) {
        return panel.iconifyButton;
    }

    static void setBorders(DialogPanel panel, int buttonsWidth) {
        panel.buttonsWidth = buttonsWidth;
    }
}
