/*
 * A single-line text field in the shared table font that draws its own gray border on the left,
 * top and bottom edges, with no right edge. It registers itself as its own action and focus
 * listener. Those handlers are empty here, so a subclass that overrides them (as
 * DelegatingTextField does) reacts to Enter and focus changes without adding listeners. Both
 * TextReceiver methods end in setText.
 */
package synevio.guiBuilder;

import synevio.TextReceiver;
import synevio.orderentry.tables.TableFonts;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.geom.Line2D;
import java.util.List;

import javax.swing.JTextField;

public class BorderedTextField extends JTextField
    implements
        TextReceiver,
        ActionListener,
        FocusListener {

    private static final long serialVersionUID = 1L;

    public BorderedTextField() {
        super();
        setFont(TableFonts.font);
        addActionListener(this);
        addFocusListener(this);
        setOpaque(true);
    }

    @Override
    public void showText(String value) {
        setText(value);
    }

    @Override
    public void showTexts(List<String> values) {
        // Only the first element is shown; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        showText(values.get(0));
    }

    public String getDisplayText() {
        return super.getText();
    }

    @Override
    public String getText() {
        return super.getText();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }

    @Override
    public void focusGained(FocusEvent e) {
    }

    @Override
    public void focusLost(FocusEvent e) {
    }

    @Override
    protected void paintBorder(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        g2d.setStroke(new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL));
        g2d.setColor(Color.gray);
        // One line object is reused for each edge. The bottom line sits at getHeight() - 1 because
        // the last visible pixel row of a component of height h is h - 1, while the left and top
        // lines lie on column and row 0.
        Line2D.Double line2d = new Line2D.Double();
        // Left.
        line2d.setLine(0, 0, 0, getHeight());
        g2d.draw(line2d);
        // Top.
        line2d.setLine(0, 0, getWidth(), 0);
        g2d.draw(line2d);
        // Bottom.
        line2d.setLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
        g2d.draw(line2d);
    }

}
