/*
 * Declares an order provider type that adds no members beyond those it inherits from BaseProvider.
 */
package synevio.interfaces;

public interface OrderProvider extends BaseProvider {
}
