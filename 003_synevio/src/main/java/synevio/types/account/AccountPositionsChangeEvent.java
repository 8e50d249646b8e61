package synevio.types.account;

public class AccountPositionsChangeEvent
{
}
