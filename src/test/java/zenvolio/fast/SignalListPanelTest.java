package zenvolio.fast;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The list of the signal picker, beside the description of the chosen signal. */
public class SignalListPanelTest {

	@Test
	public void aLongDescriptionGrowsPastTheScrolledArea() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// shown, the dialog is modal and waits until it closes
			SignalPickerDialog dialog = new SignalPickerDialog(null, null, "", new ArrayList<>()) {
				@Override
				public void display() {
				}
			};
			JTextArea description = SignalListPanel.getDescriptionArea(dialog.selectionPanel);
			description.setText(new String(new char[400]).replace("\0", "word "));
			// the scroll pane's viewport gives the area its width and takes its preferred height
			description.setSize(200, 128);
			assertTrue(description.getPreferredSize().height > 128);
		});
	}
}
