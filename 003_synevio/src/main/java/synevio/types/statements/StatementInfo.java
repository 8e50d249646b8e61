/*
 * Holds the details of one account statement: the account, its text, the statement date and a
 * lower and upper date. It is a plain mutable holder that can be filled through the full
 * constructor or through the setters after the empty constructor.
 */
package synevio.types.statements;

import synevio.types.account.BusinessDate;

public class StatementInfo {
	private String account;
	private String statementText;

	private BusinessDate statementDate;
	private BusinessDate minStatementDate;
	private BusinessDate maxStatementDate;

	/**
	 * Leaves every field null, so callers must set each value they later read.
	 */
	public StatementInfo() {
	}

	/**
	 * Stores each argument exactly as given. Nothing here checks that the statement date falls
	 * between the min and max dates, or that any argument is non-null.
	 */
	public StatementInfo(String account, String statementText,
			BusinessDate statementDate, BusinessDate minStatementDate,
			BusinessDate maxStatementDate) {
		super();
		this.account = account;
		this.statementText = statementText;
		this.statementDate = statementDate;
		this.minStatementDate = minStatementDate;
		this.maxStatementDate = maxStatementDate;
	}


	public String getStatementText() {
		return statementText;
	}

	public void setStatementText(String statementText) {
		this.statementText = statementText;
	}

	public BusinessDate getStatementDate() {
		return statementDate;
	}

	public void setStatementDate(BusinessDate statementDate) {
		this.statementDate = statementDate;
	}

	public BusinessDate getMinStatementDate() {
		return minStatementDate;
	}

	public void setMinStatementDate(BusinessDate minStatementDate) {
		this.minStatementDate = minStatementDate;
	}

	public BusinessDate getMaxStatementDate() {
		return maxStatementDate;
	}

	public void setMaxStatementDate(BusinessDate maxStatementDate) {
		this.maxStatementDate = maxStatementDate;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}
