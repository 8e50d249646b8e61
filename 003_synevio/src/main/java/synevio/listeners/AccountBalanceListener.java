package synevio.listeners;

public interface AccountBalanceListener
{
}
