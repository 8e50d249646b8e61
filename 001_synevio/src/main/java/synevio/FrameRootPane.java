/*
 * Hosts one ChartContext panel and moves it between a docked internal frame and a floating
 * top-level window. addNotify and removeNotify attach and detach a property listener on a
 * JInternalFrame or JFrame parent, and addNotify records that parent's resizable flag. While
 * docked, syncBounds and setFrameBounds record the geometry, unregister the content and open a
 * dialog or frame, which getTopLevelAncestor then reports. setFrameVisible reverses this: it
 * disposes that window, rebuilds the content by its type and displays it with the saved bounds.
 * dockOrShow picks the direction from the current parent type.
 */
package synevio;

import java.applet.Applet;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JRootPane;

import synevio.strategyframe.ParamPanel;
import synevio.strategyframe.StrategyView;
import zenvolio.fast.ActionTarget;
import zenvolio.fast.ChartContext;
import zenvolio.fast.ParamsWindow;

public class FrameRootPane extends JRootPane implements Externalizable {

    private static final long serialVersionUID = 1L;

    /**
     * The hosted panel; for the recognized types setFrameVisible replaces it with a newly built
     * panel when docking back.
     */
    public ChartContext content;

    /**
     * The floating window while detached; set by setFrameBounds and set to null by setFrameVisible
     * after disposal.
     */
    public Window window;

    /**
     * Content location and size captured in setFrameBounds, read back in setFrameVisible as the
     * docked geometry.
     */
    Rectangle bounds;
    /**
     * Settings of the panel being replaced, saved before cleanup so the rebuilt panel can reuse
     * them.
     */
    ParamsWindow params;

    private PropertyChangeListener parentListener;
    private boolean resizable;

    public FrameRootPane(ChartContext content) {
        this.content = content;
    }

    /**
     * Only a JInternalFrame or JFrame parent gets the listener and has its resizable flag copied;
     * any other parent leaves both fields as they were.
     */
    public void addNotify() {
        super.addNotify();

        Container parent = getParent();
        boolean needsEnabledChangeListener = false;
        if (parent instanceof JInternalFrame) {
            needsEnabledChangeListener = true;
            resizable = ((JInternalFrame)parent).isResizable();
        } else if (parent instanceof JFrame) {
            needsEnabledChangeListener = true;
            resizable = ((JFrame)parent).isResizable();
        }

        if (needsEnabledChangeListener) {
            parentListener = new EnabledChangeListener(this);
            parent.addPropertyChangeListener(strings[1], parentListener);
        }
    }


    /**
     * Removes the listener under the same property key that addNotify used; the field is not
     * cleared, so a later addNotify simply replaces it.
     */
    public void removeNotify() {
        if (parentListener != null) {
            Container parent = getParent();
            assert parent != null;
            parent.removePropertyChangeListener(strings[1], parentListener);
        }

        super.removeNotify();
    }

    static void setResizable(FrameRootPane v, boolean b) {
        v.resizable = b;
    }

    /**
     * An ImageIcon gives its image directly; any other icon is painted at the origin into an image
     * sized to the icon and compatible with the default screen, and the graphics context is
     * disposed before returning.
     */
    static Image toImage(Icon icon) {
        if (icon instanceof ImageIcon) {
            return ((ImageIcon)icon).getImage();
        }

        int iw = icon.getIconWidth();
        int ih = icon.getIconHeight();
        GraphicsEnvironment ge =
                GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice gd = ge.getDefaultScreenDevice();
        GraphicsConfiguration gc = gd.getDefaultConfiguration();
        BufferedImage image = gc.createCompatibleImage(iw, ih);
        Graphics2D g = image.createGraphics();
        icon.paintIcon(null, g, 0, 0);
        g.dispose();
        return image;
    }

    public boolean isInInternalFrame() {
        return getParent() instanceof JInternalFrame;
    }

    /**
     * Only acts while docked: takes the parent's screen position and size and passes them to
     * setFrameBounds, which performs the detach.
     */
    public void syncBounds() {
        if (!isInInternalFrame()) {
            return;
        }

        ChartContext f = (ChartContext)getParent();

        Point loc = f.getLocationOnScreen();
        final Dimension size = f.getSize();

        Rectangle rectangle = new Rectangle(loc, size);
        setFrameBounds(rectangle);
    }

    /**
     * Detaches the content into a floating window; ignored unless docked.
     */
    public void setFrameBounds(Rectangle r) {
        if (!isInInternalFrame()) {
            return;
        }

        // bounds refers to the caller's rectangle, so filling in a zero height or width also
        // changes r; e.g. r = (100, 50, 0, 300) gets the content's size and keeps location 100,
        // 50.
        bounds = r;
        if (r.getSize().height == 0) {
            bounds.setSize(content.getSize());
        } else if (r.getSize().width == 0){
            bounds.setSize(content.getSize());
        }

        // closedRect keeps the requested screen rectangle for the new window, while bounds is
        // replaced by the content's own location and size for the later dock back.
        Rectangle closedRect = new Rectangle(bounds);
        bounds = new Rectangle(content.getLocation(), content.getSize());
        AppConfig.unregister(content);

        AppConfig.mainFrame.repaint();

        // A modal panel gets a dialog owned by its owner's window: a Frame owner yields
        // ClosableDialog and a Dialog owner EditorDialog. A non-modal panel gets a DialogFrame.
        if (content.frameSettings.modal) {
            JComponent parentFrame = (JComponent) content.owner;

            // Without an owner the method stops here, after the content was already unregistered
            // and with no window created.
            if (parentFrame == null) {
                return;
            }
            // Because the settings object now reads non-modal, a later detach with the same
            // settings takes the DialogFrame path.
            content.frameSettings.modal = false;

            // The cast requires the owner's root pane to be a FrameRootPane, whose window field
            // gives the owning top-level window.
            Window frame = ((FrameRootPane) parentFrame.getRootPane()).window;

            if (frame instanceof Frame) {
                this.window = new ClosableDialog(this, (Frame) frame, content.getTitle());
            } else if (frame instanceof Dialog) {
                this.window = new EditorDialog(this, (Dialog)frame, content.getTitle());
            }
        } else {
            this.window = new DialogFrame(this, content.getTitle());
        }

        // The detached state and screen geometry are stored in the panel's settings so they match
        // the new window.
        this.window.setBounds(closedRect);
        content.frameSettings.attached = false;
        content.frameSettings.screenLocation = closedRect.getLocation();
        content.frameSettings.screenSize = closedRect.getSize();

        AppConfig.register(this.window);

        Icon icon = content.getFrameIcon();

        if (icon != null) {
            this.window.setIconImage(toImage(icon));
        }

        this.window.setVisible(true);
        if (this.window != null) {
            this.window.repaint();
        }
    }

