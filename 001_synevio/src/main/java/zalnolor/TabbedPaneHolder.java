/*
 * A JPanel holding a ListenableTabbedPane field, read through the static getTabbedPane accessor.
 */
package zalnolor;

import javax.swing.JPanel;

public class TabbedPaneHolder extends JPanel {
	ListenableTabbedPane tabbedPane;
	static ListenableTabbedPane getTabbedPane(final TabbedPaneHolder o) {
        return o.tabbedPane;
    }
}
