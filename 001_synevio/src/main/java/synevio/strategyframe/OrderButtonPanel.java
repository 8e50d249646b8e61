/*
 * Shows three icon buttons, send, modify and cancel, each wired to its own listener that is given
 * this panel. Their enabled states follow a BoolPair: firstFlag drives send, secondFlag drives
 * cancel, and modify is switched on. The constructor applies the state once. As a
 * TableModelListener, the panel reapplies the state and repaints on each table change.
 */
package synevio.strategyframe;

import synevio.types.Utils;

import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

import ui.MarginButton;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class OrderButtonPanel extends JPanel
        implements TableModelListener
{
    private static final long serialVersionUID = 1L;
    public MarginButton sendButton;
    public MarginButton modifyButton;
    public MarginButton cancelButton;
    public BoolPair buttonState;
    public StrategyTable2 strategy;
    
    public OrderButtonPanel(StrategyTable2 s, BoolPair p)
    {
        this.buttonState = p;
        this.strategy = s;

        setOpaque(true);
        setBorder(null);
        FlowLayout flow = new FlowLayout();
        // A negative vertical gap and no horizontal gap pack the buttons tightly inside the panel.
        flow.setVgap(-2);
        flow.setHgap(0);

        setLayout(flow);
        this.sendButton = new IconLabel(StrategyTable2.warningIcon);
        this.sendButton.addActionListener(new SubmitErrorListener(this));

        this.modifyButton = new IconLabel(StrategyTable2.downIcon);
        this.modifyButton.addActionListener(new OpenTraderListener(this));

        this.cancelButton = new IconLabel(StrategyTable2.upIcon);
        this.cancelButton.addActionListener(new RunStrategyListener(this));

        add(this.sendButton);

        add(this.modifyButton);
        add(this.cancelButton);

        updateState(this.strategy, p);
    }

    /**
     * Skips all work when the pair and table are the same objects and every button already shows
     * its flag. tableChanged passes the stored pair and table, so there it only acts when a button
     * no longer matches its flag.
     */
    public void updateState(StrategyTable2 s, BoolPair p) {
        boolean initialized = StrategyListPanel.initialized;
        MarginButton button = this.sendButton;
        if (!initialized) {
            // Nothing to do when the buttons already show this state
            if (this.sendButton.isEnabled() == this.buttonState.firstFlag
                    && this.cancelButton.isEnabled() == this.buttonState.secondFlag
                    && this.modifyButton.isEnabled()
                    && this.buttonState == p
                    && this.strategy == s) {
                return;
            }
            this.buttonState = p;
            this.strategy = s;

            this.sendButton.setEnabled(this.buttonState.firstFlag);

            this.modifyButton.setEnabled(true);
            button = this.cancelButton;
        }
        button.setEnabled(this.buttonState.secondFlag);

        revalidate();
    }

    @Override
    public void paintComponent(Graphics g)
    {
        // Quality rendering is always requested. With the flag clear, Windows also gets LCD
        // subpixel text antialiasing before super paints the opaque background.
        Graphics2D g2 = (Graphics2D)g;
        g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        boolean initialized = StrategyListPanel.initialized;
        if (!initialized) {
            if (Utils.isWindowsOS()) {
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
            }

            super.paintComponent(g);
        }
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        updateState(this.strategy, this.buttonState);
        repaint();
    }
}
