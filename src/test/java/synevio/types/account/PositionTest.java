/*
 * Tests Position on one future with tick size 0.25 and tick value 12.5. It merges two long
 * positions, then checks a short position's quantities, its profit on one closed contract and its
 * copy.
 */
package synevio.types.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.math.BigDecimal;

import org.junit.Test;

import synevio.types.trading.CurrencyCode;
import synevio.types.trading.LongShort;
import synevio.types.trading.SecurityDefinition;
import synevio.types.trading.SecurityType;

public class PositionTest {

	private static final SecurityDefinition ES = new SecurityDefinition("CME", "ESZ4", SecurityType.FUT, "E-mini",
			CurrencyCode.USD, new BigDecimal("0.25"), new BigDecimal("12.5"));

	private static Position position(LongShort side, int quantity, String price) {
		Position p = new Position();
		p.setExchangeAndSymbol("CME", "ESZ4");
		p.setSecurityDefinition(ES);
		p.setLongShortQuantity(side, quantity);
		p.setPrice(new BigDecimal(price));
		return p;
	}

	@Test
	public void addedPositionsAverageTheirPriceAndValueByTicks() {
		Position p = position(LongShort.LONG, 2, "100");
		p.addPosition(position(LongShort.LONG, 2, "102"));
		assertEquals(4, p.getSignedQuantity());
		// 2 at 100 and 2 at 102 average to 101.
		assertEquals(0, new BigDecimal("101").compareTo(p.getPrice()));
		// 2 points = 8 ticks of 12.5, on 4 contracts
		assertEquals(0, new BigDecimal("400").compareTo(p.getProfitLoss(new BigDecimal("103"))));
	}

	@Test
	public void closingPartOfAShortPosition() {
		Position p = position(LongShort.SHORT, 3, "101");
		assertFalse(p.isLong());
		// The signed quantity carries the side, while getLongShortQuantity stays positive.
		assertEquals(-3, p.getSignedQuantity());
		assertEquals(3, p.getLongShortQuantity());
		// Short at 101 and bought back at 99 for one contract: 2 points are 8 ticks of 12.5, which
		// makes 100.
		assertEquals(0, new BigDecimal("100").compareTo(p.getProfitLoss(ES, 1, new BigDecimal("99"))));
		// The copy keeps the position id and reports the exchange and symbol joined by a colon.
		Position copy = p.copy(true);
		assertEquals(p.getPositionID(), copy.getPositionID());
		assertEquals("CME:ESZ4", copy.getExchSym());
	}
}
