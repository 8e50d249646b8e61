/*
 * Replaces the startup frame with the main application frame and opens the initial workspace. run
 * sizes the frame to the screen, builds the title, constructs an AppConfig, hides and disposes the
 * startup frame, and from then on works through AppConfig.mainFrame. It then decides which
 * workspace to open, shows the trade window and calls start with Lorritix.onStart. Every path that
 * completes ends with that same show-and-start pair, which uses the main frame that is shown
 * earlier in run.
 */
package synevio;

import synevio.SynevioLocales;
import zenvolio.fast.AppContext2;

import java.awt.Dimension;
import java.awt.Toolkit;

class StartupWindowRunner implements Runnable {
    final Lorritix frame;
    private static final String[] LABELS;

    StartupWindowRunner(Lorritix lorritix) {
        this.frame = lorritix;
    }

    @Override // java.lang.Runnable
    public void run() {
        int guard = AppState.guard;
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Default frame size, kept when the screen is at least this large in both dimensions.
        int frameWidth = 1024;
        int frameHeight = 786;
        if (guard == 0) {
            // Screens smaller than the default size get a frame nearly as large as the screen
            if (screenSize.width < 1024 || screenSize.height < 786) {
                // Both dimensions shrink together even if only one is too small: a 1280x720 screen
                // yields a 1270x710 frame.
                frameWidth = screenSize.width - 10;
                frameHeight = screenSize.height - 10;
            }
        } else {
            frameHeight = screenSize.width - 1024;
        }
        String title = AppContext2.getInstance().getWindowTitle();
        // Only in a resettable environment does the title get a suffix made of a LABELS constant
        // and a localized text.
        if (Lorritix.client.getSystemType().isResettableEnvironment()) {
            title = "" + title + LABELS[0] + SynevioLocales.getText(LABELS[1]);
        }
        // The main frame is placed at the screen origin with the size computed above.
        new AppConfig(title, 0, 0, frameWidth, frameHeight);
        BlankIcon.init();
        Lorritix.getFrame(this.frame).setVisible(false);
        Lorritix.getFrame(this.frame).dispose();
        AppConfig.mainFrame.setVisible(true);
        String workspaceFile = AppContext2.getInstance().workspaceFile;
        boolean isResettableEnvironment = Lorritix.client.getSystemType().isResettableEnvironment();
        if (guard == 0) {
            // With no workspace file, a null or empty path, a new workspace is opened and run
            // returns early; otherwise the reopenWorkspace setting replaces the environment check
            // as the deciding flag.
            boolean noWorkspace = workspaceFile == null || workspaceFile.isEmpty();
            if (noWorkspace) {
                AppConfig.mainFrame.openNewWorkspace();
                TradeWindow.toggleVisible(true);
                AppConfig.mainFrame.start(Lorritix.onStart);
                return;
            }
            isResettableEnvironment = AppContext2.getInstance().reopenWorkspace;
        }
        // When the flag is set, the saved workspace path is opened; otherwise openWorkspace is
        // given null.
        if (isResettableEnvironment) {
            AppConfig.mainFrame.openWorkspace(AppContext2.getInstance().workspaceFile);
            if (guard != 0) {
                AppConfig.mainFrame.openWorkspace(null);
            }
        } else {
            AppConfig.mainFrame.openWorkspace(null);
        }
        TradeWindow.toggleVisible(true);
        AppConfig.mainFrame.start(Lorritix.onStart);
    }

    static {
        LABELS = new String[] { decode(""), decode("") };
    }

    // Decodes an obfuscated string constant.
    private static String decode(String encoded) {
        // Same position-keyed XOR as the other helpers, with this class's own five keys cycling by
        // index modulo 5; the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 100;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
