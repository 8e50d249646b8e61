/*
 * Routes menu and toolbar commands to the AppConfig window by comparing each event's action
 * command against labels. The labels come from SynevioLocales.getText2/getText or
 * ControlPanel.localize, using entries of the static strings table. The static initializer fills
 * that table at class load, before any comparison can run. actionPerformed tests the labels in a
 * fixed order and returns after the first match, so a command equal to two labels runs only the
 * earlier branch. Item events are accepted but have no effect.
 */
package zenvolio.fast;

import synevio.AppConfig;

import synevio.ControlPanel;
import synevio.Lorritix;
import synevio.StrategyDialog;
import synevio.SynevioLocales;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingUtilities;

public class ActionHandler implements ActionListener, ItemListener {
    /**
     * Target of every dispatched command; set once in the constructor and also handed out by
     * getController.
     */
    final AppConfig window;

    public ActionHandler(final AppConfig window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(final ActionEvent evt) {
        // Read once per event. When set, the whole dispatch chain is skipped and only the first
        // label is compared, with a different action attached to it.
        final boolean prune6 = ParamsInd.sEnabled;
        // The command is dereferenced with equals below, so the event must carry a non-null action
        // command or a NullPointerException is thrown.
        final String command = evt.getActionCommand();
        if (!prune6) {
            // Each label is built from a pair of table entries; strings[29] is the shared first
            // argument for this group of commands.
            if (command.equals(SynevioLocales.getText2(ActionHandler.strings[29],
                    ActionHandler.strings[16]))) {
                this.window.openDefault();
                if (!prune6) {
                    // Returning stops the scan, so no later label is compared once a branch has
                    // run.
                    return;
                }
            }
            if (!prune6
                    && command.equals(SynevioLocales.getText2(
                            ActionHandler.strings[29], ActionHandler.strings[24]))) {
                this.window.openSymbol(ActionHandler.strings[34]);
                if (!prune6) {
                    return;
                }
            }
            if (!prune6
                    && command.equals(SynevioLocales.getText(ActionHandler.strings[11]))) {
                this.window.openSymbol(ActionHandler.strings[6]);
                if (!prune6) {
                    return;
                }
            }
            // These two labels are read from the window's openCommand and reloadCommand fields
            // rather than the locale lookup, so they match whatever text the window holds.
            if (!prune6 && command.equals(this.window.openCommand)) {
                // Both this branch and the reload branch act on the symbol kept in the shared
                // AppContext2 instance; reload passes false as its second argument.
                this.window.openSymbol(AppContext2.getInstance().symbol);
                if (!prune6) {
                    return;
                }
            }
            if (!prune6 && command.equals(this.window.reloadCommand)) {
                this.window.loadSymbol(AppContext2.getInstance().symbol, false);
                if (!prune6) {
                    return;
                }
            }
            if (!prune6
                    && command.equals(SynevioLocales.getText2(
                            ActionHandler.strings[29], ActionHandler.strings[17]))) {
                // Maps the current symbol before selecting it. If it equals strings[6], or else
                // equals strings[34], or else starts with strings[18], it becomes strings[22]; any
                // other symbol is passed through unchanged. A null symbol would throw at the first
                // equals.
                String coin = AppContext2.getInstance().symbol;
                if (!prune6) {
                    if (!coin.equals(ActionHandler.strings[6])) {
                        if (!prune6) {
                            if (!coin.equals(ActionHandler.strings[34])) {
                                if (!prune6) {
                                    if (coin.startsWith(ActionHandler.strings[18])) {
                                        coin = ActionHandler.strings[22];
                                    }
                                }
                            } else {
                                coin = ActionHandler.strings[22];
                            }
                        }
                    } else {
                        coin = ActionHandler.strings[22];
                    }
                }
                this.window.selectSymbol(coin);
                if (!prune6) {
                    return;
                }
            }
            if (!prune6
                    && command.equals(SynevioLocales.getText2(
                            ActionHandler.strings[29], ActionHandler.strings[15]))) {
                this.window.refresh();
                if (!prune6) {
                    return;
                }
            }
            if (!prune6
                    && command.equals(SynevioLocales.getText2(
                            ActionHandler.strings[29], ActionHandler.strings[0]))) {
                // Opens the same symbol as the getText(strings[11]) branch, but is reached from a
                // different label.
                this.window.openSymbol(ActionHandler.strings[6]);
                if (!prune6) {
                    return;
                }
            }
            if (!prune6
                    && command.equals(SynevioLocales.getText2(ActionHandler.strings[14],
                            ActionHandler.strings[5]))) {
                this.window.showSettings(true);
                if (!prune6) {
                    return;
                }
            }
            if (!prune6
                    && command.equals(SynevioLocales.getText2(
                            ActionHandler.strings[29], ActionHandler.strings[12]))) {
                this.window.showPreferences();
                if (!prune6) {
                    return;
                }
            }
            if (!prune6
                    && command.equals(SynevioLocales.getText(ActionHandler.strings[10]))) {
                // The dialog is titled with the same localized text that matched the command,
                // owned by the window, and given Lorritix.account.
                StrategyDialog.show(
                        SynevioLocales.getText(ActionHandler.strings[10]),
                        this.window, Lorritix.account);
                if (!prune6) {
                    return;
                }
            }
            if (!prune6
                    && command.equals(SynevioLocales.getText2(ActionHandler.strings[14],
                            ActionHandler.strings[33]))) {
                // Queued with invokeLater, so the reset task runs on the event thread after this
                // handler returns, not inside it.
                SwingUtilities.invokeLater(new DemoResetTask(this.window));
                if (!prune6) {
                    return;
                }
            }
            if (!prune6
                    && command.equals(SynevioLocales.getText2(ActionHandler.strings[14],
                            ActionHandler.strings[21]))) {
                this.window.showAccount(true);
                if (!prune6) {
                    return;
                }
            }
            // Matching uses the localized form of strings[3], while selectOption receives the raw
            // entry. The same split between localized label and raw key holds for the other seven
            // option branches below.
            if (!prune6
                    && command
                            .equals(ControlPanel.localize(ActionHandler.strings[3]))) {
                this.window.selectOption(ActionHandler.strings[3]);
                if (!prune6) {
                    return;
                }
            }
            if (!prune6
                    && command
                            .equals(ControlPanel.localize(ActionHandler.strings[23]))) {
                this.window.selectOption(ActionHandler.strings[23]);
                if (!prune6) {
                    return;
                }
            }
            if (!prune6
                    && command
                            .equals(ControlPanel.localize(ActionHandler.strings[25]))) {
                this.window.selectOption(ActionHandler.strings[25]);
                if (!prune6) {
                    return;
                }
            }
            if (!prune6
                    && command.equals(ControlPanel
                            .localize(ActionHandler.strings[20]))) {
                this.window.selectOption(ActionHandler.strings[20]);
                if (!prune6) {
                    return;
                }
            }
            if (!prune6
                    && command.equals(ControlPanel
                            .localize(ActionHandler.strings[31]))) {
                this.window.selectOption(ActionHandler.strings[31]);
                if (!prune6) {
                    return;
                }
            }
            if (!prune6
                    && command
                            .equals(ControlPanel.localize(ActionHandler.strings[7]))) {
                this.window.selectOption(ActionHandler.strings[7]);
                if (!prune6) {
                    return;
                }
            }
            if (!prune6
                    && command
                            .equals(ControlPanel.localize(ActionHandler.strings[13]))) {
                this.window.selectOption(ActionHandler.strings[13]);
                if (!prune6) {
                    return;
                }
            }
            if (!prune6
                    && command
                            .equals(ControlPanel.localize(ActionHandler.strings[2]))) {
                this.window.selectOption(ActionHandler.strings[2]);
                if (!prune6) {
                    return;
                }
            }
            if (!prune6
                    && command.equals(SynevioLocales.getText2(ActionHandler.strings[14],
                            ActionHandler.strings[32]))) {
                this.window.showAbout();
                if (!prune6) {
                    return;
                }
            }
            if (!prune6
                    && command.equals(SynevioLocales.getText2(ActionHandler.strings[1],
                            ActionHandler.strings[4]))) {
                // The four layout commands differ only in the integer passed to tileFrames along
                // with the shared AppConfig.desktop.
                FrameTiler.tileFrames(AppConfig.desktop, 2);
                if (!prune6) {
                    return;
                }
            }
            if (!prune6
                    && command.equals(SynevioLocales.getText2(ActionHandler.strings[1],
                            ActionHandler.strings[19]))) {
                FrameTiler.tileFrames(AppConfig.desktop, 0);
                if (!prune6) {
                    return;
                }
            }
            if (!prune6
                    && command.equals(SynevioLocales.getText2(ActionHandler.strings[1],
                            ActionHandler.strings[27]))) {
                FrameTiler.tileFrames(AppConfig.desktop, 1);
                if (!prune6) {
                    return;
                }
            }
            if (!prune6
                    && command.equals(SynevioLocales.getText2(ActionHandler.strings[1],
                            ActionHandler.strings[26]))) {
                FrameTiler.tileFrames(AppConfig.desktop, 3);
                if (!prune6) {
                    return;
                }
            }
            if (!prune6
                    && command.equals(SynevioLocales.getText2(ActionHandler.strings[28],
                            ActionHandler.strings[30]))) {
                this.window.showHelp();
                if (!prune6) {
                    return;
                }
            }
            if (!prune6
                    && command.equals(SynevioLocales.getText2(ActionHandler.strings[28],
                            ActionHandler.strings[9]))) {
                this.window.showLog();
                if (!prune6) {
                    return;
                }
            }
            if (!prune6
                    && command.equals(SynevioLocales.getText2(ActionHandler.strings[28],
                            ActionHandler.strings[8]))) {
                // This is the last comparison in the chain, so no return is needed after it.
                synevio.WindowTitleBuilder.reportWindowTitle();
            }
        } else if (command.equals(SynevioLocales.getText2(ActionHandler.strings[29],
                ActionHandler.strings[16]))) {
            // With the flag set, the label that otherwise opens the default view reports the
            // window title instead; every other command is left unhandled.
            synevio.WindowTitleBuilder.reportWindowTitle();
        }
    }

    /**
     * Present to satisfy ItemListener; item events from any component this handler is registered
     * on are ignored.
     */
    @Override
    public void itemStateChanged(final ItemEvent evt) {
    }

    /**
     * Static accessor that lets other classes in the package reach the window held by a given
     * handler.
     */
    static AppConfig getController(final ActionHandler handler) {
        return handler.window;
    }

    /**
     * Indexed by fixed position throughout actionPerformed; the initializer below builds it with
     * 35 entries, and the highest index used is 34.
     */
    private static final String[] strings;
    static {
        // string table, each entry XOR-encoded with a repeating five-char key
        final String[] encoded = {
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", "" };
        // Built in a separate array and assigned to the final field once decoding has finished.
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            final char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                final int key;
                // The key depends only on pos % 5, so it cycles every five characters. For
                // example, positions 0, 5 and 10 use 83, and position 7 uses 84 because 7 % 5 = 2.
                switch (pos % 5) {
                    case 0:
                        key = 83;
                        break;
                    case 1:
                        key = 108;
                        break;
                    case 2:
                        key = 84;
                        break;
                    case 3:
                        key = 88;
                        break;
                    default:
                        key = 47;
                        break;
                }
                // XOR with the same key is its own inverse, so running this loop over the stored
                // characters recovers the text the entry was encoded from.
                chars[pos] = (char) (chars[pos] ^ key);
            }
            // Interning places each decoded string in the JVM string pool, so equal text shares
            // one instance.
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}
