/*
 * Checked exception for the indicator package, with no members besides its serialization id.
 */
package zenvolio.indicator;

public class IndicatorException extends Exception {
    private static final long serialVersionUID = 1;
}
