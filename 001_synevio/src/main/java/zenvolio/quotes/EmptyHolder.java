package zenvolio.quotes;

/**
 * Declares a public class with no fields or methods.
 */
public class EmptyHolder {
}
