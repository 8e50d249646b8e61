/*
 * Checks on the event thread that BlackScholesParamsPanel, built with null first arguments around
 * preset parameters, writes back the same strike, volatility, days to expiration and interest rate
 * when applyChanges runs without any edit.
 */
package zenvolio.fast;

import static org.junit.Assert.assertEquals;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** The settings panel of the Black-Scholes indicator. */
public class BlackScholesParamsPanelTest {

	@Test
	public void applyingUnchangedSettingsKeepsTheOptionValues() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ParamsIndBlackScholes73 params = new ParamsIndBlackScholes73();
			params.mStrikePrice = 105.5;
			params.mVolatility = 0.25;
			params.mDaysToExpiration = 30;
			params.mInterestRate = 0.04;
			new BlackScholesParamsPanel(null, null, params).applyChanges();
			assertEquals(105.5, params.mStrikePrice, 0);
			assertEquals(0.25, params.mVolatility, 0);
			assertEquals(30, params.mDaysToExpiration, 0);
			assertEquals(0.04, params.mInterestRate, 0);
		});
	}
}
