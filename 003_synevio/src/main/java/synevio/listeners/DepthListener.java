package synevio.listeners;

public interface DepthListener
{
}
