/*
 * Paints a combo box's closed face as a button: a white or disabled-colour field, an arrow image
 * at the right edge chosen by the button's state, and the combo's selected item drawn by the
 * combo's own list cell renderer through a shared CellRendererPane. The package-private
 * constructor sets the model and colours; the public constructors chain to it and then attach the
 * combo, icon, renderer pane and list. paintComponent reads comboBox, rendererPane and list, so it
 * relies on those having been passed to a public constructor. The arrow painter is created lazily
 * and cached, and its size sets the field width, arrow position and text width.
 */
package ui;

import synevio.types.Utils;
import synevio.utils.ResourceLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

public class ComboBoxButton extends JButton {
    protected JList list;
    protected JComboBox comboBox;
    protected CellRendererPane rendererPane;
    protected Icon dropIcon;
    /**
     * When true, paintComponent draws the field and arrow but skips rendering the selected item.
     */
    protected boolean inPopup = false;
    BufferedImage blankImage;
    /**
     * Turns the model's enabled, pressed-or-selected and rollover flags into the state index
     * handed to the arrow painter.
     */
    ButtonStateResolver style = new ButtonStateResolver();
    ArrowPainter arrowIcon;

    public final Icon getDropIcon() {
        return dropIcon;
    }

    public final void setInPopup(boolean inPopup) {
        this.inPopup = inPopup;
    }


    ComboBoxButton() {
        super("");
        // Replaces the default button model before anything reads it, so every later
        // isArmed/isPressed/isRollover check in painting goes through this model.
        setModel(new ArmableButtonModel(this));
        setBackground(UIManager.getColor(strings[8]));
        setForeground(UIManager.getColor(strings[7]));

        ImageIcon icn = ResourceLoader.loadIcon(strings[6]);
        // The loaded icon is painted at 0,0 into a 2x2 image, so only its top-left 2x2 pixels end
        // up in blankImage.
        blankImage = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
        icn.paintIcon(this, blankImage.getGraphics(), 0, 0);
    }

    public ComboBoxButton(JComboBox cb, Icon i, CellRendererPane pane, JList list) {
        this();

        comboBox = cb;
        dropIcon = i;
        rendererPane = pane;
        this.list = list;

        // The combo's enabled flag is copied once here; later changes to the combo are not
        // followed by this button's own enabled flag.
        setEnabled(comboBox.isEnabled());
    }

    public ComboBoxButton(JComboBox cb, Icon i, boolean inPopup, CellRendererPane pane, JList list) {
        this(cb, i, pane, list);
        // Assigned after the chained constructor runs, so it overrides the false default.
        this.inPopup = inPopup;
    }

    public void paintBorder(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        if (Utils.isWindowsOS())
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);

        // d is the corner radius. For a 100x20 button the top edge runs from x 0 to 96, the corner
        // arcs start at x 92 with size 7x8, and the right edge runs at x 99 from y 4 to y 16.
        final int d = 4, dx = 0, dy = 0;

        g.setColor(Color.gray);

        g.drawLine(dx, dy + getHeight(), dx, dy);

        g.drawLine(dx, dy, dx + getWidth() - d, dy);
        // Starts at 90 degrees and sweeps -90, giving the top-right quarter circle; the arc below
        // starts at 0 and sweeps -90, giving the bottom-right quarter.
        g.drawArc(dx + getWidth() - d * 2, dy, 2 * d - 1, 2 * d, 90, -90);

        g.drawLine(dx + getWidth() - 1, dy + d, dx + getWidth() - 1, dy + getHeight() - d);
        g.drawArc(dx + getWidth() - d * 2, dy + getHeight() - 2 * d - 1, 2 * d - 1, 2 * d, 0, -90);

