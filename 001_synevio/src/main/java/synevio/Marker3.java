/*
 * Declares an empty interface with no methods.
 */
package synevio;

public interface Marker3
{
}
