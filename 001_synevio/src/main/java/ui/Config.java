/*
 * Global static boolean switches, each false until some code assigns it.
 */
package ui;

public class Config {
    public static boolean flag;
    public static boolean disabled;
    public static boolean legacyMode;
    public static boolean altMode;
    public static boolean skipChecks;
    public static boolean bypass;
}
