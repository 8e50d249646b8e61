/*
 * Round-trips typed objects through the JSON archiver pair. SynevioArchiverToJson writes the text,
 * JSONTokenerSynevio parses it back into an element, and SynevioArchiverFromJson rebuilds the
 * object. The rebuilt object is then compared field by field with the one written.
 */
package synevio.types.serialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import org.junit.Test;

import synevio.types.jms.OrderRequestMessage;
import synevio.types.serialization.gson.JsonElement;
import synevio.types.trading.OrderDuration;
import synevio.types.trading.OrderRequest;
import synevio.types.trading.OrderRequestType;
import synevio.types.trading.OrderSide;
import synevio.types.trading.OrderType;
import synevio.types.trading.SecurityDefinitionLeg;

public class SynevioArchiverFromJsonTest {

	private static Object throughJson(Object value) {
		String text = new SynevioArchiverToJson().toJsonOfClass(value.getClass(), value).toString();
		JSONTokenerSynevio tokener = new JSONTokenerSynevio();
		tokener.init(new SynevioBufReader(text));
		JsonElement json = tokener.getNextElement();
		// Printing the parsed element must reproduce the written text exactly, so the tokenizer is
		// checked before the object is rebuilt.
		assertEquals(text, json.toString());
		// The target type is only Object, yet callers cast the result to the written class, so the
		// concrete class must be recovered from the JSON itself.
		return new SynevioArchiverFromJson().deserializeToType(json, Object.class, true);
	}

	@Test
	public void readsBackWhatArchiverToJsonWrote() {
		SecurityDefinitionLeg leg = new SecurityDefinitionLeg("CME", "ESZ4", OrderSide.SELL, 2, 1, "ESZ4", "123");
		assertTrue(leg.allFieldsEqual((SecurityDefinitionLeg) throughJson(leg)));
	}

	@Test
	public void orderListOfAnOrderRequestMessageSurvivesJson() {
		OrderRequest order = new OrderRequest("ACC1", null, "R1", null, "T1", OrderRequestType.NEW_ORDER, "CME", "ESZ4",
				OrderType.LIMIT, 2, null, null, new BigDecimal("4500.25"), null, OrderSide.BUY, OrderDuration.DAY, null, null);
		OrderRequestMessage back = (OrderRequestMessage) throughJson(new OrderRequestMessage(order, "T1"));
		assertEquals("T1", back.getTrader());
		assertTrue(order.equalsAfterSerialization(back.getFirstOrder()));
	}
}
