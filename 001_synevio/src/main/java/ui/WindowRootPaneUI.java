/*
 * Takes over MetalRootPaneUI's window decorations: for a root pane with a decoration style, it
 * installs a border chosen by that style, a DialogPanel title pane in the layered pane, a single
 * mouse handler shared by the root pane and the title pane, and a RootPaneLayout, keeping the
 * previous layout so it can be restored. installDecorations and uninstallDecorations run these
 * steps in mirrored order. propertyChange rebuilds the decorations for one watched property and
 * re-registers the listeners for the other. Static accessors expose the title pane, root pane,
 * window, cursor and size table to cooperating classes.
 */
package ui;

import synevio.DecoratedRootPane;

import java.awt.Cursor;
import java.awt.LayoutManager;
import java.awt.Window;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalRootPaneUI;

/**
 * Root pane UI based on MetalRootPaneUI that installs its own title pane, border, layout and mouse handling.
 */
public class WindowRootPaneUI extends MetalRootPaneUI {

    // Border keys indexed by window decoration style; index 0 is unused
    private static final String[] borderKeys = new String[]{
            null,
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * Captured in installListeners; it is cleared in uninstallDecorations after the window's
     * cursor is reset to the default.
     */
    private Window window;
    private JComponent titlePane;
    private MouseInputListener mouseHandler;
    private LayoutManager layoutManager;
    /**
     * The root pane's layout from before installLayout, which uninstallLayout puts back.
     */
    private LayoutManager savedLayout;
    private JRootPane rootPane;
    /**
     * Starts as the default cursor and is read and replaced only through the static
     * getResizeCursor and setCursor helpers.
     */
    private Cursor cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

    /**
     * Twenty-five entries, returned by getDecorationSizes as the same shared array, so a change
     * made by any caller is seen everywhere.
     */
    private static final int[] decorationSizes = new int[]{
            6, 6, 8, 7, 7, 6, 0, 0, 0, 7, 10, 0, 0, 0, 11, 4, 0, 0, 0, 5, 4, 4, 9, 5, 5
    };

    private static final String[] propertyNames = new String[]{
            decode(""),
            decode("")
    };

    /**
     * Same scheme as the spinner UI's decoder, with its own five-key cycle chosen by index modulo
     * 5.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 106;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public static ComponentUI createUI(JComponent c) {
        return new WindowRootPaneUI();
    }

    @Override
    public void installUI(JComponent c) {
        // This sets a global JDialog flag on every install, so it affects dialogs created
        // afterwards.
        JDialog.setDefaultLookAndFeelDecorated(false);
        rootPane = (JRootPane) c;
        int style = rootPane.getWindowDecorationStyle();
        if (style != JRootPane.NONE) {
            // style 9 is left without decorations here
            if (style != 9) {
                installDecorations(rootPane);
            }
        }
    }

    @Override
    public void uninstallUI(JComponent c) {
        try {
            // Exceptions from the base uninstall are ignored so that the decorations below are
            // still removed.
            super.uninstallUI(c);
        } catch (Exception e) {
            // swallow
        }

        uninstallDecorations(rootPane);

        // Clearing these fields makes the next install create a fresh layout and mouse handler.
        layoutManager = null;
        mouseHandler = null;
        rootPane = null;
    }

    void installBorder(JRootPane root) {
        int style = root.getWindowDecorationStyle();
        if (style != JRootPane.NONE) {
            // The style indexes borderKeys directly, so it must lie between 1 and 10.
            LookAndFeel.installBorder(root, borderKeys[style]);
        } else {
            LookAndFeel.uninstallBorder(root);
        }
    }

    private void clearBorder(JRootPane rootPane) {
        LookAndFeel.uninstallBorder(rootPane);
    }

    protected void installListeners(JRootPane root) {
        // With no window ancestor, listeners are installed only for a DecoratedRootPane.
        window = SwingUtilities.getWindowAncestor(root);
        if (window == null && !(root instanceof DecoratedRootPane))
            return;
        // The handler is created once and reused on later installs.
        if (mouseHandler == null) {
            mouseHandler = createMouseHandler(root);
        }

        root.addMouseListener(mouseHandler);
        root.addMouseMotionListener(mouseHandler);
        // This requires titlePane to be set already, which is why installDecorations calls
        // setTitlePane before installListeners.
        titlePane.addMouseListener(mouseHandler);
        titlePane.addMouseMotionListener(mouseHandler);
    }

    protected void uninstallListeners(JRootPane root) {
        // A null window marks that no listeners were registered by a windowed install.
        if (window == null)
            return;
        root.removeMouseListener(mouseHandler);
        root.removeMouseMotionListener(mouseHandler);
        if (titlePane == null)
            return;
        titlePane.removeMouseListener(mouseHandler);
        titlePane.removeMouseMotionListener(mouseHandler);
    }

    private void installLayout(JRootPane root) {
        if (layoutManager == null) {
            layoutManager = createLayout();
        }

        // Saving the current layout here is what lets uninstallLayout restore it.
        savedLayout = root.getLayout();
        root.setLayout(layoutManager);
    }

    private void uninstallLayout(JRootPane root) {
        if (savedLayout != null) {
            root.setLayout(savedLayout);
        }
        // Clearing the saved layout keeps a second uninstall from restoring it again.
        savedLayout = null;
    }

    private void installDecorations(JRootPane root) {
        // The border and title pane come first because installListeners attaches to the title pane
        // and the layout positions it.
        installBorder(root);
        JComponent titlePane = createTitlePane(root);

        setTitlePane(root, titlePane);
        installListeners(root);
        installLayout(root);
        if (window != null) {
            root.revalidate();
            root.repaint();
        }
    }

    private void uninstallDecorations(JRootPane root) {
        clearBorder(root);
        // Listeners come off before the title pane is set to null, while titlePane still refers to
        // the pane they were added to.
        uninstallListeners(root);
        setTitlePane(root, null);
        uninstallLayout(root);

        int style = root.getWindowDecorationStyle();
        if (style == JRootPane.NONE) {
            root.repaint();
            root.revalidate();
        }
        if (window != null)
            window.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        window = null;
    }

    private JComponent createTitlePane(JRootPane root) {
        int style = root.getWindowDecorationStyle();
        // The flag is true only for style 9, which reaches this point only through propertyChange,
        // because installUI skips that style.
        return new DialogPanel(root, (style == 9), this);
    }

    private MouseInputListener createMouseHandler(JRootPane root) {
        return new RootPaneMouseHandler(this, null);
    }

    private LayoutManager createLayout() {
        return new RootPaneLayout(null);
    }

    private void setTitlePane(JRootPane root, JComponent titlePane) {
        JLayeredPane layeredPane = root.getLayeredPane();
        JComponent oldTitlePane = getTitlePane();

        if (oldTitlePane != null) {
            oldTitlePane.setVisible(false);
            layeredPane.remove(oldTitlePane);
        }
        if (titlePane != null) {
            // The title pane goes into the frame-content layer of the layered pane, after any
            // previous title pane has been hidden and removed.
            layeredPane.add(titlePane, JLayeredPane.FRAME_CONTENT_LAYER);
            titlePane.setVisible(true);
        }
        this.titlePane = titlePane;
    }

    private JComponent getTitlePane() {
        return titlePane;
    }

    private JRootPane getRootPane() {
        return rootPane;
    }

    @Override
    public void propertyChange(PropertyChangeEvent pe) {
        super.propertyChange(pe);

        String propertyName = pe.getPropertyName();
        if (propertyName == null) {
            return;
        }

        // Any decoration change first removes everything, so old and new pieces never stay
        // installed together.
        if (propertyName.equals(propertyNames[1])) {
            JRootPane root = (JRootPane) pe.getSource();
            int style = root.getWindowDecorationStyle();

            // Rebuild the decorations for the new style
            uninstallDecorations(root);
            if (style != JRootPane.NONE) {
                installDecorations(root);
            }
        } else if (propertyName.equals(propertyNames[0])) {
            // Listeners are moved on the stored rootPane field, not the event source, and are
            // re-added only while a decoration style is set.
            uninstallListeners(rootPane);
            if (((JRootPane) pe.getSource()).getWindowDecorationStyle() != JRootPane.NONE) {
                installListeners(rootPane);
            }
        }
    }

    static JComponent getTitlePane(WindowRootPaneUI ui) {
        return ui.getTitlePane();
    }

    static JRootPane getRootPane(WindowRootPaneUI ui) {
        return ui.getRootPane();
    }

    static Window getWindowContent(WindowRootPaneUI ui) {
        return ui.window;
    }

    static Cursor getResizeCursor(WindowRootPaneUI ui) {
        return ui.cursor;
    }

    static void setCursor(WindowRootPaneUI ui, Cursor cursor) {
        ui.cursor = cursor;
    }

    static int[] getDecorationSizes() {
        return decorationSizes;
    }
}
