package synevio.types.account;

import synevio.types.Defs;
import synevio.types.trading.CurrencyCode;
import synevio.types.trading.RegCode;

import java.math.BigDecimal;

public class ClientMarginInfo {
    
	private static final long serialVersionUID = 1L;
	public SubAccountId subAccountId;
	
	public MarginDetail marginO;
	
    public BigDecimal buyingPower;

	public ClientMarginInfo() {
		this(new SubAccountId());
	}
	public ClientMarginInfo(SubAccountId subAccountId) {
		this.subAccountId = subAccountId;
		this.marginO = new MarginDetail();
		this.buyingPower = Defs.INVALID_BIG_DECIMAL;
	}
	public ClientMarginInfo(ClientMarginInfo c) {
		this.subAccountId = c.subAccountId;
		this.marginO = c.marginO.copy();
		this.buyingPower = c.buyingPower;
	}

	public ClientMarginInfo copy() {
		return new ClientMarginInfo(this);
	}
	public String toString() {
		return new StringBuilder(S).append(marginO).toString();
	}

	public SubAccountId getId() {
		return subAccountId;
	}
	public void setId(SubAccountId subAccountId) {
		this.subAccountId = subAccountId;
	}

	public String getAccountNumber() {
		return subAccountId.getAccount();
	}
	public CurrencyCode getCurrency() {
		return subAccountId.getCurrency();
	}
	public RegCode getRegCode() {
		return subAccountId.getRegCode();
	}
	public BigDecimal getBuyingPower() {
		return buyingPower;
	}
	public void setBuyingPower(BigDecimal buyingPower) {
		this.buyingPower = buyingPower;
	}

	public int hashCode() {
		return subAccountId.hashCode();
	}
	public boolean equals(Object o) {
		if (!(o instanceof ClientMarginInfo)) return false;
		ClientMarginInfo i = (ClientMarginInfo)o;
		if (!subAccountId.equals(i.subAccountId)) return false;
		return true;
	}

	public void accumulate(ClientMarginInfo i) {
		marginO.accumulate(i.marginO);
	}
	public void setZeroMargin() {
		marginO.setZeroMargin();
	}
	public void setCantCalculate(MarginError err, String msg, long tnsctnNmbr) {
		marginO.setCantCalculate(err, msg, tnsctnNmbr);
	}
	public void setCantCalculate(MarginDetail detail) {
		marginO.setCantCalculate(detail);
	}
	public void setCanCalculate(long tnsctnNmbr) {
		marginO.setCanCalculate(tnsctnNmbr);
	}
	static private final String S;
	static {
		// String is stored XOR-encoded with a 5-character rolling key
		char[] cc = "".toCharArray();
		for (int i = 0; i < cc.length; i++) {
			final char c = cc[i];
			final int j = (i % 5);
			cc[i] = (char)(c ^ (char)((j == 0) ? '\u0004' : ((j == 1) ? 'l' : ((j == 2) ? '\b' : ((j == 3) ? 'k' : '?')))));
		}
		S = new String(cc).intern();
	}
}
