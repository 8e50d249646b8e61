/*
 * Checks how TradePosition values open contracts against a last price, using a futures definition
 * whose tick is 0.25 and is worth 12.50. One test opens a position from a sell fill. The others
 * build it from three Position legs and check that the profit sums over every leg, also in a copy
 * made by duplicate.
 */
package synevio.types.positions;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.ClassRule;
import org.junit.Test;

import synevio.TradingStandIn;
import synevio.types.account.BusinessDate;
import synevio.types.account.Position;
import synevio.types.trading.ClientTicketGenerator;
import synevio.types.trading.OrderSide;
import synevio.types.trading.OrderUpdate;
import synevio.types.trading.SecurityDefinition;

public class TradePositionTest {
	/**
	 * Only the tick size 0.25 and the tick value 12.50 matter to the sums below: one point is 4
	 * ticks, worth 50 per contract.
	 */
	private static final SecurityDefinition ES = new SecurityDefinition("CME", "ESZ27", null, "", null, new BigDecimal("0.25"), new BigDecimal("12.50"));

	// a copy takes the last price from the client's quote
	@ClassRule
	public static TradingStandIn standIn = new TradingStandIn();

	static {
		OrderUpdate.initIdGen(new ClientTicketGenerator("T"));
	}

	@Test
	public void aFillIsValuedAtTheLastPriceByTheInstrumentsTick() {
		OrderUpdate fill = new OrderUpdate();
		fill.setOrderSide(OrderSide.SELL);
		fill.setExchange("CME");
		fill.setSymbol("ESZ27");
		fill.setBusinessDate(new BusinessDate(System.currentTimeMillis()));
		fill.setFillQuantity(2);
		fill.setFillPrice(new BigDecimal("4500.00"));
		TradePosition position = new TradePosition(fill, null, ES, null);
		// No last price has been given yet, so there is nothing to value and the profit is null.
		assertEquals(null, position.getUnrealizedPnl());

		position.updateLastPrice(new BigDecimal("4510.00"));
		// Short 2 from 4500 with the last at 4510: 10 points are 40 ticks, and 40 x 12.50 x 2 =
		// 1000, lost because the side is SELL.
		assertEquals(0, new BigDecimal("-1000").compareTo(position.getUnrealizedPnl()));
	}

	@Test
	public void anOffsetPositionSumsTheProfitOfItsLegs() {
		Position net = position(1, "4500.00");
		TradePosition position = new TradePosition(net, position(-1, "4490.00"), position(2, "4495.00"), new BigDecimal("4500.00"));
		// at 4500: +1 @4500 gives 0, -1 @4490 gives -40 ticks, +2 @4495 gives +2 x 20 ticks
		assertEquals(0, BigDecimal.ZERO.compareTo(position.getUnrealizedPnl()));
		position.updateLastPrice(new BigDecimal("4501.00"));
		// one point more is 4 ticks of 12.50 on +1 -1 +2 contracts
		assertEquals(0, new BigDecimal("100").compareTo(position.getUnrealizedPnl()));
	}

	@Test
	public void aCopyOfAnOffsetPositionKeepsItsThirdLeg() {
		TradePosition position = new TradePosition(position(1, "4500.00"), position(-1, "4490.00"), position(2, "4495.00"), new BigDecimal("4500.00"));
		TradePosition copy = position.duplicate(false);
		copy.updateLastPrice(new BigDecimal("4501.00"));
		// Without the third leg the copy would give +50 - 550 = -500 at 4501; the +2 @4495 leg
		// adds 600, which makes it 100.
		assertEquals(0, new BigDecimal("100").compareTo(copy.getUnrealizedPnl()));
	}

	private static Position position(int quantity, String price) {
		Position p = new Position();
		p.setExchangeAndSymbol("CME", "ESZ27");
		p.setSecurityDefinition(ES);
		p.setSignedQuantity(quantity);
		p.setPrice(new BigDecimal(price));
		return p;
	}
}
