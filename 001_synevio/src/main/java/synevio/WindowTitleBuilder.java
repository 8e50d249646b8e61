/*
 * Builds the main window title from AppContext2's base title plus a suffix chosen by the type of
 * the desktop's selected internal frame. reportWindowTitle pushes the built title to AppConfig and
 * prints any exception instead of propagating it. The suffix table is filled once at class load,
 * so building a title only does type tests and a concatenation.
 */
package synevio;

import synevio.strategyframe.StrategyFrame;
import zenvolio.fast.ActionTarget;
import zenvolio.fast.AppContext2;

import javax.swing.JInternalFrame;

public class WindowTitleBuilder {
    /**
     * Eleven suffixes, indexed by buildWindowTitle's type tests; the index order differs from the
     * order of the tests.
     */
    private static final String[] frameSuffixes;

    static {
        frameSuffixes = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode("") };
    }

    // Decodes an obfuscated string constant.
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys chosen by its position modulo 5; the
        // result has the input's length and is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static void reportWindowTitle() {
        try {
            // Any exception from building or setting the title is printed, so the caller carries
            // on with the old title.
            AppConfig.setWindowTitle(buildWindowTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String buildWindowTitle() {
        String baseTitle = AppContext2.getInstance().getBaseTitle();
        // No suffix is added when no frame is selected, since null fails every instanceof, or when
        // the selected frame matches none of the listed types.
        String str = "";
        JInternalFrame selectedFrame = AppConfig.desktop.getSelectedFrame();
        // The first matching instanceof wins, so a frame class that passed more than one of these
        // tests gets the suffix of the earliest test.
        if (selectedFrame instanceof PositionsFrame) {
            str = frameSuffixes[7];
        } else if (selectedFrame instanceof AlertWindow) {
            str = frameSuffixes[1];
        } else if (selectedFrame instanceof AccountPositionsFrame) {
            str = frameSuffixes[5];
        } else if (selectedFrame instanceof QuotePanel) {
            str = frameSuffixes[9];
        } else if (selectedFrame instanceof ActionTarget) {
            str = frameSuffixes[2];
        } else if (selectedFrame instanceof NewsFrame) {
            str = frameSuffixes[6];
        } else if (selectedFrame instanceof TradeWindow) {
            str = frameSuffixes[0];
        } else if (selectedFrame instanceof StrategyFrame) {
            str = frameSuffixes[8];
        } else if (selectedFrame instanceof ActionOwner) {
            str = frameSuffixes[3];
        } else if (selectedFrame instanceof SecurityDetailFrame) {
            str = frameSuffixes[4];
        } else if (selectedFrame instanceof ColumnSelectionDialog) {
            str = frameSuffixes[10];
        }
        return baseTitle + str;
    }
}
