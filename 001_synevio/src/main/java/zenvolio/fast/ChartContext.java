package zenvolio.fast;

import synevio.AppConfig;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.apache.log4j.Logger;

/**
 * Base of the program's internal frames. The frame is built from its saved
 * {@link ParamsWindow} state ({@link #frameSettings}), shown on the desktop of the
 * main window with {@link #display()}, and writes its geometry back to the state with
 * {@link #saveState()} before the workspace is saved.
 */
public class ChartContext extends JInternalFrame implements InternalFrameListener, ComponentListener, Externalizable {

    private static final long serialVersionUID = 1L;

    // obfuscator flags
    public static boolean flag;
    public static boolean enabled;
    public static boolean flipped;
    public static boolean pending;
    public static boolean toggled;
    public static boolean stateFlag;
    public static boolean paintToggle;
    public static boolean bypassChecks;

    public static final Cursor busyCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    public static final Cursor waitCursor = Cursor.getDefaultCursor();
    public static final Cursor cursor = Cursor.getDefaultCursor();
    public static final Cursor GLASS_PANE_CURSOR = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);

    public ParamsWindow frameSettings;
    public Component owner;
    protected Logger logger = Logger.getLogger(getClass());
    public final ActionListener okListener = e -> onOk(e);
    public final ActionListener cancelListener = new ForwardingAction(this);
    private transient SecondaryLoop modalLoop;
    /** Whether a popup opened in the frame is closed when the frame moves. */
    public boolean bindsPopup = true;
    private transient HostBinding binding;

    public ChartContext() {
        this(new ParamsWindow(), null);
    }

    public ChartContext(Component owner, String title) {
        this(new ParamsWindow(title), owner);
    }

    public ChartContext(ParamsWindow settings, Component owner) {
        super(settings.title, settings.resizable, settings.closeable, settings.maximizable, settings.iconifiable);
        this.frameSettings = settings;
        this.owner = owner;
        addInternalFrameListener(this);
        addComponentListener(this);
        initSettings();
        buildUi();
    }

    /** Hook: reads the subclass state out of {@link #frameSettings}. */
    public void initSettings() {
    }

    /** Hook: builds the contents of the frame. */
    public void buildUi() {
    }

    /** Applies the flags of the state to the frame. */
    public void configureWindow() {
        setTitle(frameSettings.title);
        setResizable(frameSettings.resizable);
        setClosable(frameSettings.closeable);
        setMaximizable(frameSettings.maximizable);
        setIconifiable(frameSettings.iconifiable);
    }

    /** Puts the frame on the desktop of the main window as its state says; a modal frame is shown and waited for. */
    public void display() {
        configureWindow();
        JDesktopPane desktop = owner instanceof JDesktopPane ? (JDesktopPane) owner : AppConfig.desktop;
        if (getParent() == null && desktop != null) {
            desktop.add(this);
        }
        AppConfig.register(this);
        Dimension size = frameSettings.size != null ? frameSettings.size : getPreferredSize();
        setSize(size);
        if (frameSettings.centerToParent && getParent() != null) {
            Dimension d = getParent().getSize();
            setLocation(Math.max(0, (d.width - size.width) / 2), Math.max(0, (d.height - size.height) / 2));
        } else if (frameSettings.location != null) {
            setLocation(frameSettings.location);
        }
        if (!frameSettings.visible && !frameSettings.modal) {
            return;
        }
        setVisible(true);
        try {
            setIcon(frameSettings.iconized);
            setMaximum(frameSettings.maximized);
            setSelected(true);
        } catch (PropertyVetoException e) {
            e.printStackTrace();
        }
        if (frameSettings.modal && modalLoop == null) {
            modalLoop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
            modalLoop.enter();
        }
    }

    /** Shows or hides the frame and ticks its menu item. */
    public void setFrameVisible(boolean visible) {
        frameSettings.visible = visible;
        if (visible && (getParent() == null || !isVisible())) {
            display();
        } else if (!visible) {
            setVisible(false);
        }
        JMenuItem item = getMenuItem();
        if (item != null) {
            item.setSelected(visible);
        }
    }

    /** Hook: the frame is docked again after it was a window of its own. */
    public void cleanup() {
    }

    /** Hook: the menu item of the main window that shows this frame. */
    public JMenuItem getMenuItem() {
        return null;
    }

    /** Hook: the frame is closed. */
    public void onDispose() {
    }

    /** Hook: forgets the single instance of the frame's class. */
    public void clearInstance() {
    }

    /** Hook: shows the frame's data anew. */
    public void refresh() {
    }

    /** Hook: applies the font chosen in the options. */
    public void applyFont(Font font) {
    }

    protected void onOk(ActionEvent event) {
        close();
    }

    protected void onCancel(ActionEvent event) {
        close();
    }

    private void close() {
        try {
            setClosed(true);
        } catch (PropertyVetoException e) {
            e.printStackTrace();
        }
    }

    /** Writes the frame's geometry into its state before the workspace is saved. */
    public void saveState() {
        saveLayout();
    }

    public void saveLayout() {
        frameSettings.title = getTitle();
        frameSettings.iconized = isIcon();
        frameSettings.maximized = isMaximum();
        frameSettings.selected = isSelected();
        frameSettings.visible = isVisible();
        frameSettings.setBounds(getNormalBounds());
    }

    public void restoreLayout() {
        setBounds(frameSettings.getBounds());
    }

    /** Keeps the binding of an open popup until the popup closes or the frame moves. */
    public void addBinding(HostBinding b) {
        removeBinding();
        binding = b;
        addComponentListener(b);
    }

    public void removeBinding() {
        if (binding != null)
            removeComponentListener(binding);
        binding = null;
    }

    /** Hands the handler the key events of the frame while it is the selected one. */
    public void addKeyHandler(synevio.KeyHandler handler) {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(e -> {
            if (isSelected())
                handler.handleKey(e);
            return false;
        });
    }

    /** Gives the keyboard focus to the frame's contents. */
    public void focusChart() {
        requestFocusInWindow();
    }

    public static int indexOf(double value, double[] values) {
        return ParamsInputPanel.indexOfValue(value, values);
    }

    /** A mouse move over the busy glass pane stops there. */
    public static void handleMouse(ChartContext frame, MouseEvent e) {
        e.consume();
    }

    /** Shows the move cursor over the frame while one of its tabs is dragged. */
    public static void beginTabDrag(ChartContext frame) {
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
    }

    public static void endTabDrag(ChartContext frame) {
        frame.setCursor(null);
    }

    @Override
    public void internalFrameOpened(InternalFrameEvent e) {
    }

    @Override
    public void internalFrameClosing(InternalFrameEvent e) {
        saveState();
    }

    @Override
    public void internalFrameClosed(InternalFrameEvent e) {
        AppConfig.unregister(this);
        JMenuItem item = getMenuItem();
        if (item != null) {
            item.setSelected(false);
        }
        if (modalLoop != null) {
            modalLoop.exit();
        }
        onDispose();
        clearInstance();
    }

    @Override
    public void internalFrameIconified(InternalFrameEvent e) {
    }

    @Override
    public void internalFrameDeiconified(InternalFrameEvent e) {
    }

    @Override
    public void internalFrameActivated(InternalFrameEvent e) {
    }

    @Override
    public void internalFrameDeactivated(InternalFrameEvent e) {
    }

    @Override
    public void componentResized(ComponentEvent e) {
    }

    @Override
    public void componentMoved(ComponentEvent e) {
    }

    @Override
    public void componentShown(ComponentEvent e) {
        JMenuItem item = getMenuItem();
        if (item != null) {
            item.setSelected(true);
        }
    }

    @Override
    public void componentHidden(ComponentEvent e) {
        JMenuItem item = getMenuItem();
        if (item != null) {
            item.setSelected(false);
        }
        if (modalLoop != null) {
            modalLoop.exit();
            modalLoop = null;
        }
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        saveState();
        out.writeLong(1);
        out.writeObject(frameSettings);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        in.readLong();
        frameSettings = (ParamsWindow) in.readObject();
    }
}
