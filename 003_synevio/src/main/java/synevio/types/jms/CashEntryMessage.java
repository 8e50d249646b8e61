/*
 * Carries a CashEntryUpdate for an account, either with a specific CashEntry or with only an
 * account number, plus a CashEntryResult field that no constructor sets.
 */
package synevio.types.jms;

import synevio.types.account.CashEntry;
import synevio.types.account.CashEntryResult;
import synevio.types.account.CashEntryUpdate;

public class CashEntryMessage extends RequestMessage {

	/**
	 * Leaves ce, acctNum, upd and result null and does not touch the reply flags.
	 */
	public CashEntryMessage() {
	}
	/**
	 * ce and its subAccountId must be non-null, since acctNum is read through them.
	 */
	public CashEntryMessage (CashEntry ce, CashEntryUpdate upd) {
		this.ce = ce;
		this.acctNum = ce.subAccountId.getAccount();
		this.upd = upd;
		expectsReply = true;
		objectMessage = false;
	}
	public CashEntryMessage(String acct, CashEntryUpdate update) {
		this.ce = null;
		this.acctNum = acct;
		this.upd = update;
		expectsReply = true;
		objectMessage = false;
	}
	
	public String acctNum;

	public CashEntry ce;

	public CashEntryUpdate upd;
	public CashEntryResult result;
}
