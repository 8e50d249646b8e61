/*
 * Text field in an alert window that shows an exchange and symbol pair in encoded form. The
 * constructor prefills it from the editor's alert info and adds an EditorStopListener. Later text
 * arrives through the TextReceiver methods, all of which pass through Utils.niceExchange. A custom
 * border draws only the left, top and bottom edges, in gray.
 */
package synevio;

import synevio.types.Utils;
import synevio.types.trading.ExchangeNameAliases;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.util.List;

public class SymbolLabel extends FilteredTextField implements TextReceiver {
    
    private static final long serialVersionUID = 1L;

    final AlertWindow owner;
    
    public SymbolLabel(AlertWindow owner, AlertEditor alertEditor) {
        this.owner = owner;
        setFont(AlertWindow.font);
        String code = ExchangeNameAliases.nice(alertEditor.info.mExchange);
        String symbol = alertEditor.info.mSymbol;
        String niceCode = null;
        // Text is built only when both the exchange alias and the symbol are non-null and
        // non-empty; the single & still evaluates both null checks.
        if ((code != null) & (symbol != null) && (code.length() > 0) && (symbol.length() > 0)) niceCode = Utils.encodeExchangeAndSymbol(code, symbol);
        // The prefill is also skipped when the symbol equals either of the two stored strings.
        if ((niceCode != null) && (!symbol.equals(strings[0])) && (!symbol.equals(strings[1]))) {
            setText(niceCode);
        }    
        addActionListener(new EditorStopListener(this, alertEditor));
    }

    static AlertWindow getOwner(SymbolLabel label) {
        return label.owner;
    }

    private static final String[] strings = { unmask(new char[] {69, 102, 35, 100, 56}), unmask(new char[] {94, 30, 25, 121, 113}) };//$non-nls$

    // Stored strings are XOR-masked with a repeating five-value key.
    private static String unmask(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 73;
                    break;
                case 1:
                    mask = 58;
                    break;
                case 2:
                    mask = 79;
                    break;
                case 3:
                    mask = 55;
                    break;
                default:
                    mask = 4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
    @Override
    public void showText(String text) {
        setText(Utils.niceExchange(text));
    }

    @Override
    public void showTexts(List<String> texts) {
        // Only the first entry is shown; an empty list throws IndexOutOfBoundsException from
        // get(0).
        showText(texts.get(0));
    }
    
    public void showExchangeAndSymbol(String exchange, String symbol) {
        showText(Utils.encodeExchangeAndSymbol(exchange, symbol));
    }
    
    @Override
    protected void paintBorder(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        Stroke s = new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL);
        g2d.setStroke(s);
        g2d.setColor(Color.gray);
        Line2D.Double line = new Line2D.Double();
        // The left and top edges start at the origin, and the bottom edge sits at height-1 so it
        // falls inside the component; no right edge is drawn.
        line.setLine(0, 0, 0, getHeight());
        g2d.draw(line);
        line.setLine(0, 0, getWidth(), 0);
        g2d.draw(line);
        line.setLine(0, getHeight()-1, getWidth(), getHeight()-1);
        g2d.draw(line);
    }
    
}
