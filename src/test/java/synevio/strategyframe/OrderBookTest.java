/*
 * Exercises OrderBook's per-filter list and its working list. Records enter through recordEvent,
 * and updateRecord switches a record between a single row and a row preceded by its events. That
 * switch changes countFor and the positions read back through getRecordFromEnd, which counts from
 * the last row. A completed fill removes the record from workingRecords and reindexes
 * workingIndexById.
 */
package synevio.strategyframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import synevio.types.trading.ClientTicketGenerator;
import synevio.types.trading.OrderRecord;
import synevio.types.trading.OrderRequest;
import synevio.types.trading.OrderRequestType;
import synevio.types.trading.OrderState;
import synevio.types.trading.OrderStatus;
import synevio.types.trading.OrderUpdate;

public class OrderBookTest {

	static {
		// Runs once, before either test builds an OrderUpdate, to give OrderUpdate its ticket
		// generator.
		OrderUpdate.initIdGen(new ClientTicketGenerator("T"));
	}

	private static OrderRecord record(String id) {
		OrderRequest request = new OrderRequest();
		request.setOrderRequestID(id);
		request.setOrderRequestType(OrderRequestType.NEW_ORDER);
		return new OrderRecord(request, true);
	}

	@Test
	public void expandingARecordListsItsEventsBeforeItAndMovesTheLaterRecords() {
		OrderBook book = new OrderBook();
		OrderRecord a = record("A");
		OrderRecord b = record("B");
		book.recordEvent(a, a.getFirstOrderRequest());
		book.recordEvent(b, b.getFirstOrderRequest());
		// countFor and getRecordFromEnd take the panel's empty-message string as the key of the
		// list that holds every record.
		String all = OrderTablePanel.emptyMessage;
		assertEquals(2, book.countFor(all));

		// The first call expands A, and its request is listed before it, so the rows from the
		// start are request A, A, B and the count rises from 2 to 3.
		book.updateRecord("A");
		assertEquals(3, book.countFor(all));
		assertSame(book.getRecord("B"), book.getRecordFromEnd(all, 0));
		assertSame(book.getRecord("A"), book.getRecordFromEnd(all, 1));
		assertEquals("A", ((OrderRequest) book.getRecordFromEnd(all, 2)).getOrderRequestID());

		// a later event of the expanded record is listed after its request; B stays last
		OrderUpdate update = new OrderUpdate(null, a.getFirstOrderRequest());
		a.addOrderUpdate(update, false);
		book.recordEvent(a, update);
		assertEquals(4, book.countFor(all));
		assertSame(book.getRecord("B"), book.getRecordFromEnd(all, 0));
		assertSame(book.getRecord("A"), book.getRecordFromEnd(all, 1));
		assertEquals("A", ((OrderRequest) book.getRecordFromEnd(all, 2)).getOrderRequestID());
		assertEquals(update.getOrderUpdateID(), ((OrderUpdate) book.getRecordFromEnd(all, 3)).getOrderUpdateID());

		// The second call collapses A again and the extra rows go, so reading past the two
		// remaining rows gives null.
		book.updateRecord("A");
		assertEquals(2, book.countFor(all));
		assertSame(book.getRecord("A"), book.getRecordFromEnd(all, 1));
		assertEquals(null, book.getRecordFromEnd(all, 2));
	}

	@Test
	public void aClosedOrderLeavesTheWorkingList() {
		OrderBook book = new OrderBook();
		OrderRecord a = record("A");
		OrderRecord b = record("B");
		book.recordEvent(a, a.getFirstOrderRequest());
		book.recordEvent(b, b.getFirstOrderRequest());
		assertEquals(2, book.workingRecords.size());

		OrderUpdate fill = new OrderUpdate(null, a.getFirstOrderRequest());
		fill.setOrderStatus(OrderStatus.FILLED);
		fill.setOrderState(OrderState.COMPLETED);
		a.addOrderUpdate(fill, false);
		book.recordEvent(a, fill);
		// B shifts from index 1 to 0, and its entry in workingIndexById follows it.
		assertEquals(1, book.workingRecords.size());
		assertSame(book.getRecord("B"), book.workingRecords.get(0));
		assertEquals(Integer.valueOf(0), book.workingIndexById.get("B"));
	}
}
