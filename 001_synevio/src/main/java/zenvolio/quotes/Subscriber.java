/*
 * Declares a public interface with no methods.
 */
package zenvolio.quotes;

public interface Subscriber {
}
