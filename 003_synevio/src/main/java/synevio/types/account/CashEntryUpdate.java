package synevio.types.account;

/**
 * What a cash entry sent to a CashEntryListener is: an entry of a report (the entries that exist), the end of the report, an error ending it, or a new entry.
 */
public enum CashEntryUpdate
{
	REPORT, REPORT_END, REPORT_ERROR, ADD
}
