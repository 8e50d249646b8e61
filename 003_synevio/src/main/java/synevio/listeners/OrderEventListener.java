package synevio.listeners;

public interface OrderEventListener
{
}
