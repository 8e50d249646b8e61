/*
 * Decides whether a security definition meets a request's conditions. A condition left unset (a
 * null exchange, symbol or group list, or liquidFuturesOnly still false) accepts every definition,
 * and matches returns false at the first set condition that fails.
 */
package synevio.types.trading;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Which security definitions a SecurityDefinitionRequestMessage asks for. Every condition
 * that is set must hold.
 */
public class SecuritySelector implements Serializable {
	private static final long serialVersionUID = 1L;

	private String exchange;
	private String symbol;
	private boolean liquidFuturesOnly;
	private ArrayList<String> marketGroups;

	public SecuritySelector() {
	}

	public SecuritySelector(String exchange, String symbol) {
		this.exchange = exchange;
		this.symbol = symbol;
	}

	/**
	 * Only outright futures.
	 */
	public void matchLiquidFutures() {
		liquidFuturesOnly = true;
	}

	/**
	 * Only securities of these market groups.
	 */
	public void matchMarketGroups(ArrayList<String> groups) {
		marketGroups = groups;
	}

	public boolean matches(SecurityDefinition d) {
		// Exchange and symbol compare ignoring case, so "cme" matches a definition on "CME".
		if (exchange != null && !exchange.equalsIgnoreCase(d.getExchange()))
			return false;
		if (symbol != null && !symbol.equalsIgnoreCase(d.getSymbol()))
			return false;
		// A definition typed FUT is still rejected when it is an exchange strategy.
		if (liquidFuturesOnly && (d.getSecurityType() != SecurityType.FUT || d.isExchangeStrategy()))
			return false;
		// A non-null but empty group list matches no definition.
		return marketGroups == null || marketGroups.contains(d.getMarketSymbolOrGroup());
	}

	@Override
	public String toString() {
		return exchange + " " + symbol + (liquidFuturesOnly ? " FUT" : "") + (marketGroups == null ? "" : " " + marketGroups);
	}
}
