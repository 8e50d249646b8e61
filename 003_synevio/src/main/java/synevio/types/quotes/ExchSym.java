/*
 * Wraps a single encoded exchange-and-symbol string, with null meaning no value; exchange and
 * symbol are decoded through Utils on each getter call.
 */
package synevio.types.quotes;

import synevio.types.Utils;

public class ExchSym {
	// Essential Fields
	public String exchSym;

	public ExchSym() {
		this.exchSym = null;
	}

	public ExchSym(String exchange, String symbol) {
		// Encodes without the null check that set applies.
		this.exchSym = Utils.encodeExchangeAndSymbol(exchange, symbol);
	}

	public ExchSym(ExchSym original) {
		this.exchSym = original.exchSym;
	}

	public String getExchange() {
		if (exchSym == null) {
			return null;
		} else {
			return Utils.decodeExchange(this.exchSym);
		}
	}

	public String getSymbol() {
		if (exchSym == null) {
			return null;
		} else {
			return Utils.decodeSymbol(this.exchSym);
		}
	}

	public void set(String exchange, String symbol) {
		// Either part missing clears the whole value rather than encoding a partial key.
		if (exchange == null || symbol == null) {
			this.setNull();
		} else {
			this.exchSym = Utils.encodeExchangeAndSymbol(exchange, symbol);
		}
	}

	public void setNull() {
		this.exchSym = null;
	}

	public boolean isNull() {
		if (this.exchSym == null) {
			return true;
		} else {
			return false;
		}
	}

}
