package synevio.types.serialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import synevio.types.serialization.gson.JsonElement;
import synevio.types.trading.OrderSide;
import synevio.types.trading.SecurityDefinitionLeg;

public class SynevioArchiverFromJsonTest {

	@Test
	public void readsBackWhatArchiverToJsonWrote() {
		SecurityDefinitionLeg leg = new SecurityDefinitionLeg("CME", "ESZ4", OrderSide.SELL, 2, 1, "ESZ4", "123");
		String text = new SynevioArchiverToJson().toJsonOfClass(SecurityDefinitionLeg.class, leg).toString();

		JSONTokenerSynevio tokener = new JSONTokenerSynevio();
		tokener.init(new SynevioBufReader(text));
		JsonElement json = tokener.getNextElement();
		SecurityDefinitionLeg back = (SecurityDefinitionLeg) new SynevioArchiverFromJson().deserializeToType(json, Object.class, true);

		assertEquals(text, json.toString());
		assertTrue(leg.allFieldsEqual(back));
	}
}
