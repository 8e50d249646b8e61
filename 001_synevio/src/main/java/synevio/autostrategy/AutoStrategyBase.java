/*
 * Subclasses the reorderable tabbed pane, adding only a serialization version id.
 */
package synevio.autostrategy;

import synevio.ReorderableTabbedPane;

class AutoStrategyBase extends ReorderableTabbedPane {
    private static final long serialVersionUID = 1L;
}
