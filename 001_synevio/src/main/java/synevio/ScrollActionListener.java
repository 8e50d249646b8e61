/*
 * Reloads the editedRow of the object returned by GradientButton.getOwner through its loadSelected
 * method. With guard 0, a negative editedRow skips the reload.
 */
package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScrollActionListener implements ActionListener {
@SuppressWarnings("rawtypes")
final GradientButton owner;
	
	@SuppressWarnings("rawtypes")
	ScrollActionListener(final GradientButton panel) {
		owner = panel;
	}

	@Override
	public void actionPerformed(final ActionEvent actionEvent) {
		if ( ParamsInternalFrame.guard != 0 || GradientButton.getOwner(owner).editedRow > -1 ) {
            GradientButton.getOwner(owner).loadSelected(GradientButton.getOwner(owner).editedRow);
        }
    }
}
