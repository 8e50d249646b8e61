/*
 * A window of tabs, one StrategyPanel for each StrategyStatusFilter in the StrategyWindow's
 * entries, whose panels are fed from per-account strategy subscriptions. requestLoad starts a
 * subscription for each account name once, and priorStrategyEventsComplete marks that name as
 * loaded. Each update arrives through updateStrategy: the result of info.copy() is stored by id
 * under the strategies lock and handed to the Swing thread in a ParamUpdateTask. The panels list,
 * the tabs and context.entries share their indexes, so adding and closing a tab touches all three.
 */
package synevio.strategyframe;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import synevio.AppConfig;
import synevio.Lorritix;
import synevio.ReorderableTabbedPane;
import synevio.types.trading.strategy.StrategyInfo;
import zenvolio.fast.ChartContext;

/**
 * The running-strategies monitor: one {@link StrategyPanel} tab per status filter of its
 * {@link StrategyWindow}, fed by the strategy subscriptions of the accounts the tabs show.
 */
public class ParamPanel extends ChartContext {
    private static final long serialVersionUID = 1L;

    /**
     * The monitor built last; the no-argument constructor takes its StrategyWindow so a new
     * monitor keeps the same tabs.
     */
    static ParamPanel instance;
    public static Component component;

    StrategyWindow context;
    ReorderableTabbedPane tabs;
    /**
     * Entry i matches tab i and context.entries entry i.
     */
    final List<StrategyPanel> panels = new ArrayList<StrategyPanel>();
    final ResetAccountListener clientControlHandler = new ResetAccountListener(this);
    /**
     * One forwarder per account name; this map's lock also guards complete.
     */
    private final Map<String, StrategyForwarder> subscribed = new HashMap<String, StrategyForwarder>();
    private final Set<String> complete = new HashSet<String>();
    /**
     * Latest state per strategy id; a LinkedHashMap keeps first-insertion order even when an id is
     * put again.
     */
    private final Map<Long, StrategyInfo> strategies = new LinkedHashMap<Long, StrategyInfo>();

    public ParamPanel() {
        this(instance != null ? instance.context : new StrategyWindow(), AppConfig.getDesktop());
    }

    public ParamPanel(StrategyWindow context, Component owner) {
        super(context, owner);
        this.context = context;
        // Set before the tabs are built, so open can reach the new frame through instance.
        instance = this;
        tabs = new ReorderableTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT, true, false, true);
        for (StrategyStatusFilter filter : context.entries) {
            addPanel(filter);
        }
        // A saved index outside the tab range is ignored; for example, index 3 with two tabs
        // leaves the default selection.
        if (context.index >= 0 && context.index < tabs.getTabCount()) {
            tabs.setSelectedIndex(context.index);
        }
        // The listeners are added after the tabs are built and the saved index applied, so neither
        // step reaches them.
        tabs.addChangeListener(new TabSelectionListener(this));
        tabs.addCloseListener(new ForwardingValueListener(this));

