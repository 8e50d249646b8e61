/*
 * Builds the main JFrame around a BackgroundDesktopPane and a menu bar whose items open frames
 * through listener classes or lambdas. The static mainFrame, desktop and menu item fields point at
 * the newest instance, and the static windows list is the registry that closing, saving and
 * reloading frames walk. saveWorkspace makes each open frame save its state, then writes a version
 * long, the main window's state, a count and each externalizable frame state; openWorkspace reads
 * them back in that order and has each state build its frame. exit and logOff both save before
 * closing the client.
 */
package synevio;

import synevio.autostrategy.StrategyParamsWindow;
import synevio.formulaEditor.FormulaEditor;
import synevio.strategyframe.StrategyWindow;
import synevio.types.account.UserAndGroup;
import zenvolio.fast.ActionHandler;
import zenvolio.fast.ActionTarget;
import zenvolio.fast.AppContext2;
import zenvolio.fast.ChartContext;
import zenvolio.fast.CheckedActionListener;
import zenvolio.fast.ConfirmActionListener;
import zenvolio.fast.ConfirmActionListener2;
import zenvolio.fast.DemoResetTask;
import zenvolio.fast.EnableActionListener;
import zenvolio.fast.EnableListener;
import zenvolio.fast.FrameTiler;
import zenvolio.fast.InfoButtonListener;
import zenvolio.fast.OpenDialogListener;
import zenvolio.fast.OwnerActionListener;
import zenvolio.fast.ParamsWindow;
import zenvolio.fast.PrimitiveAwareObjectInputStream;
import zenvolio.fast.StrategyToggleListener;
import zenvolio.fast.TerminateActionListener;
import zenvolio.fast.TriggerActionListener;
import zenvolio.fast.UrlOpenListener;
import zenvolio.fast.WindowMenuListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.WindowConstants;

/**
 * The main trading window: the desktop with the program's internal frames, the menus
 * that open them, and the workspace, the states of the open frames, saved to and read
 * from {@link AppContext2#workspaceFile}.
 */
public class AppConfig extends JFrame implements ValueListener {

    private static final long serialVersionUID = 1L;

    /**
     * Set by the constructor, so each new main window replaces the one that static helpers such as
     * setWindowTitle and scheduleLogoff use.
     */
    public static AppConfig mainFrame;
    public static JDesktopPane desktop;
    public static Image toolbarBackground;
    /** Internal frames and undocked windows of the desktop. */
    public static final List<Component> windows = new CopyOnWriteArrayList<Component>();
    /** State the strategy frames opened from the main window start from. */
    public static final ParamsWindow settings = new ParamsWindow("", new Dimension(640, 480), new Point(0, 0), true, false, false, true, true, true, true, false, true, new Point(0, 0), new Dimension(0, 0), true, true, true, true);

    // the menu items of the current main window
    public static JCheckBoxMenuItem menuItem;
    /**
     * Static, and reassigned whenever a menu bar is built; AlertStatus reads alertsMenuItem to
     * keep its tick in step with the alert window.
     */
    public static JCheckBoxMenuItem positionsMenuItem;
    public static JCheckBoxMenuItem newsMenuItem;
    public static JCheckBoxMenuItem alertsMenuItem;
    public static JCheckBoxMenuItem formulaEditorItem;
    public static JMenuItem cascadeWindowsItem;
    public static JMenuItem tileWindowsItem;
    public static JMenuItem minimizeWindowsItem;
    public static JMenuItem closeWindowsItem;
    /** The selection of the quote board, which a chart may follow. */
    public static final String selectionKey = "quoteBoard";

    /** Action commands of the chart menu's items that open and reload a chart of the default symbol. */
    public final String openCommand = "Open chart";
    public final String reloadCommand = "Reload chart";

    public final JMenu windowMenu = new JMenu("Window");
    /**
     * Resetting runs later on the event thread through DemoResetTask; start enables the item only
     * when the server's system type allows resetting.
     */
    private final JMenuItem resetItem = item("Reset demo account", () -> SwingUtilities.invokeLater(new DemoResetTask(this)));
    public final int[] windowMenuIndex = new int[100];
    /**
     * Gives the bounds at construction; saveWorkspace copies the current bounds into it, and
     * openWorkspace overwrites it in place with copyFrom.
     */
    final SerializableParamsWindow state;
    /**
     * A copy-on-write list, so a listener may add or remove itself while notifyAccountSelected is
     * iterating.
     */
    private final List<AccountListener> accountListeners = new CopyOnWriteArrayList<AccountListener>();

