/*
 * Holds a static name and enabled flag shared by every caller.
 */
package lorritix.settings;

public class Settings {
    public static String name;
    public static boolean enabled;

    static {
        Settings.name = "";
    }

    public Settings() {
        super();
    }
}
