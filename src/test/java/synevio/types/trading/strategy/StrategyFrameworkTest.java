/*
 * Exercises the strategy framework: parameter formulas that read other parameters, and the formula
 * parser's number and symbol tests. It also runs customizer constraints and validators over a
 * saved strategy. Last, a tree of actors is visited and started, where a fill on one order inside
 * a StrategyActorOrderCancelsOthers group ends every actor.
 */
package synevio.types.trading.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import synevio.types.Utils;
import synevio.types.trading.OrderState;
import synevio.types.trading.OrderUpdate;
import synevio.types.trading.strategy.variables.Formula;
import synevio.types.trading.strategy.variables.PriceParam;
import synevio.types.trading.strategy.variables.SavedStrategy;
import synevio.types.trading.strategy.variables.StrategyCustomizer;
import synevio.types.trading.strategy.variables.StrategyParam;
import synevio.types.trading.strategy.variables.SubStrategyParam;
import synevio.types.trading.strategy.variables.SymbolParam;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class StrategyFrameworkTest {

	@BeforeClass
	public static void initActors() {
		Actors.init(null);
	}

	/**
	 * Inputs hold a SubStrategyParam under pn_FromActor whose sub-parameters are the single
	 * order's own; the cast assumes that parameter has that type.
	 */
	private static List<StrategyParam> orderParams(List<StrategyParam> strategyInputs) {
		return ((SubStrategyParam)StrategyParam.getExactParam(StrategyFromActor.pn_FromActor, strategyInputs)).getSubParams();
	}

	@Test
	public void formulaOnAnotherParameterIsEvaluatedAfterExternalizableRoundTrip() throws Exception {
		StrategySingleOrder proto = new StrategySingleOrder(null);
		List<StrategyParam> inputs = proto.getInputParams();
		List<StrategyParam> order = orderParams(inputs);
		StrategyParam.getExactParam(StrategyActorSingleOrder.pn_UpdateOrderDelay, order).setValue(4000L);
		// @UpdateOrderDelay@ names the delay set just above, so the formula gives (4000 / 1000 +
		// 0.25) x 2 = 8.5 once evaluated.
		StrategyParam.getExactParam(StrategyActorSingleOrder.pn_AuxPrice, order).setValueFormula("(@UpdateOrderDelay@ / 1000 + 0.25) * 2");
		StrategyInfo info = new StrategyInfo(7, proto.getStratType());
		info.copyInputs(inputs);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) { out.writeObject(info); }
		StrategyInfo read;
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) { read = (StrategyInfo)in.readObject(); }
		assertTrue(info.equalsAfterSerialization(read));

		// Instantiating from the info read back evaluates the formula: the actor's desired aux
		// price and the read parameter's price both become 8.5.
		StrategySingleOrder strategy = (StrategySingleOrder)proto.instantiate(null, read, null);
		assertEquals(0, new BigDecimal("8.5").compareTo(strategy.getActor().getDesiredAuxPrice()));
		PriceParam aux = (PriceParam)StrategyParam.getExactParam(StrategyActorSingleOrder.pn_AuxPrice, orderParams(read.getInputParams()));
		assertEquals(0, new BigDecimal("8.5").compareTo(aux.getPrice()));
	}

	@Test
	public void malformedNumberIsNeitherNumberNorSymbol() {
		// Two decimal points make 1.2.3 no simple number, and a lone dot is not taken as a symbol.
		assertFalse(Formula.isSimpleNumber("1.2.3"));
		assertNull(Formula.getAsSymbol("."));
	}

	@Test
	public void customizerConstraintAndValidatorRefuseValues() {
		StrategySingleOrder proto = new StrategySingleOrder(null);
		List<StrategyParam> inputs = proto.getInputParams();
		StrategyCustomizer customizer = new StrategyCustomizer();
		// With quantity 5 and quantityOver set, the constraint run below replaces the 9 given to
		// the order with 5 and makes the field read-only.
		customizer.quantity = 5;
		customizer.quantityOver = true;
		((SubStrategyParam)StrategyParam.getExactParam(StrategyFromActor.pn_FromActor, inputs)).setCustomizer(customizer);
		StrategyParam quantity = StrategyParam.getExactParam(StrategyActorSingleOrder.pn_Quantity, orderParams(inputs));
		quantity.setValue(9);
		StrategyParam symbol = StrategyParam.getExactParam(StrategyActorSingleOrder.pn_Symbol, orderParams(inputs));
		symbol.addValidator(new SymbolParam.SymbolValidator());
		// The saved strategy wraps the same inputs list, so runs over it act on the quantity and
		// symbol objects held here.
		SavedStrategy saved = new SavedStrategy(1, "s", proto.getStratType(), inputs);

		assertTrue(StrategyParam.paramsConstraintsRun(null, saved));
		assertEquals(5, quantity.getValue());
		assertFalse(quantity.getEditable());
		// A non-null result reports a failing validator: the symbol has not been set yet and
		// carries an error message. Once it holds an encoded exchange and symbol, the run returns
		// null.
		assertNotNull(StrategyParam.paramsValidatorsRun(null, saved));
		assertNotNull(symbol.getErrMsg());
		symbol.setValue(Utils.encodeExchangeAndSymbol("CME", "ESZ6"));
		assertNull(StrategyParam.paramsValidatorsRun(null, saved));
	}

	@Test
	public void visitorsWalkTheNestedActorTreeAndAFillStopsTheOtherOrders() {
		Strategy s = new Strategy(null);
		StrategyActorSingleOrder o1 = new StrategyActorSingleOrder(s, "o1:", "o1:");
		StrategyActorSingleOrder o2 = new StrategyActorSingleOrder(s, "o2:", "o2:");
		StrategyActorOrderCancelsOthers oco = new StrategyActorOrderCancelsOthers(s, "oco:", "oco:");
		StrategyActorMultiple top = new StrategyActorMultiple(s, "", "");
		// Each actor is tied to the strategy before build wires the tree: top holds the group, and
		// the group holds o1 and o2.
		for (StrategyActor a : Arrays.asList(top, oco, o1, o2)) a.setStrategyAndId(s);
		oco.build(Arrays.asList(o1, o2));
		top.build(Arrays.<StrategyActor>asList(oco));

		final List<StrategyActor> visited = new ArrayList<StrategyActor>();
		s.visitActors(new Strategy.StrategyActorVisitor() {
			@Override public void run(StrategyActor a) { visited.add(a); }
		});
		assertEquals(Arrays.asList(top, oco, o1, o2), visited);
		assertTrue(s.reincarnate());

		o1.setDesiredQuantity(2);
		top.start(0L);
		// Starting the top actor starts the nested orders, so both are live before the fill.
		assertTrue(o1.getActive().isLive() && o2.getActive().isLive());

		OrderUpdate fill = new OrderUpdate(false);
		fill.setFillQuantity(2);
		fill.setFillPrice(new BigDecimal("101.5"));
		fill.setOrderState(OrderState.COMPLETED);
		String sym = Utils.encodeExchangeAndSymbol("CME", "ESZ6");
		// A completed fill of 2 on o1 is reported to the strategy under the encoded symbol.
		s.onUpdateOrderRecord(sym, o1, null, fill);

		assertEquals(Integer.valueOf(2), o1.getFilledQuantity());
		assertEquals(2, s.getPosition(sym, false).getQuantity());
		// After the fill on o1, o1 and its parents are done, and so is o2.
		for (StrategyActor a : visited) assertTrue(a.getIsDone());
	}
}
