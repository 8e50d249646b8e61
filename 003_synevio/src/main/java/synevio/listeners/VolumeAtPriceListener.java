package synevio.listeners;

import synevio.types.quotes.VolumeAtPrice;

/**
 * Receives the volume traded at each price of a symbol.
 */
public interface VolumeAtPriceListener
{
	void updateVolumeAtPrice(VolumeAtPrice volumeAtPrice);
}
