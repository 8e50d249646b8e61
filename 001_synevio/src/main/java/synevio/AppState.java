/*
 * Holds four public static int fields shared across the program, all starting at zero.
 */
package synevio;

public class AppState {
    public static int guard;
    public static int flag;
    public static int mode;
    public static int value;
}
