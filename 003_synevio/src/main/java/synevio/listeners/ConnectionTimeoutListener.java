package synevio.listeners;

public interface ConnectionTimeoutListener
{
}
