/*
 * Round-trips two JMS messages, an OrderRequestMessage through Java object serialization and a
 * ServerDomainInfoRequestMessage through the JSON archivers, and checks the fields that must
 * survive each form.
 */
package synevio.types.jms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;

import org.junit.Test;

import synevio.types.SystemType;
import synevio.types.serialization.JSONTokenerSynevio;
import synevio.types.serialization.SynevioArchiverFromJson;
import synevio.types.serialization.SynevioArchiverToJson;
import synevio.types.serialization.SynevioBufReader;
import synevio.types.trading.OrderDuration;
import synevio.types.trading.OrderRequest;
import synevio.types.trading.OrderRequestType;
import synevio.types.trading.OrderSide;
import synevio.types.trading.OrderType;

public class RequestMessageTest {

	@Test
	public void orderRequestMessageSurvivesItsExternalizedForm() throws Exception {
		OrderRequest order = new OrderRequest("ACC1", null, "R1", null, "T1", OrderRequestType.NEW_ORDER, "CME", "ESZ4",
				OrderType.LIMIT, 2, null, null, new BigDecimal("4500.25"), null, OrderSide.BUY, OrderDuration.DAY, null, null);
		OrderRequestMessage msg = new OrderRequestMessage(order, "T1");
		// The flag is cleared so that the check after reading proves the flag itself is carried.
		msg.setExpectsReply(false);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(msg);
		out.close();
		OrderRequestMessage back = (OrderRequestMessage) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

		assertFalse(back.expectsReply);
		assertEquals("T1", back.getTrader());
		// The account comes from the order's first argument, ACC1.
		assertEquals("ACC1", back.tiedToAccount());
		// equalsAfterSerialization compares the original order with the order read back, here the
		// message's first order.
		assertTrue(order.equalsAfterSerialization(back.getFirstOrder()));
	}

	@Test
	public void loginRequestTravelsAsJson() {
		ServerDomainInfoRequestMessage reply = new ServerDomainInfoRequestMessage("user", "pwd", "demo");
		reply.isValidLogin = true;
		reply.systemType = SystemType.DEMO;
		reply.serverTypeToBrokerURIMap.put("ACCOUNT", "tcp://localhost:61616");
		// The message must not be flagged as an object message; here it is sent as JSON text.
		assertFalse(reply.objectMessage);

		String text = new SynevioArchiverToJson().toJsonOfClass(ServerDomainInfoRequestMessage.class, reply).toString();
		JSONTokenerSynevio tokener = new JSONTokenerSynevio();
		tokener.init(new SynevioBufReader(text));
		// The target type is Object, so the concrete class that the cast needs comes from the JSON
		// text.
		ServerDomainInfoRequestMessage back = (ServerDomainInfoRequestMessage) new SynevioArchiverFromJson()
				.deserializeToType(tokener.getNextElement(), Object.class, true);

		// The domain was given as "demo" and reads back in upper case.
		assertEquals("DEMO", back.serverDomain);
		assertTrue(back.isValidLogin);
		// expectsReply was never set, yet it comes back true.
		assertTrue(back.expectsReply);
		assertTrue(back.systemType.isResettableEnvironment());
		assertEquals("tcp://localhost:61616", back.serverTypeToBrokerURIMap.get("ACCOUNT"));
	}
}
