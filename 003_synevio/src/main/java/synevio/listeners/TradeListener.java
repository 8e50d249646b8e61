package synevio.listeners;

public interface TradeListener
{
}
