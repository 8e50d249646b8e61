/*
 * Checks on the event thread that after selectValue picks 21, which is outside the combo's 7 and
 * 14, an AtrEditor's readIndex returns 21 and not a position in the list.
 */
package zenvolio.fast;

import static org.junit.Assert.assertEquals;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The helpers that the indicators' settings panels share. */
public class ParamsInputPanelTest {

	@Test
	public void aNumberPreselectedOutsideItsListIsReadBack() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ParamsInputPanel panel = new AtrEditor(null, null, new ParamsIndAtr());
			JComboBox bars = ParamsInputPanel.numberCombo("7", "14");
			ParamsInputPanel.selectValue(bars, new double[] { 7, 14 }, 21);
			assertEquals(21, panel.readIndex(bars));
		});
	}
}
