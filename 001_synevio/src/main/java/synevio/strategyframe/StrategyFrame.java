/*
 * Edits the visible inputs of one strategy, identified by id, in a window that is kept at one per
 * id in a static map. The strategy subscription calls updateStrategy from any thread; updates for
 * other ids are dropped, and the rest are applied on the Swing thread. The first update builds one
 * ParamEditor per visible input and records each editor's starting value. Later updates only
 * re-evaluate the action button, which is enabled while the strategy is not stopped and some
 * editor holds a value that differs from its starting one. Disposing the window removes it from
 * the map.
 */
package synevio.strategyframe;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import synevio.AppConfig;
import synevio.Lorritix;
import synevio.guiBuilder.ParamEditor;
import synevio.guiBuilder.ParamEditorHook;
import synevio.types.Defs;
import synevio.types.trading.strategy.StrategyInfo;
import synevio.types.trading.strategy.StrategyListener;
import synevio.types.trading.strategy.StrategyStatus;
import synevio.types.trading.strategy.variables.StrategyParam;
import zenvolio.fast.ChartContext;
import zenvolio.fast.ParamsWindow;

/**
 * Edits the inputs of one running strategy: one row per visible input, sent to the server
 * with the update button; the strategy is followed through the trader's strategy subscription.
 */
public class StrategyFrame extends ChartContext implements StrategyListener, ParamEditorHook {
    private static final long serialVersionUID = 1L;

    public static final Logger logger = LogManager.getLogger(StrategyFrame.class.getName());
    /** Stands for an unset price in an edited row; mapped back to the invalid value when sent. */
    public static final BigDecimal INVALID_PLUS_ONE = Defs.INVALID_BIG_DECIMAL.add(BigDecimal.ONE);
    public static final Color selectedRowBackground = new Color(184, 207, 229);
    public static final Color evenRowBackground = new Color(240, 240, 240);

    /**
     * Frames by strategy id; an entry lives from open until onDispose.
     */
    static final Map<Long, StrategyFrame> open = new HashMap<Long, StrategyFrame>();

    final long id;
    /**
     * The first snapshot received; the rows are built from it. strategy always holds the latest
     * one.
     */
    StrategyInfo strategyInfo;
    StrategyInfo strategy;
    final JButton actionButton = new JButton();
    final StrategyRowsPanel rows;
    final List<ParamEditor> editors = new ArrayList<ParamEditor>();
    /**
     * The value of each editor when the rows were built; getChangedParams compares against it.
     */
    final Map<ParamEditor, Object> shown = new HashMap<ParamEditor, Object>();

    StrategyFrame(long id, ParamsWindow settings) {
        super(settings, AppConfig.getDesktop());
        this.id = id;
        rows = new StrategyRowsPanel(this);
        actionButton.setText(javax.swing.UIManager.getString("OptionPane.okButtonText"));
        actionButton.addActionListener(new UpdateStrategyListener(this));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(actionButton);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(rows), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    /** Opens (or brings up) the editor of the strategy {@code id} of the trader. */
    public static void open(Long id, String trader, ParamsWindow settings) {
        StrategyFrame frame = open.get(id);
        if (frame == null) {
            ParamsWindow state = new ParamsWindow(settings.title);
            // The frame gets its own ParamsWindow, filled from settings by copyFrom, and not the
            // caller's instance.
            state.copyFrom(settings);
            frame = new StrategyFrame(id.longValue(), state);
            open.put(id, frame);
            // Only a new frame subscribes; opening an existing id just displays it.
            Lorritix.client.subscribeToStrategies(frame, trader, true, false);
        }
        frame.display();
    }

    public void updateStrategy(StrategyInfo info, int startIdx) {
        // The subscription covers all of the trader's strategies, so only this id gets through.
        if (info.getId() != id) return;
        final StrategyInfo copy = info.copy();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                strategy = copy;
                // Rows are built only on the first update, so later updates leave values typed by
                // the user in place.
                if (strategyInfo == null) {
                    strategyInfo = copy;
                    setTitle(copy.getName());
                    refreshFrame();
                } else {
                    updateEnabled();
                }
            }
        });
    }

    public void sendPriorStrategyEventsComplete(boolean allUpdateable) {
    }

    /** Builds one row per visible input of the strategy. */
    void refreshFrame() {
        editors.clear();
        shown.clear();
        for (StrategyParam param : strategyInfo.getInputParams3()) {
            // Invisible inputs get no row; an editable input's editor accepts input.
            if (!param.getVisible()) continue;
            ParamEditor editor = ParamEditor.createEditor(param, this, false, null);
            editor.setComponentEnabled(param.getEditable());
            editors.add(editor);
            shown.put(editor, editor.getValue2());
        }
        rows.rebuildRows(editors);
        updateEnabled();
        rows.revalidate();
        rows.repaint();
    }

    /** Lays out the rows of these editors again. */
    static void applyLayout(StrategyFrame frame, List<ParamEditor> group) {
        frame.rows.rebuildRows(group);
        frame.rows.revalidate();
        frame.rows.repaint();
    }

    /** Lets each editor take input as its input and the strategy's status allow. */
    static void applyFilter(StrategyFrame frame, List<ParamEditor> group) {
        // strategy must be set, which happens on the first update; any status other than ACTIVE
        // disables every editor in the group.
        boolean active = frame.strategy.getStatus().status == StrategyStatus.ACTIVE;
        for (ParamEditor editor : group) editor.setComponentEnabled(active && editor.param.getEditable());
    }

    static void applyStatus(StrategyFrame frame, List<ParamEditor> group) {
        frame.updateEnabled();
    }

    /** Puts the focus on the editor of the row. */
    static void applyRow(StrategyFrame frame, List<ParamEditor> group, int row) {
        // row indexes the group; a value outside it throws IndexOutOfBoundsException.
        group.get(row).getComponent().requestFocusInWindow();
    }

    private void updateEnabled() {
        // Calling getChangedParams here also writes the changed values into their parameters.
        actionButton.setEnabled(!strategy.isStopped() && !getChangedParams().isEmpty());
    }

    /** The inputs whose row holds another value than the one shown at first. */
    List<StrategyParam> getChangedParams() {
        List<StrategyParam> changed = new ArrayList<StrategyParam>();
        for (ParamEditor editor : editors) {
            Object value = editor.getValue2();
            Object before = shown.get(editor);
            // A null-safe comparison: a starting value of 10 with 10 now is skipped, while null
            // with 5 now counts as a change.
            if (value == null ? before == null : value.equals(before)) continue;
            editor.param.setValue(value);
            changed.add(editor.param);
        }
        return changed;
    }

    public void attach(ParamEditor editor) {
    }

    public void detach(ParamEditor editor) {
    }

    public boolean isActive() {
        return true;
    }

    public void refresh(ParamEditor editor) {
        // Before the first update strategy is null, and nothing happens.
        if (strategy != null) updateEnabled();
    }

    @Override
    public void onDispose() {
        // Removal lets the next open for this id build a new frame and subscribe again.
        open.remove(id);
        super.onDispose();
    }
}
