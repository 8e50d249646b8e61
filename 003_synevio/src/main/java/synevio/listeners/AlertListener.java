package synevio.listeners;

public interface AlertListener
{
}
