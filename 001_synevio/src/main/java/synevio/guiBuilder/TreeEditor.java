/*
 * Holds one process-wide switch in a static field.
 */
package synevio.guiBuilder;

public class TreeEditor {
    /**
     * Starts false; every caller reads and sets the same value.
     */
    public static boolean skipChecks;
}
