/*
 * On each scroll bar change, updates the quote panel's ladder, sets hasVisibleData when either the
 * start or end index is in the ladder, and stores the scroll position as a fraction.
 */
package synevio;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class ScrollBarListener implements AdjustmentListener {
	final QuotePanel panel;

	ScrollBarListener(QuotePanel panel) {
		this.panel = panel;
	}

	@Override
	public void adjustmentValueChanged(AdjustmentEvent e) {
		this.panel.ladder.update();
		Integer startIndex = this.panel.getStartIndex();
		Integer endIndex = this.panel.getEndIndex();
		if (!this.panel.ladder.contains(startIndex)) {
			if (this.panel.ladder.contains(endIndex)) {
				this.panel.hasVisibleData = true;
			} else {
				this.panel.hasVisibleData = false;
			}
		}
		else
		{
			this.panel.hasVisibleData = true;
		}
		double d1 = this.panel.scrollBar.getMinimum();
		double d2 = this.panel.scrollBar.getMaximum();
		double d3 = this.panel.scrollBar.getValue();
		// For example, minimum 0, maximum 200 and value 50 give 0.25.
		this.panel.scrollPosition = d3 / (d2 - d1);
	}
}
