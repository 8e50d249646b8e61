/*
 * Holds only one public static int field, guard, with no methods.
 */
package synevio;

public class ParamsInternalFrame {
    public static int guard;
}
