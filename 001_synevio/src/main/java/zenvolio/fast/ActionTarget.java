/*
 * Runs a chart window: the constructor attaches one TabPage per ParamsChartTab of the model,
 * builds the Chart, Draw and Crosshair menus, adds the window to the static charts list and starts
 * the price feeds. Edits change the model first and then call refreshView, which rebinds each page
 * to its tab's settings, attaches pages for new tabs and starts feeds only for main series that
 * have none. Each PriceFeed loads a main series' history and live trades, and applies both on the
 * Swing event thread only while it is still active, so stopFeeds also cuts off late callbacks. The
 * Crosshair layer sits over the tabbed pane, draws the lines at the mouse and selects the pane
 * that is pressed.
 */
package zenvolio.fast;

import synevio.AppConfig;
import synevio.Lorritix;
import synevio.ReorderableTabbedPane;
import synevio.listeners.QuoteListener;
import synevio.types.Utils;
import synevio.types.quotes.Quote;

import java.awt.AWTEvent;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayer;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.LayerUI;

import ui.Event2;
import zenvolio.gui.ChartSeriesModel;
import zenvolio.gui.IndicatorPanel;
import zenvolio.gui.PlotSettings;
import zenvolio.gui.TabPage;
import zenvolio.indicator.Bar;
import zenvolio.indicator.IndicatorSource;
import zenvolio.indicator.Timeframe;
import zenvolio.indicator.ValueRange;
import zenvolio.quotes.IndicatorCallback;
import zenvolio.quotes.PriceMath;

/**
 * The chart window: a tab for each {@link ParamsChartTab} of its {@link ParamsChartWindow}, each tab a page of panes
 * that draw the tab's main series and indicators; the menus of the chart's commands, drawing tools and crosshair; and
 * the live prices of the main series of each tab.
 */
public class ActionTarget extends ChartContext implements CursorListener, SelectionHandler, CoordinateListener, ActionListener {

    private static final long serialVersionUID = 1L;

    // commands of the chart's menus
    public static final String CMD_ADD_TAB = "Add tab";
    /**
     * Each command string is also its menu item's text, and item() makes it the action command, so
     * renaming one changes both the label and what the listeners receive.
     */
    public static final String CMD_ADD_PCT = "Copy tab";
    public static final String CMD_REMOVE_PANEL = "Remove pane";
    public static final String CMD_RELOAD = "Reload";
    public static final String CMD_PROPERTIES = "Style...";
    public static final String CMD_RESET = "Reset view";
    public static final String CMD_LINE_TOOL = "Trend line";
    public static final String CMD_SECOND_LINE_TOOL = "Second line";
    public static final String CMD_RETRACEMENT_TOOL = "Retracement";
    public static final String CMD_FAN_LINES_TOOL = "Fan lines";
    public static final String CMD_OPTION_ON = "Show price label";
    public static final String CMD_OPTION_OFF = "Hide price label";
    public static final String CMD_PARAMS_LIST = "Indicators...";
    public static final String REMOVE_ALL_INDICATORS = "Remove all indicators";
    public static final String REMOVE_ALL_LINES = "Remove all lines";
    // crosshair menu items
    public static final String SHOW_ALWAYS = "Always";
    public static final String SHOW_ON_KEY = "With Ctrl key";
    public static final String DISABLED = "Off";
    public static final String SOLID_LINE = "Solid";
    public static final String DOTTED_LINE = "Dotted";
    public static final String DASHED_LINE = "Dashed";
    public static final String ONE_PIXEL = "1 pixel";
    public static final String TWO_PIXELS = "2 pixels";
    public static final String THREE_PIXELS = "3 pixels";

    /** The open charts. */
    static final List<ActionTarget> charts = new CopyOnWriteArrayList<ActionTarget>();

