package synevio.types.account;

public class CashEntryResult
{
}
