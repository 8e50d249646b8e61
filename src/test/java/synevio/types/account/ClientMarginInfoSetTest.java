/*
 * Checks that ClientMarginInfoSet sums the initial risk margin of its subaccounts into one
 * consolidated entry, both in the set and in a deep copy.
 */
package synevio.types.account;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

import synevio.types.trading.CurrencyCode;
import synevio.types.trading.RegCode;

public class ClientMarginInfoSetTest {

	@Test
	public void aSetAndItsCopyConsolidateTheMarginOfItsSubaccounts() {
		ClientMarginInfoSet set = new ClientMarginInfoSet("DEMO1", BigDecimal.TEN);
		for (RegCode regCode : new RegCode[] { RegCode.REGULATED, RegCode.SECURED }) {
			ClientMarginInfo info = new ClientMarginInfo(SubAccountId.get("DEMO1", CurrencyCode.USD, regCode));
			// Margins are zeroed first so the consolidated total holds only the values set here:
			// two subaccounts at 150 give 300.
			info.setZeroMargin();
			info.marginO.initialRiskMargin = 150;
			set.put(info.getId(), info);
		}
		ClientMarginInfo consolidated = set.calculateConsolidated();
		assertEquals(300, consolidated.marginO.getInitialRiskMargin(), 0);
		assertEquals("DEMO1", consolidated.getAccountNumber());
		assertEquals(300, set.copyDeep().calculateConsolidated().marginO.getInitialRiskMargin(), 0);
	}
}
