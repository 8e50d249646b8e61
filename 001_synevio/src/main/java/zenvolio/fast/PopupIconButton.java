/*
 * Builds a split button from a main JButton or JToggleButton plus a narrow arrow button that opens
 * a popup menu. Both main buttons share one icon set, and every icon setter pads its argument
 * through wrapIcon and applies it to both. The constructor creates the buttons, applies the
 * optional icons that are non-null, derives a grayscale disabled icon when none is supplied (flag
 * clear), attaches a PopupMenuToggle to the arrow and the menu, and lays the parts out
 * horizontally. Change listeners on all three buttons report model changes back to this component,
 * and syncButtonModels copies state from one model to another.
 */
package zenvolio.fast;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import ui.GrayscaleFilter;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;

public class PopupIconButton extends JComponent {

    private static final long serialVersionUID = 1L;

    /**
     * Reuses the plain icon as the selected icon, passes null rollover-selected and disabled
     * icons, and builds a non-toggle button.
     */
    public PopupIconButton(Icon icon, Icon pressedIcon, Icon rolloverIcon, ActionListener listener, JPopupMenu menu) {
        this(icon, icon, pressedIcon, rolloverIcon, null, null, listener, menu, false);
    }

    public PopupIconButton(Icon icon, Icon selectedIcon, Icon pressedIcon, Icon rolloverIcon, Icon rolloverSelectedIcon, Icon disabledIcon, ActionListener listener, JPopupMenu menu, boolean useToggle) {
        boolean enabled = ParamsInd.sEnabled;
        // Decides which main button is added to the layout; both are still created and given the
        // same icons.
        this.useToggle = useToggle;
        // Pixels of padding on each side of every wrapped icon; it is set before wrapIcon is first
        // called so the first padded icon already uses it.
        this.iconPadding = 4;
        PaddedIcon paddedIcon = this.wrapIcon(icon);
        this.button = new JButton(paddedIcon);
        this.toggleButton = new JToggleButton(paddedIcon);
        // Arrow width is fixed at 14 and its height follows the icon, so icon must be non-null
        // here.
        this.arrowButton = new FixedSizeButton(14, icon.getIconHeight());
        this.arrowButton.setPreferredSize(new Dimension(14, 0));
        this.setIcon(icon);
        // With the flag clear, next steps through the optional icons in turn and each non-null one
        // is applied; with the flag set none of them is applied.
        Icon next = pressedIcon;
        if (!enabled) {
            if (next != null) {
                this.setPressedIcon(pressedIcon);
            }
            next = selectedIcon;
        }
        if (!enabled) {
            if (next != null) {
                this.setSelectedIcon(selectedIcon);
            }
            next = rolloverIcon;
        }
        if (!enabled) {
            if (next != null) {
                this.setRolloverIcon(rolloverIcon);
            }
            next = rolloverSelectedIcon;
        }
        // If rolloverSelectedIcon is null, the rollover icon is used for the rollover-selected
        // state instead, when that one is non-null.
        rollover: {
            if (!enabled) {
                if (next != null) {
                    this.setRolloverSelectedIcon(rolloverSelectedIcon);
                    if (!enabled) {
                        next = disabledIcon;
                        break rollover;
                    }
                }
                next = rolloverIcon;
            }
            if (!enabled) {
                if (next != null) {
                    this.setRolloverSelectedIcon(rolloverIcon);
                }
                next = disabledIcon;
            }
        }
        // When next holds no disabled icon, a grayscale copy of the normal icon is installed
        // instead.
        if (next == null) {
            this.setGrayDisabledIcon(icon);
        } else {
            this.setDisabledIcon(disabledIcon);
            if (enabled) {
                this.setGrayDisabledIcon(icon);
            }
        }
        this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.button.setBorder(null);
        this.toggleButton.setBorder(null);
        // All three buttons carry the same client property set to TRUE, keyed by the string built
        // in the static block.
        this.button.putClientProperty(clientPropertyKey, Boolean.TRUE);
        this.toggleButton.putClientProperty(clientPropertyKey, Boolean.TRUE);
        this.arrowButton.putClientProperty(clientPropertyKey, Boolean.TRUE);
        this.button.setRolloverEnabled(true);
        this.toggleButton.setRolloverEnabled(true);
        this.setFont(AppContext2.getInstance().getFont(12));
        this.setActionListener(listener);
        this.popupMenu = menu;
        // One PopupMenuToggle instance listens to both the arrow button and the menu, so they act
        // on shared state.
        this.popupListener = new PopupMenuToggle(this);
        this.arrowButton.addActionListener(this.popupListener);
        // With the flag clear a null menu is tolerated; with it set the menu must be non-null.
        if (!enabled) {
            if (this.popupMenu != null) {
                this.popupMenu.addPopupMenuListener(this.popupListener);
            }
        } else {
            this.popupMenu.addPopupMenuListener(this.popupListener);
        }
        // Axis 0 is BoxLayout.X_AXIS, placing the main button to the left of the arrow.
        this.setLayout(new BoxLayout(this, 0));
        // Only one main button is added, chosen by useToggle; with the flag set neither is added
        // and only the arrow appears.
        if (!enabled) {
            if (this.useToggle) {
                this.add(this.toggleButton);
                if (enabled) {
                    this.add(this.button);
                }
            } else {
                this.add(this.button);
            }
        }
        this.add(this.arrowButton);
        this.validate();
        this.button.addChangeListener(new ButtonStateChangeListener(this));
        this.toggleButton.addChangeListener(new ModelChangeListener(this));
        this.arrowButton.addChangeListener(new ButtonStateListener(this));
    }

