/*
 * Keeps the view's name in step with a text field: insertions, removals and attribute changes all
 * call the same static refresh on the view given at construction.
 */
package synevio.strategyframe;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Document listener that asks the view to update on every change.
 */
class DocumentChangeListener implements DocumentListener {
	DocumentChangeListener(StrategyView strategyView) {
		this.view = strategyView;
	}

	public void changedUpdate(DocumentEvent event) {
		StrategyView.refreshNameFromField(this.view);
	}

	public void insertUpdate(DocumentEvent event) {
		StrategyView.refreshNameFromField(this.view);
	}

	public void removeUpdate(DocumentEvent event) {
		StrategyView.refreshNameFromField(this.view);
	}
	
	final StrategyView view;
}
