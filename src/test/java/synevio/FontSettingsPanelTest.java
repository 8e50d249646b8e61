/*
 * Sets locale, family and size 14 on the font panel and checks that the size combo selects 14 and
 * the sample label uses that size.
 */
package synevio;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** The font tab of the options dialog. */
public class FontSettingsPanelTest {

	@Test
	public void theSavedFontSizeIsSelectedAndApplied() throws Exception {
		// The panel is built and read on the Swing event thread.
		SwingUtilities.invokeAndWait(() -> {
			FontSettingsPanel panel = new FontSettingsPanel(null);
			panel.setValues(Locale.ENGLISH, "Dialog", 14);
			assertEquals(Integer.valueOf(14), panel.sizeCombo.getSelectedItem());
			assertEquals(14, panel.sizeLabel.getFont().getSize());
		});
	}
}
