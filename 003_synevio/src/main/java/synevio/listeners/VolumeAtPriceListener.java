package synevio.listeners;

public interface VolumeAtPriceListener
{
}
