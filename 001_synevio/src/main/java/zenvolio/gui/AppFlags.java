package zenvolio.gui;

/**
 * Switches of the chart widgets; they stay off.
 */
public class AppFlags {
    public static boolean flag;
    public static boolean SKIP_CHECKS;
}
