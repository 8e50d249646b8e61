package synevio.listeners;

public interface ClientControlListener
{
}
