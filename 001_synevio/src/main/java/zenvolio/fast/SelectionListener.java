/*
 * Handles a selection event by moving a tab in the chart's model from the event's start index to
 * its end index, passing along the tabbed pane's currently selected index.
 */
package zenvolio.fast;

import ui.ChangeHandler;
import ui.SelectionEvent;

public class SelectionListener implements ChangeHandler {
    public SelectionListener(final ActionTarget chart) {
        this.chart = chart;
    }

    @Override
    public void handleEvent(final SelectionEvent event) {
        // The adjusting flag is set only while moveTab runs, so any code that reads
        // chart.adjusting during the move sees it as true.
        chart.adjusting = true;

        final int start = event.getStart();
        final int end = event.getEnd();

        chart.model.moveTab(start, end, chart.tabbedPane.getSelectedIndex());

        chart.adjusting = false;
    }

    final ActionTarget chart;
}