        g.drawLine(dx, dy + getHeight() - 1, dx + getWidth() - d, dy + getHeight() - 1);

    }

    public void paintChildren(Graphics graphics) {
        super.paintChildren(graphics);
    }


    public void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;

        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        if (Utils.isWindowsOS())
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);

        // The hints are set again after super.paintComponent, so the drawing below does not depend
        // on the state the superclass painting leaves on this Graphics.
        super.paintComponent(g);

        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        if (Utils.isWindowsOS())
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
        if (comboBox.isEnabled()) {
            g.setColor(Color.white);
        } else {
            g.setColor(UIManager.getColor(strings[5]));
        }
        // Leaves the rightmost arrow-width column unfilled for the arrow painted next.
        g.fillRect(0, 0, this.getWidth() - getArrowIcon().getWidth(), getHeight());

        boolean leftToRight = this.getComponentOrientation().isLeftToRight();

        // Pressed or selected counts only while the model is armed, so a press dragged off the
        // button paints as not pressed.
        int state = style.stateIndexOf(model.isEnabled(), model.isArmed() ? model.isPressed() | model.isSelected() : false, model.isRollover());

        getModel();
        // Centres the arrow vertically, then lifts it 2 pixels; the paint height below adds 4 to
        // match. For a 22-pixel button and a 14-pixel arrow the offset is (22 - 14) / 2 - 2 = 2.
        int offest = (getHeight() - getArrowIcon().getHeight()) / 2 - 2;

        getArrowIcon().paint(g,
                state,
                this.getWidth() - getArrowIcon().getWidth(),
                offest,
                getArrowIcon().getWidth() + 1,
                getArrowIcon().getHeight() + 4);

        // A 4-pixel left inset keeps the rendered item off the left border; the other insets are
        // zero.
        Insets insets = new Insets(0, 4, 0, 0);
        int width = (getWidth() - (insets.left + insets.right));
        int height = (getHeight() - (insets.top + insets.bottom));
        // Returning here skips only the item; the field and arrow are already painted.
        if (height <= 0 || width <= 0) return;

        int x = insets.left;
        int y = insets.top;

        int arrowWidth = getArrowIcon().getWidth();
        JComponent jc = null;
        boolean flag = false;
        boolean op = false;
        Component c = null;
        if (!inPopup && comboBox != null) {
            ListCellRenderer renderer = comboBox.getRenderer();
            boolean renderPressed = getModel().isPressed();
            // Index -1 is the Swing convention for the combo's display area rather than a list
            // row, and the pressed state is passed as the renderer's isSelected flag.
            c = renderer.getListCellRendererComponent(list, comboBox.getSelectedItem(), -1, renderPressed, false);
            c.setFont(rendererPane.getFont());

            // Colours are picked in priority order: pressed, then disabled, then focused with the
            // popup closed, then the combo's own colours.
            if (model.isArmed() && model.isPressed()) {
                if (isOpaque()) {
                    c.setBackground(UIManager.getColor(strings[4]));
                }
                c.setForeground(comboBox.getForeground());
            } else if (!comboBox.isEnabled()) {
                if (isOpaque()) {
                    c.setBackground(UIManager.getColor(strings[5]));
                }

                c.setForeground(UIManager.getColor(strings[3]));
            } else if (comboBox.hasFocus() && !comboBox.isPopupVisible()) {
                c.setForeground(UIManager.getColor(strings[2]));
                c.setBackground(UIManager.getColor(strings[1]));
                // The focused highlight needs an opaque renderer for its background to show; the
                // old opacity is saved so it can be restored after painting.
                if (c instanceof JComponent) {
                    flag = true;
                    jc = (JComponent) c;
                    op = jc.isOpaque();
                    jc.setOpaque(true);
                }
            } else {
                c.setForeground(comboBox.getForeground());
                c.setBackground(comboBox.getBackground());
            }

            // In every other case the renderer is made transparent so the white or disabled field
            // shows through behind the text.
            if (!flag) {
                if (c instanceof JComponent) {
                    flag = true;
                    jc = (JComponent) c;
                    op = jc.isOpaque();
                    jc.setOpaque(false);
                }
            }
            // Because insets.right is 0, the item gets the full width less the 4-pixel inset and
            // the arrow column.
            int w = width - (insets.right + arrowWidth);
            boolean newPanel = false;

            if (c instanceof JPanel) {

                // For a JPanel renderer the pane is told to validate it first, so the panel's
                // children are laid out before they are painted.
                newPanel = true;
            }
            if (leftToRight) {
                rendererPane.paintComponent(g, c, this, x, y, w, height, newPanel);
            } else {
                // Right-to-left orientation shifts the item right by the arrow width.
                rendererPane.paintComponent(g, c, this, x + arrowWidth, y, w, height, newPanel);
            }
        }

        if (flag) {
            // Renderer components are shared across cells, so the opacity saved earlier is put
            // back to leave the renderer unchanged for its other users.
            jc.setOpaque(op);
        }
    }

    public ArrowPainter getArrowIcon() {
        if (arrowIcon == null)
            arrowIcon = new ArrowPainter(strings[0], 4, 0);
        return arrowIcon;
    }

    /**
     * Read by index: entries 1 to 5, 7 and 8 go to UIManager.getColor, entry 6 to
     * ResourceLoader.loadIcon, and entry 0 to the ArrowPainter.
     */
    private static final String[] strings;

    // the strings are stored XOR-encoded with a five-character key
    static {
        String[] strs = {"", "", "", "", "", "", "", "", ""};
        for (int n = 0; n < strs.length; n++) {
            char[] ca = strs[n].toCharArray();
            for (int m = 0; m < ca.length; m++) {
                int num;
                switch ((m % 5)) {
                    case 0:
                        num = 22;
                        break;
                    case 1:
                        num = 4;
                        break;
                    case 2:
                        num = 15;
                        break;
                    case 3:
                        num = 15;
                        break;
                    default:
                        num = 118;
                        break;
                }
                ca[m] = (char) (ca[m] ^ num);
            }
            strs[n] = new String(ca).intern();
        }
        strings = strs;
    }
}
