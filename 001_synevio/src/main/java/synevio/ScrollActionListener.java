package synevio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScrollActionListener implements ActionListener {
@SuppressWarnings("rawtypes")
final GradientHeaderPanel owner;
	
	@SuppressWarnings("rawtypes")
	ScrollActionListener(final GradientHeaderPanel panel) {
		owner = panel;
	}

	@Override
	public void actionPerformed(final ActionEvent actionEvent) {
		if ( ParamsInternalFrame.guard != 0 || GradientHeaderPanel.getOwner(owner).selectedRow > -1 ) {
            GradientHeaderPanel.getOwner(owner).loadSelected(GradientHeaderPanel.getOwner(owner).selectedRow);
        }
    }
}
