/*
 * Declares an empty class with no fields or methods.
 */
package synevio;

public class EmptyMarker2
{
}
