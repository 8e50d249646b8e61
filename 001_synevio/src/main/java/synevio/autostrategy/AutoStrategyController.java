package synevio.autostrategy;

import synevio.strategyframe.StrategyView;
import synevio.types.trading.strategy.variables.SavedStrategy;
import synevio.types.trading.strategy.variables.StrategyCustomizer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;

/**
 * The strategy cell of a symbol in the quote board: the saved strategy chosen for the symbol (or the latest
 * saved one), run with a click; the choice is made among the strategies saved last.
 */
public class AutoStrategyController extends JPanel {
	private static final long serialVersionUID = 1L;
	public StrategyEntry currentEntry;
	private StrategyCustomizer settings = new StrategyCustomizer();
	private final JButton runButton = new JButton();
	private final JToggleButton latestButton = new JToggleButton();
	private final JButton chooseButton = new JButton();
	private boolean busy;

	public AutoStrategyController(StrategyEntry entry) {
		super(new BorderLayout());
		this.currentEntry = entry;
		runButton.addActionListener(new ClickDelegate(this));
		latestButton.addActionListener(new ToggleListener(this));
		chooseButton.addActionListener(e -> showRecent());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		buttons.add(latestButton);
		buttons.add(chooseButton);
		add(runButton, BorderLayout.CENTER);
		add(buttons, BorderLayout.EAST);
		refresh();
	}

	public StrategyCustomizer getSettings() {
		return settings;
	}

	public void setCustomizer(StrategyCustomizer customizer) {
		this.settings = customizer;
	}

	public boolean isBusy() {
		return busy;
	}

	public void updateView() {
		refresh();
	}

	// Shows the strategy that a click runs.
	public void refresh() {
		SavedStrategy strategy = currentEntry.loadStrategy(null);
		runButton.setText(strategy == null ? currentEntry.filePath : strategy.desc);
		runButton.setEnabled(AutoStrategies.enabled);
		latestButton.setSelected(currentEntry.preferLatest);
		chooseButton.setEnabled(!currentEntry.recentIds.isEmpty());
		repaint();
	}

	// Drops the strategies that are no longer saved.
	public void reload() {
		currentEntry.pruneRecentIds();
		refresh();
	}

	public void selectStrategy(Long id) {
		currentEntry.setSelectedId(Boolean.FALSE, id);
		refresh();
	}

	public void selectSavedStrategy(long id) {
		selectStrategy(id);
	}

	// A strategy just saved for this symbol becomes the latest one.
	public void applyStrategyId(Long id) {
		currentEntry.setSelectedId(Boolean.TRUE, id);
		refresh();
	}

	// Runs the chosen strategy for the symbol, or opens the editor when there is none yet; nothing while
	// auto strategies are not enabled.
	public void handleClick() {
		if (!AutoStrategies.enabled) {
			return;
		}
		SavedStrategy strategy = currentEntry.loadStrategy(null);
		busy = true;
		try {
			if (strategy == null) {
				StrategyView.openStrategy(currentEntry.name, null, settings, new RefreshListener2(this), false, this);
			} else {
				StrategyView.runStrategy(strategy, settings);
			}
		} finally {
			busy = false;
		}
	}

	private void showRecent() {
		JPopupMenu menu = new JPopupMenu();
		for (Long id : currentEntry.recentIds) {
			SavedStrategy strategy = AutoStrategies.getSavedStrategy(id);
			if (strategy == null) {
				continue;
			}
			JMenuItem item = new JMenuItem(strategy.desc);
			item.setActionCommand(String.valueOf(id));
			item.addActionListener(new IdActionListener(this));
			menu.add(item);
		}
		menu.show(chooseButton, 0, chooseButton.getHeight());
	}
}
