/*
 * Checks that a PositionSetUpdate given only a symbol names it in its toString text.
 */
package synevio.types.account;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PositionSetUpdateTest {

	@Test
	public void anUpdateForOneSymbolOnlyIsLogged() {
		PositionSetUpdate update = new PositionSetUpdate();
		update.exchSym = "CME:ESZ27";
		assertTrue(update.toString().contains("CME:ESZ27"));
	}
}
