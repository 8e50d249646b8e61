/*
 * Declares a public class with no fields or methods.
 */
package zenvolio.quotes;

public class LegacyHolder {
}