    public void reset() {
    }

    /**
     * With the flag clear, a non-null listener is wrapped in a separate PopupMenuActionListener
     * for each main button; a null listener leads to the popup listener being attached to both
     * main buttons instead.
     */
    protected void setActionListener(ActionListener actionListener) {
        boolean enabled = ParamsInd.sEnabled;
        this.listener = actionListener;
        if (!enabled) {
            if (this.listener != null) {
                this.button.addActionListener(new PopupMenuActionListener(this, this.listener));
                this.toggleButton.addActionListener(new PopupMenuActionListener(this, this.listener));
                if (!enabled) {
                    return;
                }
            }
            this.button.addActionListener(this.popupListener);
        }
        this.toggleButton.addActionListener(this.popupListener);
    }

    /**
     * Every call creates a new PaddedIcon with the same padding on all four sides.
     */
    public PaddedIcon wrapIcon(Icon icon) {
        return new PaddedIcon(icon, this.iconPadding, this.iconPadding, this.iconPadding, this.iconPadding);
    }

    public void setPressedIcon(Icon icon) {
        icon = this.wrapIcon(icon);
        this.button.setPressedIcon(icon);
        this.toggleButton.setPressedIcon(icon);
    }

    public void setIcon(Icon icon) {
        icon = this.wrapIcon(icon);
        this.button.setIcon(icon);
        this.toggleButton.setIcon(icon);
    }

    public void setRolloverIcon(Icon icon) {
        icon = this.wrapIcon(icon);
        this.button.setRolloverIcon(icon);
        this.toggleButton.setRolloverIcon(icon);
    }

    public void setRolloverSelectedIcon(Icon icon) {
        icon = this.wrapIcon(icon);
        this.button.setRolloverSelectedIcon(icon);
        this.toggleButton.setRolloverSelectedIcon(icon);
    }

    public void setSelectedIcon(Icon icon) {
        icon = this.wrapIcon(icon);
        this.button.setSelectedIcon(icon);
        this.toggleButton.setSelectedIcon(icon);
    }

    public void setDisabledIcon(Icon icon) {
        icon = this.wrapIcon(icon);
        this.button.setDisabledIcon(icon);
        this.toggleButton.setDisabledIcon(icon);
    }

