package synevio.types.account;

public class CashEntryUpdate
{
}
