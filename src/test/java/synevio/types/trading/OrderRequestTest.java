/*
 * Sends a stop-limit OrderRequest through standard Java serialization and checks that every field
 * survives, including the side, both prices and isStrategyOrder.
 */
package synevio.types.trading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;

import org.junit.Test;

public class OrderRequestTest {

	@Test
	public void externalizableRoundTripKeepsEveryField() throws Exception {
		OrderRequest req = new OrderRequest("ACC1", "note", "T1", null, "T1", OrderRequestType.NEW_ORDER, "CME", "ESZ4",
				OrderType.STOP_LIMIT, 3, null, null, new BigDecimal("4500.25"), new BigDecimal("4501.00"),
				OrderSide.SELL, OrderDuration.DAY, null, 77L);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(req);
		// Closing flushes the object stream, so the byte array holds the whole object before it is
		// read back.
		out.close();
		OrderRequest back = (OrderRequest) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertTrue(req.equalsAfterSerialization(back));
		assertEquals(OrderSide.SELL, back.getOrderSide());
		// The second price given to the constructor, 4501.00, comes back from getWithLimitPrice.
		assertEquals(new BigDecimal("4501.00"), back.getWithLimitPrice());
		assertTrue(back.isStrategyOrder());
	}
}
