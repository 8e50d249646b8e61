/*
 * Public class with no declared members; only its type is usable.
 */
package synevio;

public class EmptyMarker {
}
