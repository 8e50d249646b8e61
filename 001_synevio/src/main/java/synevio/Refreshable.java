/*
 * Single-method interface: refresh takes no arguments and returns nothing.
 */
package synevio;

public interface Refreshable {
    void refresh();
}
