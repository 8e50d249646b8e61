package synevio.types.account;

public class CashEntrySearch
{
}
