package synevio.types.account;

public class AccountBalanceSearch
{
}
