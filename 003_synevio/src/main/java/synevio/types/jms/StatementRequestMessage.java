/*
 * Carries a statement request (accounts, business date, direction and period) and the statements
 * returned for it. Statement text is held deflated: setStatementInfos compresses each entry's text
 * on the way in, and getStatementInfos inflates it on the way out. Both go through Utils and both
 * rewrite the text on the StatementInfo objects themselves rather than on copies.
 */
package synevio.types.jms;

import synevio.types.Utils;
import synevio.types.account.BusinessDate;
import synevio.types.account.StatementDirection;
import synevio.types.account.StatementPeriod;
import synevio.types.statements.StatementInfo;

import java.util.ArrayList;
import java.util.List;

public class StatementRequestMessage extends RequestMessage {

	/**
	 * Holds the entries whose text is in deflated form; each setStatementInfos call replaces the
	 * list.
	 */
	private List<StatementInfo> compressedStatementInfos = new ArrayList<StatementInfo>();
	private String requestedAccounts;
	private BusinessDate requestedStatementDate =null;
	/**
	 * These defaults hold only for the no-arg and three-argument constructors; the four-argument
	 * one overwrites them, even with null.
	 */
	private StatementDirection requestedStatementDirection = StatementDirection.EXACT;
	private StatementPeriod statementPeriod =StatementPeriod.DAILY;

	public StatementRequestMessage() {
		super();
	}
	
	public StatementRequestMessage(String requestedAccounts, BusinessDate requestedStatementDate, StatementDirection requestedStatementDirection ) {
		// The period defaults to DAILY when it is not given.
		this(requestedAccounts, requestedStatementDate, requestedStatementDirection, StatementPeriod.DAILY);
	}
	
	public StatementRequestMessage(String requestedAccounts, BusinessDate requestedStatementDate, StatementDirection requestedStatementDirection, StatementPeriod statePeriod ) {
		this();
		this.requestedAccounts = requestedAccounts;
		this.requestedStatementDate = requestedStatementDate;
		this.requestedStatementDirection = requestedStatementDirection;
		this.statementPeriod = statePeriod;
	}
	
	public String getRequestedAccounts() {
		return requestedAccounts;
	}

	public void setRequestedAccounts(String requestedAccounts) {
		this.requestedAccounts = requestedAccounts;
	}

	public List<StatementInfo> getStatementInfos() {
		List<StatementInfo> statementInfos = new ArrayList<StatementInfo>();
		// Any exception, such as a failed inflation, ends the loop silently; the result then holds
		// only the entries processed before the failure.
		try {
			for(StatementInfo statementInfo: this.compressedStatementInfos){
				statementInfo.setStatementText(Utils.inflateString(statementInfo.getStatementText()));
				statementInfos.add(statementInfo);
			}
		} catch (Exception excep){}
		return statementInfos ;
	}

	public void setStatementInfos(List<StatementInfo> statementInfos) {
		// A null list throws NullPointerException inside the try and is swallowed, which leaves an
		// empty stored list. A failure partway keeps the entries already deflated.
		try {
			this.compressedStatementInfos = new ArrayList<StatementInfo>();
			for(StatementInfo statementInfo : statementInfos){
				statementInfo.setStatementText(Utils.deflateString(statementInfo.getStatementText()));
			    this.compressedStatementInfos.add(statementInfo);
			}
		} catch (Exception excep){}
	}

	public StatementDirection getRequestedStatementDirection() {
		return requestedStatementDirection;
	}

	public void setRequestedStatementDirection(
			StatementDirection requestedStatementDirection) {
		this.requestedStatementDirection = requestedStatementDirection;
	}

	public BusinessDate getRequestedStatementDate() {
		return requestedStatementDate;
	}

	public void setRequestedStatementDate(BusinessDate requestedStatementDate) {
		this.requestedStatementDate = requestedStatementDate;
	}

	public StatementPeriod getStatementPeriod() {
		return statementPeriod;
	}

	public void setStatementPeriod(StatementPeriod statementPeriod) {
		this.statementPeriod = statementPeriod;
	}

}
