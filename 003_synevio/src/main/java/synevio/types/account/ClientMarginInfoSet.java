/*
 * Maps each sub-account to its margin info and also carries an account number, a buying-power
 * figure and one reusable consolidated result. The subset methods build new sets that hold the
 * same ClientMarginInfo objects matching an account, and optionally a currency and reg code as
 * well. Each subset takes this set's buying power. copy shares the entries, whereas copyDeep
 * copies each one. calculateConsolidated reuses a single consolidatedMargin object, so each call
 * overwrites the value an earlier call returned.
 */
package synevio.types.account;

import synevio.types.trading.CurrencyCode;
import synevio.types.trading.RegCode;

import java.math.BigDecimal;
import java.util.HashMap;

public class ClientMarginInfoSet extends HashMap<SubAccountId, ClientMarginInfo> {
    
	private static final long serialVersionUID = 1L;
	public BigDecimal buyingPower;
	
	public String account;
	public ClientMarginInfo consolidatedMargin;
	
	public ClientMarginInfoSet() {
		buyingPower = BigDecimal.ZERO;
		consolidatedMargin = new ClientMarginInfo();
	}
	public ClientMarginInfoSet(String account, BigDecimal buyingPower) {
		this.account = account;
		this.buyingPower = buyingPower;
		consolidatedMargin = new ClientMarginInfo();
	}
	/**
	 * Builds a set with one entry. The account comes from that entry's sub-account, and buying
	 * power starts at zero.
	 */
	public ClientMarginInfoSet(ClientMarginInfo nfo) {
		this(nfo.subAccountId.getAccount(), BigDecimal.ZERO);
		put(nfo.subAccountId, nfo);
	}
	/**
	 * Copies each entry and keys the copy by its own subAccountId. consolidatedMargin starts fresh
	 * instead of being copied.
	 */
	public ClientMarginInfoSet(ClientMarginInfoSet c) {
		for(ClientMarginInfo it_nfo : c.values()) {
			final ClientMarginInfo nfo = it_nfo.copy();
			put(nfo.subAccountId, nfo);
		}
		this.buyingPower = c.buyingPower;
		this.account = c.account;
		consolidatedMargin = new ClientMarginInfo();
	}
	
	public ClientMarginInfoSet copy() {
		ClientMarginInfoSet inf = new ClientMarginInfoSet(account, buyingPower);
		// putAll shares the entry objects, so a change made to an entry through the copy also
		// shows here.
		inf.putAll(this);
		return inf;
	}
	public ClientMarginInfoSet copyDeep() {
		return new ClientMarginInfoSet(this);
	}
	public ClientMarginInfoSet getSubsetForAccount(String account) {
		
		// The subset takes the account passed in, not this set's account.
		ClientMarginInfoSet sub = new ClientMarginInfoSet(account, buyingPower);
		for(ClientMarginInfo it_nfo : values()) {
			if (it_nfo.getAccountNumber().equals(account)) {
				sub.put(it_nfo.getId(), it_nfo);
			}
		}
		return sub;
	}
	public ClientMarginInfoSet getSubsetForCurrency(String account, CurrencyCode currency) {
		
		ClientMarginInfoSet sub = new ClientMarginInfoSet(account, buyingPower);
		for(ClientMarginInfo it_nfo : values()) {
			if (it_nfo.getAccountNumber().equals(account) && it_nfo.getCurrency().equals(currency)) {
				sub.put(it_nfo.getId(), it_nfo);
			}
		}
		return sub;
	}
	public ClientMarginInfoSet getSubsetForCurrencyRegCode(String account, CurrencyCode currency, RegCode regCode) {
		
		ClientMarginInfoSet sub = new ClientMarginInfoSet(account, buyingPower);
		for(ClientMarginInfo it_nfo : values()) {
			if (it_nfo.getAccountNumber().equals(account) && it_nfo.getCurrency().equals(currency) && it_nfo.getRegCode().equals(regCode)) {
				sub.put(it_nfo.getId(), it_nfo);
			}
		}
		return sub;
	}
	public ClientMarginInfo calculateConsolidated() {
		
		// The id, calculability, buying power and zeroing steps all act on the shared object
		// before the loop. The loop then adds every entry's margin into that same object.
		consolidatedMargin.setId(SubAccountId.get(account, (CurrencyCode)null, (RegCode)null));
		consolidatedMargin.setCanCalculate(0L);
		consolidatedMargin.buyingPower = buyingPower;
		consolidatedMargin.setZeroMargin();
		for(ClientMarginInfo it_nfo : values()) {
			consolidatedMargin.accumulate(it_nfo);
		}
		return consolidatedMargin;
	}
}
