package synevio.listeners;

public interface EntitlementsListener
{
}
