/*
 * Carries the tab pane and a tab index, and looks up the component at that index when the event is
 * made, so the index must still be valid then. getIndex and getValue both return the same index.
 */
package ui;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JTabbedPane;

/**
 * A tab of a tabbed pane being closed.
 */
public class Event2 extends EventObject {
    private static final long serialVersionUID = 1L;
    private final int index;
    private final Component component;

    public Event2(JTabbedPane source, int index) {
        super(source);
        this.index = index;
        this.component = source.getComponentAt(index);
    }

    public int getIndex() {
        return index;
    }

    public int getValue() {
        return index;
    }

    public Component getComponent() {
        return component;
    }
}
