package synevio.listeners;

public interface PositionListener
{
}
