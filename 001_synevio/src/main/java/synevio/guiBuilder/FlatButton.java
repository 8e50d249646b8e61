/*
 * JButton that uses ArrowButtonUI and draws a gray border on its left, top and bottom edges only.
 * As a TextReceiver it stores each text from showText and forwards it to a delegate. Each
 * construction opens an OptionChainFrame for the chart context, and clicks go to an
 * ActionDialogListener bound to this button and that context.
 */
package synevio.guiBuilder;

import synevio.Answer;
import synevio.BoolChoice;
import synevio.OptionChainFrame;
import synevio.TextReceiver;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.List;

import javax.swing.JButton;

import zenvolio.fast.ChartContext;

import ui.ArrowButtonUI;

public class FlatButton extends JButton implements TextReceiver {
	private static final long serialVersionUID = 1L;
	final ChartContext model;
	final TextReceiver delegate;
	/**
	 * Holds the constructor's text until showText replaces it. It is separate from the label set
	 * with setText.
	 */
	String text;
	private static final String[] strings = {
            decode(""), decode("")
        };
	
	public FlatButton(final ChartContext model, final TextReceiver delegate, final String text) {
        this.model = model;
        this.delegate = delegate;
        this.text = text;
        // This runs for every button constructed, before the UI is installed, with null as the
        // second argument and a fixed label string.
        OptionChainFrame.openWith(model, null, Answer.yes, BoolChoice.no,
                FlatButton.strings[0]);
        this.setUI(new ArrowButtonUI());
        this.setFocusable(false);
        this.setText(FlatButton.strings[1]);
        this.setFocusable(false);
        this.addActionListener(new ActionDialogListener(this, model));
    }
	
	@Override
	public void paintBorder(final Graphics g) {
        final Graphics2D g2 = (Graphics2D)g;
        // Only the antialiasing hint is saved and put back at the end. The rendering-quality hint
        // set next stays on the Graphics afterwards.
        final Object antiAliasingRenderingHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.gray);
        final int border = 4;
        final int ARC = 4;
        // The right edge is left open. For a 60x20 button the lines are (0,20)-(0,0), (0,0)-(60,0)
        // and (0,19)-(60,19).
        g.drawLine(0, 0 + this.getHeight(), 0, 0);
        g.drawLine(0, 0, 0 + this.getWidth(), 0);
        g.drawLine(0, 0 + this.getHeight() - 1, 0 + this.getWidth(), 0 + this.getHeight() - 1);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antiAliasingRenderingHint);
    }

	@Override
	public void showText(final String text) {
        // The text is stored before the delegate is called, so the field already holds the new
        // value while the delegate runs.
        this.text = text;
        this.delegate.showText(text);
    }
	

	@Override
	public void showTexts(final List<String> arrayList) {
    }

	// Decodes an obfuscated string constant.
	private static String decode(final String encoded) {
        // Uses the same five-key XOR cycle as the other helpers in this package, with its own
        // keys, so strings built here only match strings built with these keys.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 27;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
