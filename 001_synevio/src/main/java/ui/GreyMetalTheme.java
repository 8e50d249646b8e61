/*
 * A Metal look-and-feel theme with a light grey palette and fonts taken from AppContext2. The
 * primary and secondary getters feed DefaultMetalTheme's own colour derivation. Every text-font
 * getter returns one of two cached FontUIResource fields. addCustomEntriesToTable also puts
 * controlFont into the UIManager defaults under five keys from strings. refreshFonts rebuilds both
 * fonts and reruns that method, so a theme that is already installed picks up new fonts. The
 * static block fills the key and name strings once, before any instance exists.
 */
package ui;

import java.awt.Color;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

import zenvolio.fast.AppContext2;

public class GreyMetalTheme extends DefaultMetalTheme {

    private final ColorUIResource background = new ColorUIResource(252, 252, 254);

    /**
     * These colours are static and public, so every instance shares them;
     * getControlDarkShadowColor returns controlDarkShadow.
     */
    public static final ColorUIResource controlShadow = new ColorUIResource(145, 155, 156);
    public static final ColorUIResource controlDarkShadow = new ColorUIResource(161, 161, 148);

    /**
     * Primary1 is pure black. Primary2 and primary3 share one grey, and secondary1 and secondary2
     * share another.
     */
    private final ColorUIResource primaryBlack = new ColorUIResource(0, 0, 0);
    private final ColorUIResource primary2Color = new ColorUIResource(213, 211, 209);
    private final ColorUIResource primary3Color = new ColorUIResource(213, 211, 209);
    private final ColorUIResource secondary1Color = new ColorUIResource(167, 165, 163);
    private final ColorUIResource secondary2Color = new ColorUIResource(167, 165, 163);
    private final ColorUIResource secondary3Color = new ColorUIResource(236, 233, 216);
    private final ColorUIResource disabledForeground = new ColorUIResource(190, 188, 186);

    /**
     * An alpha of 86 out of 255 makes this white about one third opaque.
     */
    private final Color translucentWhite = new Color(255, 255, 255, 86);
    private final Color translucentGrey = new Color(188, 186, 184, 100);
    // Same RGB with the alpha channel cleared
    private final Color transparentWhite = new Color(translucentWhite.getRGB() & 0xffffff, true);
    /**
     * The true hasalpha flag keeps the zeroed alpha; without it, Color would treat the masked
     * value as opaque.
     */
    private final Color transparentGrey = new Color(translucentGrey.getRGB() & 0xffffff, true);
    /**
     * Both fonts are built at construction, so AppContext2.getInstance must already be usable when
     * the theme is created.
     */
    private FontUIResource controlFont = new FontUIResource(AppContext2.getInstance().getFont(0, 12));
    private FontUIResource windowTitleFont = new FontUIResource(AppContext2.getInstance().getFont(1, 12));

    private static final String[] strings;

    static {
        // There are six slots. Indices 0 to 4 are keys written in addCustomEntriesToTable, and
        // index 5 is the name returned by getName.
        strings = new String[6];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
    }

    // Decodes an XOR-masked string constant.
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 74;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }

    /**
     * Call this after the application's font changes. The new objects replace the cached fonts
     * that all the text-font getters return, and re-adding the entries updates the UIManager
     * defaults to match.
     */
    public void refreshFonts() {
        controlFont = new FontUIResource(AppContext2.getInstance().getFont(0, 12));
        windowTitleFont = new FontUIResource(AppContext2.getInstance().getFont(1, 12));
        addCustomEntriesToTable(UIManager.getDefaults());
    }

    @Override
    public FontUIResource getControlTextFont() { return controlFont; }

    @Override
    public FontUIResource getMenuTextFont() { return controlFont; }

    @Override
    public FontUIResource getSystemTextFont() { return controlFont; }

    @Override
    public FontUIResource getUserTextFont() { return controlFont; }

    @Override
    public FontUIResource getWindowTitleFont() { return windowTitleFont; }

    @Override
    public void addCustomEntriesToTable(UIDefaults table) {
        // The superclass entries go in first, so the puts below override any matching keys.
        super.addCustomEntriesToTable(table);

        // These writes go to UIManager.getDefaults() whatever table is passed in. strings[5] is
        // never used as a key.
        UIManager.getDefaults().put(strings[0], controlFont);
        UIManager.getDefaults().put(strings[2], controlFont);
        UIManager.getDefaults().put(strings[1], controlFont);

        UIManager.getDefaults().put(strings[4], controlFont);
        UIManager.getDefaults().put(strings[3], controlFont);

    }

    @Override
    public ColorUIResource getMenuSelectedBackground() {
        // A new ColorUIResource is created on every call. This light blue is not one of the
        // palette fields.
        return new ColorUIResource(new Color(200,200,255));
    }

    @Override
    public ColorUIResource getSeparatorForeground() {
        return new ColorUIResource(Color.white);
    }

    @Override
    public String getName() { return strings[5]; }

    @Override
    protected ColorUIResource getPrimary1() { return primaryBlack; }
    @Override
    protected ColorUIResource getPrimary2() { return primary2Color; }
    @Override
    protected ColorUIResource getPrimary3() { return primary3Color; }

    @Override
    protected ColorUIResource getSecondary1() { return secondary1Color; }
    @Override
    protected ColorUIResource getSecondary2() { return secondary2Color; }
    @Override
    protected ColorUIResource getSecondary3() { return secondary3Color; }

    /**
     * These are public getters for the theme's disabled text colour and for the shared static dark
     * shadow colour.
     */
    public ColorUIResource getDisabledForeground() {return disabledForeground;}

    public ColorUIResource getControlDarkShadowColor() {return controlDarkShadow;}
}
