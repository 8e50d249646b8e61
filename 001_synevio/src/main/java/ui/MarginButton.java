/*
 * JButton whose constructors each set a dark gray foreground (69, 69, 69) and a 5-pixel margin on
 * every side.
 */
package ui;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class MarginButton extends JButton {
    private static final long serialVersionUID = 1L;
    Color foregroundColor = new Color(69, 69, 69);
    /**
     * Static flag shared across the package; the image, divider, layout and spinner classes test
     * it and take their usual branches while it is false, its default.
     */
    public static boolean disabled;

    public MarginButton() {
        super();
        setForeground(foregroundColor);
        setMarginAll(5);
    }

    public MarginButton(String text) {
        super(text);
        setForeground(foregroundColor);
        setMarginAll(5);
    }

    public MarginButton(ImageIcon icon) {
        super(icon);
        setForeground(foregroundColor);
        setMarginAll(5);
    }

    /**
     * The current insets object gets the same value on all four sides before it is passed to
     * setMargin.
     */
    public void setMarginAll(int margin){
        Insets marginObj = getInsets();
        marginObj.left = margin;
        marginObj.right = margin;
        marginObj.top = margin;
        marginObj.bottom = margin;
        setMargin(marginObj);
    }
}
