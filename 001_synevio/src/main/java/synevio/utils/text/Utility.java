/*
 * Final class with no fields or methods.
 */
package synevio.utils.text;

public final class Utility {
}