    public AppConfig(String title, int x, int y, int width, int height) {
        // Packs title, position and size into a fresh state object.
        this(new SerializableParamsWindow(title, new Point(x, y), new Dimension(width, height)));
    }

    public AppConfig(SerializableParamsWindow state) {
        super(state.title);
        this.state = state;
        // mainFrame and desktop are set before the menu bar is built, so listeners created there
        // can reach them through the static fields.
        mainFrame = this;
        desktop = new BackgroundDesktopPane();
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(desktop, BorderLayout.CENTER);
        setJMenuBar(createMenuBar());
        setBounds(state.getBounds());
        // Closing is handled by the listener below, so every close of the window goes through exit
        // and saves the workspace.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                exit();
            }
        });
    }

    private JMenuBar createMenuBar() {
        JMenuBar bar = new JMenuBar();

        JMenu file = new JMenu("File");
        // JMenu.add returns the item it was given, so the listener is attached to the item itself;
        // with a null action, item adds no listener of its own.
        file.add(item("Select account...", null)).addActionListener(new InfoButtonListener(this));
        file.add(item("Options...", null)).addActionListener(new OwnerActionListener(this));
        file.add(resetItem);
        file.add(item("Save workspace", this::saveWorkspace));
        file.addSeparator();
        file.add(item("Log off", this::logOff));
        file.add(item("Exit", this::exit));
        bar.add(file);

        // One handler serves both items; a JMenuItem's action command defaults to its text, here
        // openCommand or reloadCommand.
        ActionHandler handler = new ActionHandler(this);
        JMenu chart = new JMenu("Chart");
        chart.add(item("New chart", null)).addActionListener(new CheckedActionListener(this));
        chart.add(item(openCommand, null)).addActionListener(handler);
        chart.add(item(reloadCommand, null)).addActionListener(handler);
        bar.add(chart);

        JMenu view = new JMenu("View");
        menuItem = new JCheckBoxMenuItem("Quote board");
        positionsMenuItem = new JCheckBoxMenuItem("Positions");
        alertsMenuItem = new JCheckBoxMenuItem("Alerts");
        newsMenuItem = new JCheckBoxMenuItem("News");
        menuItem.addActionListener(new EnableListener(this));
        view.add(menuItem);
        positionsMenuItem.addActionListener(new EnableActionListener(this));
        view.add(positionsMenuItem);
        view.add(item("Account summary", null)).addActionListener(new TerminateActionListener(this));
        // Selecting the item refreshes the alert window; AlertStatus keeps the tick in step with
        // whether that window is shown.
        alertsMenuItem.addActionListener(e -> AlertWindow.refresh(true));
        view.add(alertsMenuItem);
        newsMenuItem.addActionListener(new ConfirmActionListener2(this));
        view.add(newsMenuItem);
        view.add(item("Statements", null)).addActionListener(new ConfirmActionListener(this));
        view.add(item("Symbol lookup...", null)).addActionListener(new OpenDialogListener(this));
        view.add(item("Strategies", () -> open(new StrategyWindow())));
        view.add(item("Auto strategies", () -> open(new StrategyParamsWindow())));
        view.add(item("Enable auto strategies", null)).addActionListener(new StrategyToggleListener(this));
        formulaEditorItem = new JCheckBoxMenuItem("Formula editor");
        formulaEditorItem.addActionListener(e -> FormulaEditor.open());
        view.add(formulaEditorItem);
        bar.add(view);

        cascadeWindowsItem = new JMenuItem("Cascade");
        tileWindowsItem = new JMenuItem("Tile");
        minimizeWindowsItem = new JMenuItem("Minimize all");
        closeWindowsItem = new JMenuItem("Close all");
        cascadeWindowsItem.addActionListener(e -> FrameTiler.tileFrames(desktop, 2));
        tileWindowsItem.addActionListener(e -> FrameTiler.tileFrames(desktop, 3));
        minimizeWindowsItem.addActionListener(e -> closeFrames(false));
        closeWindowsItem.addActionListener(e -> closeFrames(true));
        windowMenu.addMenuListener(new WindowMenuListener(this));
        bar.add(windowMenu);

        JMenu help = new JMenu("Help");
        help.add(item("Help", null)).addActionListener(new UrlOpenListener(this));
        help.add(item("Support chat", null)).addActionListener(new TriggerActionListener(this));
        help.add(item("About", this::showAbout));
        bar.add(help);
        return bar;
    }

    /** Opens the window of a saved-state object on the desktop. */
    private void open(ParamsWindow state) {
        // The state object is passed both as the receiver and as the argument, together with this
        // window as owner.
        state.createComponent(this, state);
    }

    /**
     * With a null action, the item has no listener, and the caller attaches one.
     */
    private static JMenuItem item(String text, Runnable action) {
        JMenuItem item = new JMenuItem(text);
        if (action != null)
            item.addActionListener(e -> action.run());
        return item;
    }

    /** Closes or minimizes every frame of the desktop. */
    void closeFrames(boolean close) {
        // With close, each frame is closed; otherwise only iconifiable frames are minimized. A
        // veto is reported, and the loop moves on to the next frame.
        for (ChartContext frame : getChartWindows()) {
            try {
                if (close)
                    frame.setClosed(true);
                else if (frame.isIconifiable())
                    frame.setIcon(true);
            } catch (PropertyVetoException e) {
                Lorritix.reportError(e);
            }
        }
    }

    public static JDesktopPane getDesktop() {
        return desktop;
    }

    public static void register(Component window) {
        // The contains check keeps a window from being listed twice.
        if (!windows.contains(window))
            windows.add(window);
    }

    public static void unregister(Component window) {
        windows.remove(window);
    }

    /** The internal frames of the desktop, docked or not. */
    public ChartContext[] getChartWindows() {
        // Closed frames are skipped, and the result is a copy, so callers may dispose frames while
        // looping over it.
        List<ChartContext> list = new ArrayList<ChartContext>();
        for (Component c : windows) {
            if (c instanceof ChartContext && !((ChartContext) c).isClosed())
                list.add((ChartContext) c);
        }
        return list.toArray(new ChartContext[list.size()]);
    }

    /** The open time-and-sales windows: the frames whose state is a SupportParamsWindow. */
    public static List<Component> getMarkets() {
        List<Component> list = new ArrayList<Component>();
        for (Component c : windows) {
            // Unlike getChartWindows, this does not skip closed frames.
            if (c instanceof ChartContext && ((ChartContext) c).frameSettings instanceof SupportParamsWindow)
                list.add(c);
        }
        return list;
    }

    public static List<SecurityDetailFrame> getDetailFrames() {
        List<SecurityDetailFrame> list = new ArrayList<SecurityDetailFrame>();
        for (Component c : windows) {
            if (c instanceof SecurityDetailFrame)
                list.add((SecurityDetailFrame) c);
        }
        return list;
    }

    public static void setWindowTitle(String title) {
        mainFrame.setTitle(title);
    }

    public static void openUrl(URL url) {
        try {
            // Any failure, including a platform without browser support, is reported instead of
            // thrown.
            Desktop.getDesktop().browse(url.toURI());
        } catch (Exception e) {
            Lorritix.reportError(e);
        }
    }

    /** Subscribes to the server's control messages and runs the start task. */
    public void start(Runnable onStart) {
        // Reads Lorritix.client, so the client must already be set up when start is called.
        resetItem.setEnabled(Lorritix.client.getSystemType().isResettableEnvironment());
        Lorritix.client.subscribeToClientControl(Lorritix.client.getTrader(), new ClientControlHandler(this));
        // The start task is queued on the event thread, so it runs after the current event.
        if (onStart != null)
            SwingUtilities.invokeLater(onStart);
    }

    public boolean hasAccount(String account) {
        // Looks through the trader's account numbers for an exact match; account must not be null,
        // since equals is called on it.
        for (UserAndGroup user : Lorritix.client.getAccountNumbers(Lorritix.client.getTrader(), true)) {
            if (account.equals(user.account))
                return true;
        }
        return false;
    }

    public void addListener(AccountListener listener) {
        accountListeners.add(listener);
    }

    public void removeListener(AccountListener listener) {
        accountListeners.remove(listener);
    }

    /** Makes the account the one that the program trades with. */
    public void selectAccount(String account) {
        AppContext2 settings = AppContext2.getInstance();
        // Keeps the old account as previous, then saves the settings at once; listeners are not
        // told here but through notifyAccountSelected.
        settings.previousAccount = Lorritix.account;
        settings.currentAccount = account;
        Lorritix.account = account;
        settings.save();
    }

    public void notifyAccountSelected(String account) {
        // Each registered listener gets onStatus with the new account, in the order they were
        // added.
        for (AccountListener listener : accountListeners)
            listener.onStatus(account);
    }

    public void selectOption(String tab) {
        ControlPanel.showDialog(tab);
    }

    public void showAbout() {
        new MessageDialog(this, false, getTitle(), "", AppContext2.getInstance().getWindowTitle());
    }

    public void setShowTips(boolean show) {
        ToolTipManager.sharedInstance().setEnabled(show);
    }

    public void setSoundOptions(boolean soundEnabled, boolean soundOnStart) {
        AppContext2.getInstance().soundEnabled = soundEnabled;
        AppContext2.getInstance().soundOnStart = soundOnStart;
    }

    public void onLocaleSaved() {
        // The new default locale takes effect only on redraw, so the component tree is updated
        // after it.
        SynevioLocales.setDefaultLocale(AppContext2.getInstance().getLocale());
        refresh();
    }

    /** Gives every frame the font chosen in the options. */
    public void updateFonts() {
        // Only frames that are not closed get the font; the main window's tree is updated
        // afterwards.
        for (ChartContext frame : getChartWindows())
            frame.applyFont(AppContext2.getInstance().font);
        refresh();
    }

    public void refresh() {
        SwingUtilities.updateComponentTreeUI(this);
    }

    /** Opens a chart of the symbol. */
    public void openSymbol(String symbol) {
        ActionTarget.show(symbol);
    }

    /** Opens a chart of the default symbol. */
    public void openDefault() {
        openSymbol(AppContext2.getInstance().symbol);
    }

    /** Shows the symbol in the selected chart; with no chart, or with newWindow, in a new one. */
    public void loadSymbol(String symbol, boolean newWindow) {
        // With no selected chart or with newWindow, a new chart opens; otherwise the selected
        // chart switches symbol.
        ActionTarget chart = ActionTarget.getSelected();
        if (chart == null || newWindow)
            openSymbol(symbol);
        else
            chart.loadSymbol(symbol);
    }

    /** Makes the symbol the default one and shows it in the selected chart. */
    public void selectSymbol(String symbol) {
        // The symbol is saved as the default before it is shown, so it outlasts a crash while
        // loading.
        AppContext2.getInstance().symbol = symbol;
        AppContext2.getInstance().save();
        loadSymbol(symbol, false);
    }

    /** A symbol chosen in the symbol lookup opens its chart. */
    @Override
    public void onValue(String name, Object value) {
        // The name is ignored; the value is turned into a string with String.valueOf.
        openSymbol(String.valueOf(value));
    }

    public void showSettings(boolean show) {
        // A new settings dialog is built on each call.
        new SettingsDialog().setFrameVisible(show);
    }

    public void showPreferences() {
        selectOption(null);
    }

    public void showAccount(boolean show) {
        // A false argument does nothing.
        if (show)
            StrategyDialog.show(getTitle(), this, Lorritix.account);
    }

    public void showHelp() {
        try {
            openUrl(AppContext2.getInstance().getUrl());
        } catch (java.net.MalformedURLException e) {
            Lorritix.reportError(e);
        }
    }

    /** Opens the folder of the program's settings and logs. */
    public void showLog() {
        try {
            // Opens the folder that holds the settings file; both I/O errors and runtime errors
            // such as an unsupported desktop are reported.
            Desktop.getDesktop().open(AppContext2.settingsFile.getParentFile());
        } catch (IOException | RuntimeException e) {
            Lorritix.reportError(e);
        }
    }

    /** Logs off after the delay the server asks for. */
    public static void scheduleLogoff(AppConfig owner, String account, long timeTillLogoff) {
        // The workspace is saved first. The message is shown without blocking, and the delay runs
        // on its own thread so the event thread stays free.
        owner.saveWorkspace();
        new MessageDialog(mainFrame, false, owner.getTitle(), "", account);
        new Thread(new ExitAfterDelay(owner, timeTillLogoff)).start();
    }

    /** Saves the workspace and the settings, and ends the program. */
    public void exit() {
        // The workspace is saved while the frames still exist. System.exit then ends the JVM even
        // if other threads are still running.
        saveWorkspace();
        Lorritix.client.close();
        dispose();
        System.exit(0);
    }

    /** Saves the workspace, closes the session and shows the login window again. */
    public void logOff() {
        saveWorkspace();
        // getChartWindows returns a copy, so disposing frames while iterating is fine; the
        // registry is then emptied for the next main window.
        for (ChartContext frame : getChartWindows())
            frame.dispose();
        windows.clear();
        Lorritix.client.close();
        dispose();
        // The login flow is rerun on a new thread, not the event thread; any exception from it is
        // reported.
        new Thread(() -> {
            try {
                Lorritix.main(new String[0]);
            } catch (Exception e) {
                Lorritix.reportError(e);
            }
        }).start();
    }

    static File workspaceFile() {
        AppContext2 settings = AppContext2.getInstance();
        // With no path set, the default is workspace.dat beside the settings file, and it is
        // stored in the settings so later saves reuse it.
        if (settings.workspaceFile == null || settings.workspaceFile.isEmpty())
            settings.workspaceFile = new File(AppContext2.settingsFile.getParentFile(), "workspace.dat").getPath();
        return new File(settings.workspaceFile);
    }

    /** Writes the main window's state and the states of the open frames to the workspace file. */
    public void saveWorkspace() {
        File file = workspaceFile();
        // getAbsoluteFile ensures that a relative path still has a parent folder to create.
        file.getAbsoluteFile().getParentFile().mkdirs();
        state.setBounds(getBounds());
        List<ParamsWindow> frames = new ArrayList<ParamsWindow>();
        for (ChartContext frame : getChartWindows()) {
            frame.saveState();
            // Only externalizable states of ParamsWindow subclasses are written; plain
            // ParamsWindow states are skipped.
            if (frame.frameSettings.externalizable && frame.frameSettings.getClass() != ParamsWindow.class)
                frames.add(frame.frameSettings);
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            // The format is a long (1), the main state, an int count, then each frame's state;
            // openWorkspace reads it in that order and ignores the long.
            out.writeLong(1);
            out.writeObject(state);
            out.writeInt(frames.size());
            for (ParamsWindow p : frames)
                out.writeObject(p);
        } catch (IOException e) {
            Lorritix.reportError(e);
        }
        // The settings are saved even if writing the workspace failed, which keeps the workspace
        // path chosen above.
        AppContext2.getInstance().save();
    }

    /** Opens the frames of a workspace file; with no file, a new workspace. */
    public void openWorkspace(String path) {
        // A null, empty or missing path starts a new workspace instead.
        if (path == null || path.isEmpty() || !new File(path).isFile()) {
            openNewWorkspace();
            return;
        }
        try (ObjectInputStream in = new PrimitiveAwareObjectInputStream(new BufferedInputStream(new FileInputStream(path)))) {
            in.readLong();
            // Copying into the existing state keeps the same object that saveWorkspace later
            // writes.
            state.copyFrom((ParamsWindow) in.readObject());
            setBounds(state.getBounds());
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                ParamsWindow p = (ParamsWindow) in.readObject();
                // A frame that fails to build is reported and the next one is still read; a read
                // error ends the loop and leaves the remaining frames unopened.
                try {
                    p.createComponent(this, p);
                } catch (RuntimeException e) {
                    Lorritix.reportError(e);
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            Lorritix.reportError(e);
        }
    }

    /** Builds every open frame again from its state, so that it reads its data from the server anew. */
    public void reloadAll() {
        for (ChartContext frame : getChartWindows()) {
            frame.saveState();
            ParamsWindow p = frame.frameSettings;
            // Uses the same filter as saveWorkspace; frames without a savable state are left as
            // they are.
            if (!p.externalizable || p.getClass() == ParamsWindow.class)
                continue;
            // The frame is disposed and unregistered, then rebuilt from the same state object it
            // just saved into.
            frame.dispose();
            unregister(frame);
            p.createComponent(this, p);
        }
    }

    /** Starts an empty workspace, saved to the default workspace file. */
    public void openNewWorkspace() {
        for (ChartContext frame : getChartWindows())
            frame.dispose();
        windows.clear();
        // Called for its side effect: it sets the default workspace path when none is stored.
        workspaceFile();
    }
}
