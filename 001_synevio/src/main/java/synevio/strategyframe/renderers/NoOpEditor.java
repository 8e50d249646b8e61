/*
 * Declares an empty class with no fields or methods of its own.
 */
package synevio.strategyframe.renderers;

public class NoOpEditor {

}