        JButton reloadButton = new JButton("\u21bb");
        reloadButton.addActionListener(new ReloadActionListener(this));
        ActionTrigger addTab = new ActionTrigger();
        addTab.target = this;
        JButton addButton = new JButton("+");
        addButton.addActionListener(addTab);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 0));
        buttons.add(addButton);
        buttons.add(reloadButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(buttons, BorderLayout.NORTH);
        getContentPane().add(tabs, BorderLayout.CENTER);
    }

    /** Shows the monitor for the given window state; {@link #component} is the frame. */
    public static void open(StrategyWindow state, JFrame window) {
        // The previous monitor is disposed before the new one replaces it in instance.
        if (instance != null) {
            instance.dispose();
        }
        component = new ParamPanel(state, AppConfig.getDesktop());
        instance.display();
    }

    private void addPanel(StrategyStatusFilter filter) {
        StrategyPanel panel = new StrategyPanel(this, filter);
        panels.add(panel);
        tabs.addTab(panel.getDescription(), panel);
    }

    /** Adds a tab with a new filter. */
    void handleAction() {
        StrategyStatusFilter filter = new StrategyStatusFilter();
        // The filter goes into the window state as well as into a new tab, keeping the two at the
        // same index.
        context.entries.add(filter);
        addPanel(filter);
        tabs.setSelectedIndex(tabs.getTabCount() - 1);
    }

    void reload() {
        for (StrategyPanel panel : panels) {
            panel.resetRows();
        }
    }

    void refreshView() {
        for (int i = 0; i < panels.size(); i++) {
            refreshTab(i);
        }
    }

    int indexOf(StrategyPanel panel) {
        return panels.indexOf(panel);
    }

    void refreshTab(int index) {
        // Indexes outside the tabs are ignored.
        if (index < 0 || index >= tabs.getTabCount()) return;
        tabs.setTitleAt(index, panels.get(index).getDescription());
    }

    static void onTabChanged(ParamPanel panel, int index) {
        panel.context.index = index;
    }

    /** A tab is closed: its panel and its filter go. */
    static void forwardValue(ParamPanel panel, int index) {
        // Out-of-range indexes are ignored, and the last remaining tab is never closed.
        if (index < 0 || index >= panel.panels.size() || panel.panels.size() == 1) return;
        panel.panels.remove(index).clearRows();
        panel.context.entries.remove(index);
        panel.tabs.removeTabAt(index);
    }

    /** Starts the strategy subscription of the account unless it runs already. */
    void requestLoad(String name) {
        StrategyForwarder forwarder;
        // Checking and adding under one lock means two calls for the same name make only one
        // forwarder; the subscription call itself runs outside the lock.
        synchronized (subscribed) {
            if (subscribed.containsKey(name)) return;
            forwarder = new StrategyForwarder(this, name);
            subscribed.put(name, forwarder);
        }
        Lorritix.client.subscribeToStrategies(forwarder, name, true, true);
    }

    boolean isLoaded(String name) {
        synchronized (subscribed) {
            // True only after priorStrategyEventsComplete has run for the name since the last
            // beginRefresh.
            return complete.contains(name);
        }
    }

    boolean isStrategyDone(String name) {
        return isLoaded(name);
    }

    /** An account was reset: its strategies are read again. */
    void beginRefresh() {
        List<Map.Entry<String, StrategyForwarder>> again;
        // The subscriptions are copied under the lock and renewed outside it; until each name
        // completes again, isLoaded returns false for it.
        synchronized (subscribed) {
            complete.clear();
            again = new ArrayList<Map.Entry<String, StrategyForwarder>>(subscribed.entrySet());
        }
        synchronized (strategies) {
            strategies.clear();
        }
        for (Map.Entry<String, StrategyForwarder> entry : again) {
            Lorritix.client.subscribeToStrategies(entry.getValue(), entry.getKey(), true, true);
        }
    }

    static boolean matchesAccount(ParamPanel owner, String account) {
        synchronized (owner.subscribed) {
            for (String name : owner.subscribed.keySet()) {
                // Case-insensitive: an account "ABC" matches a subscription named "abc".
                if (name.equalsIgnoreCase(account)) return true;
            }
        }
        return false;
    }

    List<StrategyInfo> selectStrategies(CooldownStrategySelector filter) {
        List<StrategyInfo> list = new ArrayList<StrategyInfo>();
        // The matches are collected under the lock, so the caller walks the returned list without
        // holding it.
        synchronized (strategies) {
            for (StrategyInfo info : strategies.values()) {
                if (filter.selects(info)) list.add(info);
            }
        }
        return list;
    }

    /** Called by the subscription of the account {@code name}. */
    void updateStrategy(String name, StrategyInfo info, int startIdx, boolean allowFalseOverrides) {
        StrategyInfo copy = info.copy();
        synchronized (strategies) {
            strategies.put(copy.getId(), copy);
        }
        // The stored object and the one shown later on the Swing thread are the same.
        SwingUtilities.invokeLater(new ParamUpdateTask(this, name, copy, startIdx, allowFalseOverrides));
    }

    void priorStrategyEventsComplete(String name, boolean allUpdateable) {
        synchronized (subscribed) {
            complete.add(name);
        }
    }

    static void updateParam(ParamPanel owner, String name, StrategyInfo info, int index, boolean allowFalseOverrides) {
        // Every panel gets each update and decides for itself whether to show it.
        for (StrategyPanel panel : owner.panels) {
            panel.showStrategy(name, info, index, allowFalseOverrides);
        }
    }
}
