package synevio;

/**
 * Marker interface.
 *
 */
public interface Marker2
{
}
