/*
 * Describes a strategy parameters window and the state it carries: an index, a list of status
 * filters and a StrategyRegistry2. copyFrom transfers that state from another StrategyWindow.
 * createComponent installs the window's registry as the shared StrategyRegistry2 instance before
 * opening ParamPanel, then hands back ParamPanel's static component. The three-argument
 * constructor does all field setup, and the other constructors delegate to it.
 */
package synevio.strategyframe;

import synevio.SynevioLocales;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;

import zenvolio.fast.ParamsWindow;

public class StrategyWindow extends ParamsWindow implements Externalizable {
    private static final long serialVersionUID = 2L;

    int index;
    StrategyRegistry2 panelState;
    List<StrategyStatusFilter> entries;
    private static final String titleKey = decode("");

    // Strings are stored XOR-masked with a five-value repeating key.
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int idx = 0; idx < chars.length; idx++) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 95;
                    break;
            }
            chars[idx] = (char) (chars[idx] ^ key);
        }
        return new String(chars).intern();
    }

    public StrategyWindow() {
        // With no arguments, the window uses the localized title and a default position and size.
        this(SynevioLocales.getText(titleKey), new Point(0, 262),
            new Dimension(687, 262));
    }

    public StrategyWindow(String title, boolean active) {
        this(SynevioLocales.getText(titleKey), new Point(0, 262),
            new Dimension(687, 262));
        // The stored visibility is set after the shared setup runs.
        this.visible = active;
    }

    public StrategyWindow(String title, Point location, Dimension size) {
        super(title, size, location, true, false, false, false, true,
            location == null, true, false, true, null, null, true, true, true, true);
        this.index = 0;
        this.entries = new ArrayList<>();
        // Each new window starts with exactly one default filter.
        this.entries.add(new StrategyStatusFilter());
        this.panelState = new StrategyRegistry2();
    }

    @Override
    public void copyFrom(ParamsWindow src) {
        super.copyFrom(src);
        // Sources of another ParamsWindow type receive only the base class copy.
        if (!(src instanceof StrategyWindow)) return;
        StrategyWindow srcWindow = (StrategyWindow) src;
        this.index = srcWindow.index;
        // Clearing first drops this window's own entries, such as its initial default filter, so
        // the list ends up holding only the results of copy() on the source's filters, in the
        // source's order.
        this.entries.clear();
        Iterator<StrategyStatusFilter> iterator = srcWindow.entries.iterator();
        while (iterator.hasNext()) {
            StrategyStatusFilter filter = iterator.next();
            this.entries.add(filter.copy());
        }
        this.panelState = srcWindow.panelState.copy();
    }

    @Override
    public Component createComponent(JFrame window, ParamsWindow panelState) {
        // The cast throws ClassCastException unless panelState is a StrategyWindow. The registry
        // instance is set before ParamPanel.open runs.
        StrategyRegistry2.setInstance(((StrategyWindow) panelState).getPanelState());
        ParamPanel.open((StrategyWindow) panelState, window);
        // This is ParamPanel's static field, so the result reflects whatever the latest open call
        // left there.
        return ParamPanel.component;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    }

    public StrategyRegistry2 getPanelState() {
        return this.panelState;
    }

    public void setPanelState(StrategyRegistry2 fact) {
        this.panelState = fact;
    }
}
