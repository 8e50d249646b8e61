package synevio.listeners;

public interface CashEntryListener
{
}
