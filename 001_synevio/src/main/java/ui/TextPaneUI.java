package ui;

import java.awt.Graphics;

import javax.swing.plaf.basic.BasicTextPaneUI;

import synevio.FlashTextPane;

/**
 * The delegate of FlashTextPane: its text on the pane's own background colour.
 */
public class TextPaneUI extends BasicTextPaneUI {

    @Override
    protected void paintBackground(Graphics g) {
        FlashTextPane pane = (FlashTextPane) getComponent();
        g.setColor(pane.backgroundColor != null ? pane.backgroundColor : pane.getBackground());
        g.fillRect(0, 0, pane.getWidth(), pane.getHeight());
    }
}
