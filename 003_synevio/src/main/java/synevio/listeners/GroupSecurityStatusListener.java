package synevio.listeners;

public interface GroupSecurityStatusListener
{
}