    /**
     * Paints the icon into an image, filters it through GrayscaleFilter, and installs the padded
     * result as the disabled icon of both main buttons.
     */
    public void setGrayDisabledIcon(Icon icon) {
        Image image = this.toImage(icon);
        GrayscaleFilter grayscaleFilter = new GrayscaleFilter();
        FilteredImageSource source = new FilteredImageSource(image.getSource(), grayscaleFilter);
        Image grayImage = Toolkit.getDefaultToolkit().createImage(source);
        icon = this.wrapIcon(new ImageIcon(grayImage));
        this.button.setDisabledIcon(icon);
        this.toggleButton.setDisabledIcon(icon);
    }

    public Image toImage(Icon icon) {
        // Type 2 is BufferedImage.TYPE_INT_ARGB, which keeps transparency; a zero width or height
        // makes the constructor throw IllegalArgumentException.
        BufferedImage bufferedImage = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), 2);
        Graphics graphics = bufferedImage.getGraphics();
        // A throwaway JLabel is passed because paintIcon requires a component argument.
        icon.paintIcon(new JLabel(), graphics, 0, 0);
        graphics.dispose();
        return bufferedImage;
    }

    // Copies rollover and pressed state to target; enabled and selected only when keepState is false
    public boolean syncButtonModels(ButtonModel source, ButtonModel target, boolean keepState) {
        boolean enabled = ParamsInd.sEnabled;
        // Becomes true as soon as any target property is written; each property is compared first
        // and copied only when it differs.
        boolean changed = false;
        boolean sourceValue = source.isEnabled();
        boolean targetValue = target.isEnabled();
        if (!enabled) {
            if (sourceValue != targetValue) {
                sourceValue = keepState;
                if (!enabled) {
                    if (!sourceValue) {
                        target.setEnabled(source.isEnabled());
                        changed = true;
                    }
                    sourceValue = source.isRollover();
                }
            } else {
                sourceValue = source.isRollover();
            }
            targetValue = target.isRollover();
        }
        if (!enabled) {
            if (sourceValue != targetValue) {
                target.setRollover(source.isRollover());
                changed = true;
            }
            sourceValue = source.isPressed();
            targetValue = target.isPressed();
        }
        if (!enabled) {
            if (sourceValue != targetValue) {
                target.setPressed(source.isPressed());
                changed = true;
            }
            sourceValue = source.isSelected();
            if (enabled) return sourceValue;
            targetValue = target.isSelected();
        }
        // Selection is copied only when keepState is false; when it is true, the result still
        // reports earlier copies.
        if (sourceValue != targetValue) {
            sourceValue = keepState;
            if (enabled) return sourceValue;
            if (!sourceValue) {
                target.setSelected(source.isSelected());
                changed = true;
                return changed;
            }
        }
        return changed;
    }

    /**
     * Removing before adding keeps the listener from being registered twice on the same menu; menu
     * must be non-null.
     */
    public void setPopupMenu(JPopupMenu menu) {
        this.popupMenu = menu;
        this.popupMenu.removePopupMenuListener(this.popupListener);
        this.popupMenu.addPopupMenuListener(this.popupListener);
    }

    public void setToolTipTexts(String buttonText, String arrowText) {
        this.button.setToolTipText(buttonText);
        this.toggleButton.setToolTipText(buttonText);
        this.arrowButton.setToolTipText(arrowText);
    }

    /**
     * Gives helper classes in this package access to the private menu field.
     */
    static JPopupMenu getPopupMenu(PopupIconButton owner) {
        return owner.popupMenu;
    }

    public JButton button;
    public JToggleButton toggleButton;
    public JButton arrowButton;
    public ActionListener listener;
    private JPopupMenu popupMenu;
    private PopupMenuToggle popupListener;
    boolean useToggle;
    int iconPadding;

    /**
     * Key of the client property set on all three buttons, built by the static block below.
     */
    private static final String clientPropertyKey;

    static {
        char[] chars = "".toCharArray();
        int pos = 0;
        // XOR with a five-value rolling key; the body runs at least once
        while (pos < chars.length) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 39;
            }
            // Each char is XORed with the key chosen by its position modulo 5.
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        }
        clientPropertyKey = new String(chars).intern();
    }
}
