package zenvolio.gui;

import java.awt.Color;

/**
 * Switches of the chart widgets; they stay off. An instance is the setting a {@link NodeState} is reset to.
 */
public class AppFlags {
    public static boolean flag;
    public static boolean SKIP_CHECKS;

    public Color backColor;
    public Color highlightColor;
    public int rank;
    public int style;
}
