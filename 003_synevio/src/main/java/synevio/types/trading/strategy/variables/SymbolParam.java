/*
 * A text parameter holding an encoded exchange-symbol. By default it is named "Symbol" and starts
 * empty. The nested validator checks the value against the client's security definitions.
 */
package synevio.types.trading.strategy.variables;

import synevio.clients.SynevioClient;
import synevio.types.Utils;
import synevio.types.trading.SecurityDefinition;

/** An exchange-symbol. */
public class SymbolParam extends StrategyParam {
	private static final long serialVersionUID = 1L;
	public static final String pn_Symbol = "Symbol";

	public SymbolParam() { this(pn_Symbol); }
	public SymbolParam(String name) { this(name, ""); }
	public SymbolParam(String name, String exchSym) { super(name, String.class); setValue(exchSym); }
	public SymbolParam(SymbolParam p) { super(p); }
	@Override public SymbolParam copy() { return new SymbolParam(this); }
	@Override public String getValue() { return (String)super.getValue(); }
	@Override public Object getValueDefault() { return ""; }
	@Override public Object getValueInvalid() { return ""; }

	/** Refuses a symbol that is empty or that the server has no security definition for. */
	public static class SymbolValidator extends StrategyParam.Validator {
		private static final long serialVersionUID = 1L;
		@Override
		public String run(SynevioClient client, StrategyParam param, ParamValues paramsList) {
			// A parameter driven by a formula is not checked here; an empty formula text means the
			// literal value is checked.
			if (param.getValueFormula().length() > 0) return null;
			String exchSym = (String)param.getValue();
			if (exchSym == null || exchSym.trim().length() == 0) return "No symbol";
			// Without a client only the emptiness check applies.
			if (client == null) return null;
			String exch = Utils.decodeExchange(exchSym), sym = Utils.decodeSymbol(exchSym);
			// When the encoded string has no exchange part, the lookup goes by symbol alone.
			SecurityDefinition sd = exch.length() > 0 ? client.getSecurityDefinition(exch, sym) : client.getSecurityDefinition(sym);
			return sd == null ? "Unknown symbol " + exchSym : null;
		}
	}
}
