/*
 * Queries cash entries by account and sub-account, with nullable fromDate and toDate bounds, a
 * CashEntrySearch or a single idToSearchFor. Matching entries go into resultList, which must be
 * created with initResultList or setResultList before addToResultList. Otherwise addToResultList
 * throws NullPointerException.
 */
package synevio.types.jms;

import synevio.types.account.CashEntry;
import synevio.types.account.CashEntrySearch;
import synevio.types.account.SubAccountId;

import java.util.ArrayList;
import java.util.List;

public class CashEntryGetMessage extends RequestMessage {
	public CashEntryGetMessage() {
		expectsReply = true;
		objectMessage = false;
	}
	/**
	 * Copies the six criteria fields by reference. resultList stays null, and the reply flags set
	 * by the no-argument constructor are not set here.
	 */
	public CashEntryGetMessage(CashEntryGetMessage src) {
		account = src.account;
		subAccountId = src.subAccountId;
		fromDate = src.fromDate;
		toDate = src.toDate;
		search = src.search;
		idToSearchFor = src.idToSearchFor;
	}
	
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public SubAccountId getSubAccountId() {
		return subAccountId;
	}
	public void setSubAccountId(SubAccountId subAccountId) {
		this.subAccountId = subAccountId;
	}
	public Long getFromDate() {
		return fromDate;
	}
	public void setFromDate(Long fromDate) {
		this.fromDate = fromDate;
	}
	public Long getToDate() {
		return toDate;
	}
	public void setToDate(Long toDate) {
		this.toDate = toDate;
	}
	public CashEntrySearch getSearch() {
		return search;
	}
	public void setSearch(CashEntrySearch search) {
		this.search = search;
	}
	public Long getIdToSearchFor() {
		return idToSearchFor;
	}
	public void setIdToSearchFor(Long idToSearchFor) {
		this.idToSearchFor = idToSearchFor;
	}
	public List<CashEntry> getResultList() {
		return resultList;
	}
	public void setResultList(List<CashEntry> resultList) {
		this.resultList = resultList;
	}
	
	/**
	 * Replaces any previous list with a new empty one of initial capacity 20 instead of clearing
	 * the old list.
	 */
	public void initResultList () {
		resultList = new ArrayList<CashEntry>(20);
	}
	public void addToResultList(CashEntry ce) {
		resultList.add(ce);
	}

	public String account;
	public SubAccountId subAccountId;
	public Long fromDate;
	public Long toDate;
	public CashEntrySearch search;
	public Long idToSearchFor;
	public List<CashEntry> resultList;

	/**
	 * Ties the request to the account field, which is null if never set.
	 */
	@Override
	public String tiedToAccount() {
		return account;
	}
}
