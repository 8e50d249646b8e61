package synevio.listeners;

public interface RiskListener
{
}
