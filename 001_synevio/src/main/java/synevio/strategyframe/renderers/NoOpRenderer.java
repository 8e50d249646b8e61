/*
 * Declares an empty class that adds no fields or methods.
 */
package synevio.strategyframe.renderers;

public class NoOpRenderer {

}
