/*
 * Loads a normal, a hover and a pressed icon once, in the constructor, from class-path resources
 * through ResourceLoader, and the getters return them as loaded. Resource names come from a string
 * table unmasked when the class initializes. If the first attempt throws, all three icons are
 * retried with strings[0] as a directory prefix. The pressed icon also has a second name,
 * strings[1], to fall back on.
 */
package synevio.utils;

import javax.swing.ImageIcon;

public class IconSet
{
    private ImageIcon normalIcon;
    private ImageIcon hoverIcon;
    private ImageIcon pressedIcon;
    /**
     * Resource names indexed 0 to 4, filled once by the static block below and not reassigned
     * afterwards.
     */
    private static final String[] strings;

    static {
        final String[] text = new String[5];
        text[0] = "";
        text[1] = "";
        text[2] = "";
        text[3] = "";
        text[4] = "";
        // undo the XOR masking of each entry
        for (int n = 0; n < text.length; n++) {
            char[] chars = text[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                // Each character is XORed with one of five masks picked by its index modulo 5, so
                // index 7 uses the case 2 mask; each entry is interned after unmasking.
                switch (i % 5) {
                    case 0:
                        mask = 63;
                        break;
                    case 1:
                        mask = 125;
                        break;
                    case 2:
                        mask = 34;
                        break;
                    case 3:
                        mask = 122;
                        break;
                    default:
                        mask = 84;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            text[n] = new String(chars).intern();
        }
        strings = text;
    }

    public IconSet()
    {
        // The first attempt passes no directory prefix.
        try {
            this.normalIcon = ResourceLoader.loadIconInDir("", (strings[4]));
            this.hoverIcon = ResourceLoader.loadIconInDir("", (strings[3]));
            // The pressed icon has its own try so that a failure on strings[2] falls back to
            // strings[1] and keeps the normal and hover icons already assigned.
            try {
                this.pressedIcon = ResourceLoader.loadIconInDir("", (strings[2]));
            } catch (Exception e) {
                this.pressedIcon = ResourceLoader.loadIconInDir("", (strings[1]));
            }
        } catch (Exception e) {
            // Fallback: all three names are reloaded with strings[0] as their directory prefix.
            try {
                this.normalIcon = ResourceLoader.loadIconInDir(strings[0], (strings[4]));
                this.hoverIcon = ResourceLoader.loadIconInDir(strings[0], (strings[3]));
                this.pressedIcon = ResourceLoader.loadIconInDir(strings[0], (strings[2]));
            } catch (Exception e2) {
                // Only the pressed icon is retried here, so normal and hover keep whatever was
                // assigned before the failure, possibly null, and a last failure is swallowed.
                try {
                    this.pressedIcon = ResourceLoader.loadIconInDir(strings[0], (strings[1]));
                } catch (Exception e3) {
                    // error loading icons
                }
            }
        }
    }

    /**
     * May return null when every load path failed before this icon was assigned.
     */
    public ImageIcon getNormalIcon() {
        return this.normalIcon;
    }

    public ImageIcon getHoverIcon() {
        return this.hoverIcon;
    }

    public ImageIcon getPressedIcon() {
        return this.pressedIcon;
    }
}
