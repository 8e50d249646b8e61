/*
 * Tests whether a screen point falls inside the chart's on-screen bounds, which are built from its
 * screen location and current size; with ParamsInd.sEnabled false it returns 10 for inside and 9
 * for outside.
 */
package zenvolio.fast;

import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

public class WindowBoundsChecker {
    public WindowBoundsChecker(final ChartContext chart) {
        this.chart = chart;
    }

    public int hitTest(final MouseEvent e, final Point location) {
        try {
            final Point loc  = chart.getLocationOnScreen();
            final Rectangle b  = new Rectangle(loc.x, loc.y, chart.getWidth(), chart.getHeight());
            final boolean         contains = b.contains(location);
            if (!ParamsInd.sEnabled) {
                return contains ? 10 : 9;
            }
            return contains ? 1 : 0;
        }
        catch (final IllegalComponentStateException exception) {
            return 9;
        }
    }

    final ChartContext chart;
}
