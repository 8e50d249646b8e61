/*
 * Checks on the event thread that ChaikinParamsPanel's applyChanges, with no edit, keeps the fast
 * and slow bar counts, and that mVolumeScaling reads 1.0 on a new ParamsIndChaikin.
 */
package zenvolio.fast;

import static org.junit.Assert.assertEquals;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** The settings panel of the Chaikin indicator. */
public class ChaikinParamsPanelTest {

	@Test
	public void applyingUnchangedSettingsKeepsThemAll() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ParamsIndChaikin params = new ParamsIndChaikin();
			params.mFastBars = 4;
			params.mSlowBars = 12;
			new ChaikinParamsPanel(null, null, params).applyChanges();
			assertEquals(4, params.mFastBars);
			assertEquals(12, params.mSlowBars);
			assertEquals(1.0, params.mVolumeScaling, 0);
		});
	}
}