    public void showFrame() {
        setFrameVisible(true);
    }

    /**
     * Docks back a floating panel and is ignored while docked; window must be non-null here
     * because it is disposed unconditionally.
     */
    public void setFrameVisible(boolean visible) {

        if (isInInternalFrame()) return;

        AppConfig.unregister(window);
        window.dispose();
        window = null;
        // Settings are taken before cleanup so the rebuilt panel can inherit them.
        params = content.frameSettings;

        content.cleanup();

        // Each recognized panel type is rebuilt from its own model or state with a null second
        // argument; an unrecognized type keeps the same content object.
        if (content instanceof QuotePanel) {
            content = QuotePanel.create(((QuotePanel) content).model, null);
        } else if (content instanceof ActionTarget) {
            content = ActionTarget.create(((ActionTarget) content).model, null);
        } else if (content instanceof TradeWindow) {
            content = TradeWindow.showWindow(((TradeWindow) content).windowState, null);
        } else if (content instanceof AccountPositionsFrame) {
            content = new AccountPositionsFrame(((AccountPositionsFrame) content).settings, null);
        } else if (content instanceof StrategyView) {
            StrategyView strategyDialog = (StrategyView)content;
            content = new StrategyView(strategyDialog.getTypeType(),
                    strategyDialog.getStratType(),
                    strategyDialog.strategyId,
                    strategyDialog.getValues(),
                    strategyDialog.callback,
                    strategyDialog.owner, strategyDialog.existing, null);
            // The saved settings get the geometry captured at detach, the requested visibility,
            // the attached flag and no centering.
            params.location = bounds.getLocation();
            params.size = bounds.getSize();
            params.visible = visible;
            params.attached = true;
            params.centerToParent = false;
            strategyDialog.frameSettings = params;
        } else if (content instanceof ParamPanel) {
            content = new ParamPanel();
            params.location = bounds.getLocation();
            params.size = bounds.getSize();
            params.visible = visible;
            params.attached = true;
            params.centerToParent = false;
            ((ParamPanel) content).frameSettings = params;
        } else if (content instanceof AlertWindow) {
            // The alert settings are carried across the rebuild, and the layout is built only
            // after both settings objects are in place.
            ParamsDialog _settings = ((AlertWindow) content).settings;
            content = new AlertWindow();
            ((AlertWindow) content).settings = _settings;

            params.location = bounds.getLocation();
            params.size = bounds.getSize();
            params.visible = visible;
            params.attached = true;
            params.centerToParent = false;
            ((AlertWindow) content).frameSettings = params;
            ((AlertWindow) content).buildLayout();
        }

        // This local hides the params field and reads the settings of the panel now in content,
        // which are marked attached with the stored geometry before display.
        ParamsWindow params = content.frameSettings;
        params.visible = visible;
        params.attached = true;
        params.location = bounds.getLocation();
        params.size = bounds.getSize();
        content.display();
    }

    /**
     * Returns false after detaching a docked panel and true otherwise; a JFrame parent triggers
     * showFrame, and any other parent does nothing.
     */
    public boolean dockOrShow() {
        Container parent = getParent();

        if (parent instanceof JInternalFrame) {
            syncBounds();
            return false;
        }

        if (parent instanceof JFrame) {
            showFrame();
            return true;
        }

        return true;
    }

    /**
     * Serialization writes and reads no state; both methods only print one of the decoded strings.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        System.out.println(strings[2]);
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        System.out.println(strings[0]);
    }

    /**
     * While floating, the detached window is reported; otherwise parents are walked up to the
     * first Window or Applet, giving null if none is found.
     */
    public Container getTopLevelAncestor() {
        if (window != null) {
            return window;
        }

        Container p = this;
        for(; p != null; p = p.getParent()){
            if(p instanceof Window || p instanceof Applet){
                break;
            }
        }

        return p;
    }

    /**
     * Decoded once at class load; entry 1 is the property name for the parent listener, and
     * entries 0 and 2 are printed during serialization.
     */
    private static final String[] strings;
    static {
        String[] s = new String[3];
        int i = 0;
        s[i++] = decode("");    // 0
        s[i++] = decode("");    // 1
        s[i++] = decode("");    // 2
        strings = s;
    }

    // strings are stored XOR-masked with a repeating five-step key
    private static String decode(String masked) {
        // Each character is XORed with the key chosen by its index mod 5, e.g. index 7 uses the
        // key of case 2. XOR is its own inverse, so the same routine masks and unmasks, and the
        // result is interned.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 98;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
