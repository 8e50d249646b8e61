/*
 * Checks that PriceSpinnerModel starts empty, steps by the security's minimum increment once a
 * definition is set, and does not step below one increment.
 */
package synevio.autostrategy;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

import synevio.types.trading.SecurityDefinition;

public class PriceSpinnerModelTest {

	@Test
	public void stepsByTheTickAndStopsAtOneTick() {
		PriceSpinnerModel model = new PriceSpinnerModel();
		assertEquals("", model.getValue());
		model.setSecurityDefinition2(new SecurityDefinition("CME", "ES", null, "", null, new BigDecimal("0.25"), new BigDecimal("12.5")));
		// From empty, next gives 0.25, one tick; the value follows each step, so the second next
		// gives 0.50.
		assertEquals("0.25", model.getNextValue());
		assertEquals("0.50", model.getNextValue());
		// Previous from 0.50 gives 0.25 and then stays at 0.25, the floor.
		assertEquals("0.25", model.getPreviousValue());
		assertEquals("0.25", model.getPreviousValue());
		model.setValue("101.00");
		// 101.00 plus the 0.25 tick is 101.25, still with two decimals.
		assertEquals("101.25", model.getNextValue());
	}
}
