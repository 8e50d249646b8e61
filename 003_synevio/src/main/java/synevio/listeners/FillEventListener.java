package synevio.listeners;

public interface FillEventListener
{
}