    public final ParamsChartWindow model;
    /** The selection the chart follows (e.g. the quote board's), or null. */
    public Object linkKey;
    /**
     * Declared as JTabbedPane but always a ReorderableTabbedPane, which the constructor casts to
     * in order to add the move, change and close listeners.
     */
    public final JTabbedPane tabbedPane = new ReorderableTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT, true, false, true);
    /** Set while a moved tab is moved in the chart's settings too. */
    public boolean adjusting;
    /** Applies an edit of the selected tab's settings; the event's command is what was edited. */
    public final ActionListener actionListener = new TabTitleUpdater(this);
    /**
     * The page of the selected tab, set by selectIndex; it stays null until a valid index is
     * selected, which is why reset and handle check it.
     */
    public TabPage panelContainer;
    /**
     * The pane whose value the crosshair's price label shows; selectIndex points it at the page's
     * first pane (null if there is none) without highlighting it, while selectPanel also moves the
     * highlight.
     */
    public IndicatorPanel selectedPanel;
    /**
     * Becomes true once onDispose has run.
     */
    public boolean closing;
    /**
     * Wraps the tabbed pane through the JLayer made in the constructor, so it sees the mouse
     * events of every page.
     */
    public final Crosshair crosshairView = new Crosshair();
    /**
     * Both tool items share one ButtonGroup, and actionPerformed deselects both after a drawing is
     * stored.
     */
    public final JRadioButtonMenuItem lineToolItem = new JRadioButtonMenuItem(CMD_LINE_TOOL);
    public final JRadioButtonMenuItem secondLineToolItem = new JRadioButtonMenuItem(CMD_SECOND_LINE_TOOL);
    private final TabCloseHandler tabCloseHandler = new TabCloseHandler(this);
    /**
     * One feed per main series started by reload; only reload and stopFeeds change this list.
     */
    private final List<PriceFeed> feeds = new ArrayList<PriceFeed>();

    public ActionTarget(ParamsChartWindow model, Component owner) {
        super(model, owner);
        this.model = model;
        if (model.title == null || model.title.isEmpty())
            model.title = "Chart";
        // The JLayer puts the crosshair over the pages of all tabs, not over each pane separately.
        getContentPane().add(new JLayer<JComponent>(tabbedPane, crosshairView), BorderLayout.CENTER);
        setJMenuBar(createMenuBar());
        crosshairView.setCrosshairStyle(model.mCrosshairType, model.mCrosshairWidth);
        crosshairView.setShowCrosshairAlways(model.mShowCrosshairAlways);
        crosshairView.setCrosshairsEnabled(model.mCrosshairsEnabled);
        model.refresh();
        for (ParamsChartTab pct : model.mTabs)
            attachTab(pct, -1);
        // A saved index outside the attached tabs is ignored, leaving the selection that attachTab
        // made for model.mPct.
        if (model.mSelectedIndex >= 0 && model.mSelectedIndex < tabbedPane.getTabCount())
            tabbedPane.setSelectedIndex(model.mSelectedIndex);
        // The listeners are added only after the tabs are inserted and selected, so building the
        // pages fires none of them.
        tabbedPane.addChangeListener(new SelectionListener2(this));
        ((ReorderableTabbedPane) tabbedPane).addMoveListener(new SelectionListener(this));
        ((ReorderableTabbedPane) tabbedPane).addChangeListener(new ParentCallback(this));
        ((ReorderableTabbedPane) tabbedPane).addCloseListener(tabCloseHandler);
        // Called directly because the selection listener did not exist yet when the first
        // selection was made.
        selectIndex(tabbedPane.getSelectedIndex());
        charts.add(this);
        // The feed list is still empty here, so reload(true) only starts one feed for each main
        // series with an indicator and a symbol.
        reload(true);
    }

    /** Makes the chart window of a saved chart and puts it on the desktop. */
    public static ActionTarget create(ParamsChartWindow model, JFrame owner) {
        ActionTarget chart = new ActionTarget(model, owner);
        chart.display();
        return chart;
    }

    /** Opens a new chart of the symbol (the default symbol if null). */
    public static ActionTarget show(String symbol) {
        ParamsChartWindow model = new ParamsChartWindow();
        ParamsChartWindow saved = new ParamsChartWindow();
        AppContext2.read(saved);
        // Only the crosshair settings come from the stored defaults; the rest of the new chart
        // starts from a fresh ParamsChartWindow.
        model.mCrosshairsEnabled = saved.mCrosshairsEnabled;
        model.mShowCrosshairAlways = saved.mShowCrosshairAlways;
        model.mCrosshairType = saved.mCrosshairType;
        model.mCrosshairWidth = saved.mCrosshairWidth;
        model.title = "Chart";
        model.externalizable = true;
        // Each new window is moved 20 pixels right and down per open chart, wrapping after ten:
        // with 12 charts open it goes to (40, 40), sized 640 by 420.
        model.setBounds(new java.awt.Rectangle(20 * (charts.size() % 10), 20 * (charts.size() % 10), 640, 420));
        model.addTab(createTab(false, newMain(symbol), AppConfig.mainFrame, null, model), false);
        return create(model, AppConfig.mainFrame);
    }

    /** Shows the symbol in the chart that follows the selection, or in a new chart that does. */
    public static void select(String symbol, Object key) {
        for (ActionTarget chart : charts) {
            // A null key never matches, so select with a null key always opens a new chart whose
            // linkKey stays null.
            if (key != null && key.equals(chart.linkKey)) {
                chart.loadSymbol(symbol);
                return;
            }
        }
        show(symbol).linkKey = key;
    }

    /** The charts that followed the selection follow it no more. */
    public static void clear(Object key) {
        for (ActionTarget chart : charts) {
            if (key != null && key.equals(chart.linkKey))
                chart.linkKey = null;
        }
    }

    /** Rebuilds every open chart from its settings. */
    public static void refreshAll() {
        for (ActionTarget chart : charts)
            chart.refreshView();
    }

    /** The selected chart, or null. */
    public static ActionTarget getSelected() {
        for (ActionTarget chart : charts) {
            if (chart.isSelected())
                return chart;
        }
        // With no chart selected, the most recently constructed chart still open is returned.
        return charts.isEmpty() ? null : charts.get(charts.size() - 1);
    }

    static ParamsIndMain newMain(String symbol) {
        ParamsIndMain main = new ParamsIndMain();
        // A null or empty symbol keeps ParamsIndMain's default symbol.
        if (symbol != null && !symbol.isEmpty())
            main.mSymbol = symbol;
        main.buildName(null);
        return main;
    }

    /**
     * A new tab with a main series (a copy of the given one, or one of the selected tab's symbol); with ask, the user
     * names the symbol first and may cancel (null).
     */
    public static ParamsChartTab createTab(boolean ask, ParamsIndMain main, Component parent, ActionTarget owner,
            ParamsChartWindow chart) {
        // Without a given main series, the symbol comes from the chart's selected tab, if it has
        // one.
        if (main == null) {
            String symbol = chart.mPct != null && chart.mPct.mPIM != null ? chart.mPct.mPIM.mSymbol : null;
            main = newMain(symbol);
        }
        if (ask) {
            Object symbol = JOptionPane.showInputDialog(parent, "Symbol", CMD_ADD_TAB, JOptionPane.QUESTION_MESSAGE,
                    null, null, main.mSymbol);
            // Cancel or a blank entry returns null and builds no tab; the tab is only built here,
            // and the caller adds it to a window.
            if (symbol == null || symbol.toString().trim().isEmpty())
                return null;
            main.replaceSymbol(symbol.toString().trim(), false);
        }
        ParamsChartTab tab = new ParamsChartTab(chart, main);
        tab.mTitle = main.mIndName;
        return tab;
    }

    /** Adds a copy of the tab, with its indicators, to the chart. */
    public ParamsChartTab createPctTab(boolean ask, Component parent, ActionTarget owner, ParamsChartWindow chart,
            ParamsChartTab pct) {
        // The copy is moved to the target window before addTab, so it belongs to that window once
        // it is added.
        ParamsChartTab copy = pct.duplicate();
        copy.setWindow(chart);
        chart.addTab(copy, true);
        return copy;
    }

    private JMenuBar createMenuBar() {
        JMenuBar bar = new JMenuBar();
        ChartActionListener commands = new ChartActionListener(this);
        IndicatorActionListener indicators = new IndicatorActionListener(this);
        JMenu chart = new JMenu("Chart");
        // These items send their text as action command to the one ChartActionListener.
        for (String command : new String[] { CMD_ADD_TAB, CMD_ADD_PCT, CMD_REMOVE_PANEL, CMD_RELOAD, CMD_PROPERTIES,
                CMD_RESET, CMD_PARAMS_LIST })
            chart.add(item(new JMenuItem(command), commands));
        chart.addSeparator();
        chart.add(item(new JMenuItem(REMOVE_ALL_INDICATORS), indicators));
        chart.add(item(new JMenuItem(REMOVE_ALL_LINES), indicators));
        JMenuItem closeTab = new JMenuItem("Close tab");
        // Closes whichever tab is selected; with no tabs the index is -1, which closeTab ignores.
        closeTab.addActionListener(e -> closeTab(tabbedPane.getSelectedIndex()));
        chart.add(closeTab);
        chart.addSeparator();
        chart.add(item(new JMenuItem(CMD_OPTION_ON), commands));
        chart.add(item(new JMenuItem(CMD_OPTION_OFF), commands));
        bar.add(chart);

        JMenu draw = new JMenu("Draw");
        ButtonGroup tools = new ButtonGroup();
        draw.add(item(lineToolItem, commands));
        draw.add(item(secondLineToolItem, commands));
        tools.add(lineToolItem);
        tools.add(secondLineToolItem);
        draw.add(item(new JMenuItem(CMD_RETRACEMENT_TOOL), commands));
        draw.add(item(new JMenuItem(CMD_FAN_LINES_TOOL), commands));
        bar.add(draw);

        JMenu crosshair = new JMenu("Crosshair");
        CrosshairMenuListener listener = new CrosshairMenuListener(this);
        // The preselected item is Off (2) when crosshairs are disabled, otherwise Always (0) or
        // With Ctrl key (1) as mShowCrosshairAlways says.
        radioGroup(crosshair, listener, new String[] { SHOW_ALWAYS, SHOW_ON_KEY, DISABLED },
                !model.mCrosshairsEnabled ? 2 : model.mShowCrosshairAlways ? 0 : 1);
        crosshair.addSeparator();
        // The order solid, dashed, dotted matches mCrosshairType 0, 1, 2 as setCrosshairStyle
        // reads it: 1 dashes 6 on and 4 off, 2 draws 1 on and 3 off.
        radioGroup(crosshair, listener, new String[] { SOLID_LINE, DASHED_LINE, DOTTED_LINE }, model.mCrosshairType);
        crosshair.addSeparator();
        // Widths 1 to 3 map to items 0 to 2; a stored width outside that range selects no item.
        radioGroup(crosshair, listener, new String[] { ONE_PIXEL, TWO_PIXELS, THREE_PIXELS }, model.mCrosshairWidth - 1);
        bar.add(crosshair);
        return bar;
    }

    private static JMenuItem item(JMenuItem item, ActionListener listener) {
        // The command is fixed to the text at this point, so a later change of the label does not
        // change what the listeners receive.
        item.setActionCommand(item.getText());
        item.addActionListener(listener);
        return item;
    }

    private static void radioGroup(JMenu menu, ItemListener listener, String[] texts, int selected) {
        // Each call makes its own ButtonGroup, so the three crosshair groups select independently
        // while one listener hears the changes of all of them.
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < texts.length; i++) {
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(texts[i], i == selected);
            item.addItemListener(listener);
            group.add(item);
            menu.add(item);
        }
    }

    /** Shows the tab at the index (-1: at the end). */
    public void attachTab(ParamsChartTab pct, int index) {
        // These make the tab's callbacks reach this window.
        pct.mCursorListener = this;
        pct.mController = this;
        pct.mRenderer = this;
        TabPage page = new TabPage(new ChartSeriesModel(pct));
        // Drawings finished on the page arrive in actionPerformed, which relies on the page being
        // the event's source.
        page.addActionListener(this);
        // A tab spacing of zero or less leaves the page's own default.
        if (pct.mBarSpacing > 0)
            page.barSpacing = pct.mBarSpacing;
        // An index below zero or past the end appends: with 3 tabs, both -1 and 7 insert at
        // position 3.
        int at = index < 0 || index > tabbedPane.getTabCount() ? tabbedPane.getTabCount() : index;
        tabbedPane.insertTab(pct.mTitle, null, page, pct.getFullTitle(), at);
        if (pct == model.mPct)
            tabbedPane.setSelectedIndex(at);
        page.scrollToEnd();
    }

    /** The tab index was selected. */
    public void selectIndex(int index) {
        // Ignores -1, which JTabbedPane reports when it has no tab.
        if (index < 0 || index >= model.mTabs.size())
            return;
        model.setSelectedIndex(index);
        // Assumes tab position i in the tabbed pane shows model.mTabs element i; refreshView and
        // attachTab keep that pairing.
        panelContainer = (TabPage) tabbedPane.getComponentAt(index);
        selectedPanel = panelContainer.panels.isEmpty() ? null : panelContainer.panels.get(0);
    }

    /** Rebuilds the pages from the chart's settings, after indicators or tabs changed. */
    public void refreshView() {
        model.refresh();
        // Pages and tab settings are paired by index; each page is rebound to the settings at its
        // index, rebuilt and retitled.
        for (int i = 0; i < tabbedPane.getTabCount() && i < model.mTabs.size(); i++) {
            TabPage page = (TabPage) tabbedPane.getComponentAt(i);
            page.model.params = model.mTabs.get(i);
            page.model.applyParams();
            page.rebuild();
            tabbedPane.setTitleAt(i, model.mTabs.get(i).mTitle);
        }
        // Tabs added to the model since the last pass get new pages at the end; pages beyond the
        // model's tabs are left as they are.
        for (int i = tabbedPane.getTabCount(); i < model.mTabs.size(); i++)
            attachTab(model.mTabs.get(i), -1);
        selectIndex(tabbedPane.getSelectedIndex());
        // reload(false) keeps the running feeds and starts feeds only for main series that have
        // none, such as those of new tabs.
        reload(false);
    }

    /** Whether the edited settings belong to the selected tab. */
    public boolean validate(String edited) {
        // Checks only that a tab is selected and that the string is not null; the string's value
        // is not compared.
        return model.mPct != null && edited != null;
    }

    /** Makes the chart the selected frame of the desktop, or not. */
    public void setActive(boolean active) {
        try {
            // A vetoed selection is reported through Lorritix instead of being thrown.
            setSelected(active);
        } catch (PropertyVetoException e) {
            Lorritix.reportError(e);
        }
    }

    /** Shows the symbol in the selected tab. */
    public void loadSymbol(String symbol) {
        if (model.mPct == null || model.mPct.mPIM == null || symbol == null)
            return;
        model.mPct.onSymbolChanged(model.mPct.mPIM.mSymbol, symbol);
        // Stopping the feeds before the rebuild lets refreshView's reload start a fresh feed for
        // the new symbol, and it drops late callbacks of the old feed through their active flag.
        stopFeeds();
        refreshView();
    }

    /** Loads the history bars of the main series of every tab and subscribes them to the live prices of their symbol; with all, anew. */
    public void reload(boolean all) {
        if (all)
            stopFeeds();
        for (ParamsChartTab pct : model.mTabs) {
            ParamsIndMain main = pct.mPIM;
            // Series without an indicator or a symbol get no feed.
            if (main == null || main.indicator == null || main.mSymbol == null || main.mSymbol.isEmpty())
                continue;
            boolean fed = false;
            for (PriceFeed feed : feeds)
                fed |= feed.source == main.indicator;
            // Without a client nothing is started; a later reload tries again for the same series.
            if (!fed && Lorritix.client != null) {
                PriceFeed feed = new PriceFeed(main.indicator, main.mSymbol);
                try {
                    double now = Utils.now();
                    // The history window ends now and reaches back mBarCount bars, with the period
                    // scaled by 1000: 200 bars of 60 give a start 12,000,000 units before now.
                    PriceMath.calculate(feed, main.mSymbol, now - main.mBarCount * (double) main.mBarPeriod * 1000, now,
                            main.mBarCount, Timeframe.ConstantTimePerBar, main.mBarPeriod * 1000, false, null);
                    Lorritix.client.subscribeToQuotes(feed, feed.exchange, feed.symbol);
                    // The feed is kept only when the request and the subscription did not throw;
                    // on a failure the error is reported and the series stays unfed until the next
                    // reload.
                    feeds.add(feed);
                } catch (RuntimeException e) {
                    Lorritix.reportError(e);
                }
            }
        }
    }

    private void stopFeeds() {
        for (PriceFeed feed : feeds) {
            // active is cleared before unsubscribing, so updates already queued on the event
            // thread do nothing when they run.
            feed.active = false;
            if (Lorritix.client != null)
                Lorritix.client.unsubscribeToQuotes(feed, feed.exchange, feed.symbol);
        }
        feeds.clear();
    }

    /** Opens the style settings of the selected tab. */
    public void showProperties() {
        // edit returns true only after OK with values that pass checkValue, so a cancelled dialog
        // causes no rebuild.
        if (model.mPct != null && edit(model.mPct.createView(), CMD_PROPERTIES))
            refreshView();
    }

    /** Opens the settings of an indicator; once accepted, the indicator is in the selected tab. */
    public void openIndicator(ParamsInd ind, boolean add, boolean show) {
        if (ind == null || model.mPct == null)
            return;
        // With show, a cancelled dialog leaves the tab unchanged; without it, the indicator is
        // added with its current settings.
        if (show && !edit(ind.createInputPanel(model, model.mPct, this), ind.mIndName))
            return;
        // The contains check keeps an indicator that is already in the tab from being added twice.
        if (add && !model.mPct.mPSI.contains(ind))
            model.mPct.addParams(ind, false);
        refreshView();
    }

    private boolean edit(ParamsInputPanel panel, String title) {
        // The dialog opens again after each OK whose values fail checkValue; only Cancel or
        // closing ends the loop with nothing applied.
        while (JOptionPane.showConfirmDialog(this, panel, title, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            if (panel.checkValue()) {
                panel.applyChanges();
                return true;
            }
        }
        return false;
    }

    /** Removes the named indicator from the selected tab. */
    public void removeIndicator(String name) {
        if (model.mPct == null)
            return;
        for (Iterator<ParamsInd> it = model.mPct.mPSI.iterator(); it.hasNext();) {
            ParamsInd pi = it.next();
            // Only the first indicator with the name is removed, and never the main series, even
            // if its name matches.
            if (pi.mIndName.equals(name) && !(pi instanceof ParamsIndMain)) {
                model.mPct.removeParams(pi);
                // Leaving the loop right after removeParams stops the iterator from going on over
                // a list that has just changed.
                break;
            }
        }
        refreshView();
    }

    /** Shows the latest bars at the default spacing again. */
    public void reset() {
        if (panelContainer == null)
            return;
        // 6 is the default spacing between bars; the tab's stored spacing is set to -1.
        panelContainer.barSpacing = 6;
        if (model.mPct != null)
            model.mPct.setBarSpacing(-1);
        panelContainer.scrollToEnd();
    }

    /** Sets the cursor mode of the chart. */
    public void setMode(String mode) {
        // The old mode is saved as the previous one before the new mode replaces it.
        model.mPreviousCursorName = model.mCurrentCursorName;
        model.mCurrentCursorName = mode;
    }

    /** Shows or hides the price label of the crosshair. */
    public void setOption(boolean on) {
        model.mShowPriceLabel = on;
        // Repainting the layer shows or hides the label at once.
        crosshairView.repaint();
    }

    /** A line drawn with a drawing tool goes into the page's tab as a line indicator. */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Only pages register this listener, in attachTab, so the source is always a TabPage.
        TabPage page = (TabPage) e.getSource();
        ParamsChartTab pct = page.model.params;
        ParamsInd drawn;
        // drawnMode 5 makes a retracement, 7 fan lines, and any other value a trend line.
        if (page.drawnMode == 5) {
            ParamsIndRetracement r = new ParamsIndRetracement();
            r.mStartTime = page.drawnTime1;
            r.mStartPrice = page.drawnPrice1;
            // A retracement stores only the start time and both prices.
            r.mStopPrice = page.drawnPrice2;
            drawn = r;
        } else if (page.drawnMode == 7) {
            ParamsIndFanLines f = new ParamsIndFanLines();
            f.mStartTime = page.drawnTime1;
            f.mStartPrice = page.drawnPrice1;
            f.mStopTime = page.drawnTime2;
            f.mStopPrice = page.drawnPrice2;
            drawn = f;
        } else {
            ParamsIndLine l = new ParamsIndLine();
            l.mStartTime = page.drawnTime1;
            l.mStopTime = page.drawnTime2;
            l.mStopPrice = page.drawnPrice2;
            // mExpectedBarDuration keeps its default unless the series reports a positive bar
            // period.
            if (pct.mPIM != null && pct.mPIM.indicator != null && pct.mPIM.indicator.barPeriod > 0)
                l.mExpectedBarDuration = pct.mPIM.indicator.barPeriod;
            // the slope is per bar, of the log of the price when mLogSlope
            double bars = (page.drawnTime2 - page.drawnTime1) / l.mExpectedBarDuration;
            double rise = l.mLogSlope ? Math.log(page.drawnPrice2) - Math.log(page.drawnPrice1)
                    : page.drawnPrice2 - page.drawnPrice1;
            // Two ends at the same time give 0 bars; the slope is then 0 instead of an infinite or
            // NaN value from dividing by zero.
            l.mSlopeLine = bars == 0 ? 0 : rise / bars;
            if (page.drawnColor != null)
                l.mLineColor = page.drawnColor;
            l.mLineWidth = page.drawnWidth;
            drawn = l;
        }
        // The line is added to the tab the drawing was made on, which need not be the selected
        // tab's settings held in model.mPct.
        pct.addParams(drawn, false);
        drawn.updateWindow(model);
        // Both tool items are deselected after each drawing.
        lineToolItem.setSelected(false);
        secondLineToolItem.setSelected(false);
        refreshView();
    }

    @Override
    public void cursorsChanged(ParamsChartTab tab) {
        int i = model.mTabs.indexOf(tab);
        // Tabs without a page yet, or without cursors, are skipped; only the first cursor is used.
        if (i >= 0 && i < tabbedPane.getTabCount() && tab.mCursors != null && tab.mCursors.length > 0)
            tabbedPane.getComponentAt(i).setCursor(tab.mCursors[0]);
    }

    /** Selects the pane that draws the group. */
    @Override
    public void handle(PlotSettings group) {
        if (panelContainer == null)
            return;
        // Panes are matched by identity with the PlotSettings object; if several match, the last
        // one stays selected.
        for (IndicatorPanel panel : panelContainer.panels) {
            if (panel.group == group)
                selectPanel(panel);
        }
    }

    @Override
    public void onPointChanged(int x, int y) {
        crosshairView.moveTo(new Point(x, y));
    }

    void selectPanel(IndicatorPanel panel) {
        // The previous pane loses its highlight before the new one gets it.
        if (selectedPanel != null)
            selectedPanel.region.highlighted = false;
        selectedPanel = panel;
        panel.region.highlighted = true;
        // Repainting the whole tabbed pane redraws both the old and the new highlight.
        tabbedPane.repaint();
    }

    /** Closes the tab, as its close command does. */
    public void closeTab(int index) {
        // Goes through the same handler as the tab's close button, so both paths close a tab in
        // the same way; -1 is ignored.
        if (index >= 0)
            tabCloseHandler.handle(new Event2(tabbedPane, index));
    }

    @Override
    public void onDispose() {
        closing = true;
        // Stopping the feeds makes updates that are still queued do nothing, and leaving charts
        // keeps select, refreshAll and getSelected from finding this window.
        stopFeeds();
        charts.remove(this);
    }

    @Override
    public void cleanup() {
        // Running onDispose twice does no harm: feeds is empty by then and remove finds nothing.
        onDispose();
    }

    /** The history bars and the live prices of one symbol, put into the bars of a main series. */
    final class PriceFeed implements QuoteListener, IndicatorCallback {
        /**
         * The bars this feed writes into; reload compares this object to tell which series already
         * have a feed.
         */
        final IndicatorSource source;
        final String exchange;
        final String symbol;
        /**
         * volatile because it is read by isActive and by the tasks queued on the event thread.
         */
        volatile boolean active = true;

        PriceFeed(IndicatorSource source, String exchSym) {
            this.source = source;
            // The exchange and symbol decoded here are the ones used both to subscribe and to
            // unsubscribe.
            this.exchange = Utils.decodeExchange(exchSym);
            this.symbol = Utils.decodeSymbol(exchSym);
        }

        @Override
        public void updateQuote(Quote quote) {
            // Quotes without a last trade price are ignored; a missing trade time becomes now and
            // a missing size becomes 0.
            if (quote.getLastTradePrice() != null)
                tick(quote.getLastTradeSendTime() == null ? Utils.now() : quote.getLastTradeSendTime(),
                        quote.getLastTradePrice().doubleValue(), quote.getLastTradeSize() == null ? 0 : quote.getLastTradeSize());
        }

        /** A trade, at the time it was made, extends the last bar, or opens the next one. */
        void tick(double time, double price, double size) {
            // All changes to the bars happen on the event thread; after each trade the window's
            // indicators are recomputed and the tabs repainted.
            SwingUtilities.invokeLater(() -> {
                if (!active)
                    return;
                source.onTick(time, price, size);
                model.indicators.runFor(Utils.now());
                tabbedPane.repaint();
            });
        }

        @Override
        public boolean isActive() {
            return active;
        }

        /** The history is loaded: it becomes the bars of the series; the last bar shows. */
        @Override
        public void onIndicatorChanged(String symbol, IndicatorSource history) {
            // The list is built on the calling thread; only the writes to source run on the event
            // thread.
            final List<Bar> bars = new ArrayList<Bar>();
            for (int i = 0; i < history.barCount(); i++)
                bars.add(history.barAt(i).copy());
            SwingUtilities.invokeLater(() -> {
                if (!active)
                    return;
                source.tickSize = history.tickSize;
                source.instrument = history.instrument;
                source.setBars(bars);
                model.indicators.runFor(Utils.now());
                // Every tab scrolls to its latest bar, not only the tab of this series.
                for (int i = 0; i < tabbedPane.getTabCount(); i++)
                    ((TabPage) tabbedPane.getComponentAt(i)).scrollToEnd();
            });
        }

        @Override
        public void setIndicatorState(String symbol, ValueRange range) {
        }

        @Override
        public void onValueUpdate(String symbol, ValueRange range) {
        }

        @Override
        public void onSymbolRemoved(String symbol) {
        }

        @Override
        public void onPriceTick(double price) {
            // A bare price tick has no time or size, so it is stamped now with size 0.
            tick(Utils.now(), price, 0);
        }
    }

    /** Draws the crosshair over the panes at the mouse, and selects the pane that is clicked. */
    public final class Crosshair extends LayerUI<JComponent> {
        private static final long serialVersionUID = 1L;
        /**
         * Until setCrosshairStyle is called, the lines are solid and 1 pixel wide.
         */
        private Stroke stroke = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
        private boolean always;
        private boolean enabled;
        private boolean keyDown;
        /**
         * Whether the last paint drew the lines; moveTo uses it to repaint once more and erase
         * lines that should vanish.
         */
        private boolean drawn;
        private Point at;

        public void setCrosshairStyle(int type, int width) {
            // Type 1 dashes 6 on and 4 off, type 2 draws 1 on and 3 off, and any other type is
            // solid.
            float[] dash = type == 1 ? new float[] { 6, 4 } : type == 2 ? new float[] { 1, 3 } : null;
            // A width below 1 is drawn as 1; the miter limit is 10 and the dash starts at phase 0.
            stroke = new BasicStroke(Math.max(width, 1), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, dash, 0);
            repaint();
        }

        public void setShowCrosshairAlways(boolean always) {
            this.always = always;
            repaint();
        }

        public void setCrosshairsEnabled(boolean enabled) {
            this.enabled = enabled;
            repaint();
        }

        void moveTo(Point p) {
            at = p;
            // Repaints only when lines are or were just shown, so moving the mouse with the
            // crosshair hidden causes no repaint.
            if (drawn || p != null && enabled && (always || keyDown))
                repaint();
        }

        void repaint() {
            tabbedPane.repaint();
        }

        @Override
        public void installUI(JComponent c) {
            // Without the event mask set below, the layer would get no mouse events and the two
            // process methods would never run.
            super.installUI(c);
            ((JLayer<?>) c).setLayerEventMask(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
        }

        @Override
        public void uninstallUI(JComponent c) {
            ((JLayer<?>) c).setLayerEventMask(0);
            super.uninstallUI(c);
        }

        @Override
        protected void processMouseEvent(MouseEvent e, JLayer<? extends JComponent> l) {
            // Pressing a pane selects and highlights it.
            if (e.getID() == MouseEvent.MOUSE_PRESSED && e.getComponent() instanceof IndicatorPanel)
                selectPanel((IndicatorPanel) e.getComponent());
            // Leaving the layer clears the point, which hides the crosshair on the next paint.
            if (e.getID() == MouseEvent.MOUSE_EXITED)
                moveTo(null);
        }

        @Override
        protected void processMouseMotionEvent(MouseEvent e, JLayer<? extends JComponent> l) {
            // The Ctrl state is only read from motion events, so pressing Ctrl without moving the
            // mouse shows nothing yet.
            keyDown = e.isControlDown();
            // The point is converted to layer coordinates, because the lines are drawn across the
            // whole layer.
            moveTo(SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), l));
        }

        @Override
        public void paint(Graphics g0, JComponent c) {
            super.paint(g0, c);
            // Recomputed on every paint, so a change of the settings or of Ctrl takes effect at
            // the next repaint.
            drawn = at != null && enabled && (always || keyDown);
            if (!drawn)
                return;
            // Drawing on a copy keeps this stroke and color from carrying into later painting; the
            // copy is disposed at the end.
            Graphics2D g = (Graphics2D) g0.create();
            g.setStroke(stroke);
            g.setColor(model.mPct != null ? model.mPct.mCursorColor : java.awt.Color.GRAY);
            g.drawLine(0, at.y, c.getWidth(), at.y);
            g.drawLine(at.x, 0, at.x, c.getHeight());
            if (model.mShowPriceLabel && selectedPanel != null && selectedPanel.isShowing()) {
                // The label shows the selected pane's value at the crosshair's height with four
                // decimals, 4 pixels right of and above the crossing, and only while that height
                // lies inside the pane.
                Point p = SwingUtilities.convertPoint(c, at, selectedPanel);
                if (p.y >= 0 && p.y < selectedPanel.getHeight())
                    g.drawString(String.format("%.4f", selectedPanel.valueAt(p.y)), at.x + 4, at.y - 4);
            }
            g.dispose();
        }
    }
}
