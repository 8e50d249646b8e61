/*
 * Checks SecurityDefinition price handling at its 0.25 tick: from text, back to text and as
 * profit. Also checks that SecurityDefinitionList finds a definition by exchange and symbol, given
 * either apart or as one encoded key.
 */
package synevio.types.trading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.math.BigDecimal;

import org.junit.Test;

import synevio.types.Utils;

public class SecurityDefinitionTest {

	private static SecurityDefinition def(String exchange, String symbol) {
		return new SecurityDefinition(exchange, symbol, SecurityType.FUT, symbol, CurrencyCode.USD,
				new BigDecimal("0.25"), new BigDecimal("12.50"));
	}

	@Test
	public void formatsAndParsesPricesAtTheTickScale() {
		SecurityDefinition es = def("CME", "ESZ4");
		// A tick of 0.25 has two decimals, so 4512.5 is printed as 4512.50; null prints as an
		// empty string.
		assertEquals("4512.50", es.formatPrice(new BigDecimal("4512.5")));
		assertEquals("", es.formatPrice(null));
		assertEquals(new BigDecimal("4512.75"), es.unformatPrice(" 4,512.75 "));
		assertNull(es.unformatPrice("4512.x"));
		// 5 ticks of 12.50 on 2 lots
		assertEquals(0, new BigDecimal("125").compareTo(es.getProfitLoss(2, new BigDecimal("4500.00"), new BigDecimal("4501.25"))));
	}

	@Test
	public void listFindsDefinitionByEncodedExchangeAndSymbol() {
		SecurityDefinitionList list = new SecurityDefinitionList();
		SecurityDefinition esz = def("CME", "ESZ4");
		SecurityDefinition esh = def("CME", "ESH5");
		SecurityDefinition cbot = def("CBOT", "ESZ4");
		// ESZ4 sits on two exchanges and the list is filled in mixed order, so each lookup below
		// must match exchange and symbol together.
		list.add(esh);
		list.add(cbot);
		list.add(esz);
		list.add(def("CME", "NQZ4"));
		assertSame(esz, list.get(Utils.encodeExchangeAndSymbol("CME", "ESZ4")));
		assertSame(cbot, list.get("CBOT", "ESZ4"));
		assertNull(list.get("CME", "ESM5"));
	}
}
