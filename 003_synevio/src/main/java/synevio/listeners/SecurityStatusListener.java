package synevio.listeners;

public interface SecurityStatusListener
{
}
