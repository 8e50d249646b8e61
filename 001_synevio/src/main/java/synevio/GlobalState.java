/*
 * Holds one public static int that any class can read and write, starting at zero.
 */
package synevio;

public class GlobalState {
    public static int mode;
}
