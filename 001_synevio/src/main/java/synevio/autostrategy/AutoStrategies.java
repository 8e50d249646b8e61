package synevio.autostrategy;

import synevio.types.trading.strategy.variables.SavedStrategy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Predicate;


import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;

import synevio.strategyframe.StrategyConsumer;
import synevio.types.trading.strategy.variables.StrategyCustomizer;
import synevio.AppConfig;
import zenvolio.fast.AppContext2;
import zenvolio.fast.ChartContext;

/**
 * The saved (auto) strategies of the user, by id.
 */
public class AutoStrategies {
	public static final Map<Long, SavedStrategy> strategyMap = new HashMap<Long, SavedStrategy>();
	// The file the saved strategies are written to by StrategySaveThread, and read from at the start.
	public static File saveTarget = new File(AppContext2.settingsFile.getParentFile(), "strategies.dat");
	static Thread saveThread;
	// Whether the strategy cells of the quote boards run strategies; set from the menu once the agreement is accepted.
	static boolean enabled;
	private static final List<Component> windows = new ArrayList<Component>();
	// Set when the window chooses a strategy for a caller: the chosen strategy is handed to it.
	StrategyConsumer chooserListener;
	JDialog window;
	// The manager's frame, listing all saved strategies; a strategy picked there opens for editing.
	ChartContext frame;
	// The manager's bar: the strategy types, and the saved strategies of the type chosen; the table follows them.
	JComboBox strategyCombo;
	JComboBox secondCombo;
	// Set while the bar's list of saved strategies is filled.
	boolean locked;
	StrategyTable controller;
	final StrategySelection selection = new StrategySelection();

	static {
		if (saveTarget.exists()) {
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(saveTarget))) {
				SavedStrategyList list = new SavedStrategyList();
				list.readExternal(in);
				for (SavedStrategy strategy : list) {
					strategyMap.put(strategy.id, strategy);
				}
			} catch (Exception e) {
				LogManager.getLogger(AutoStrategies.class).error(e, e);
			}
		}
	}

	public static void register(Component window) {
		synchronized (windows) {
			windows.add(window);
		}
	}

	public static void unregister(Component window) {
		synchronized (windows) {
			windows.remove(window);
		}
	}

	public static void setEnabled(boolean enable) {
		enabled = enable;
		synchronized (windows) {
			for (Component window : windows) {
				window.repaint();
			}
		}
	}

	// Keeps a copy of the strategy and writes all of them in the background.
	public static void save(SavedStrategy strategy) {
		synchronized (strategyMap) {
			strategyMap.put(strategy.id, strategy.copy(true));
			if (saveThread == null) {
				saveThread = new StrategySaveThread();
				saveThread.start();
			}
		}
	}

	// A copy of the saved strategy with this name, with a new id unless keepId; else a new strategy for the symbol.
	public static SavedStrategy loadTemplate(String name, String exchSym, boolean keepId) {
		SavedStrategy found = findByName(name);
		if (found == null) {
			return new SavedStrategy(exchSym);
		}
		SavedStrategy strategy = found.copy(true);
		if (!keepId) {
			strategy.initId();
		}
		return strategy;
	}

	// The saved strategy with this name with its own id (for editing it), else a new strategy for the symbol.
	public static SavedStrategy loadSavedTemplate(String name, String exchSym, boolean keepId) {
		return loadTemplate(name, exchSym, true);
	}

	public static SavedStrategy findById(Long id) {
		if (id == null) {
			return null;
		}
		synchronized (strategyMap) {
			SavedStrategy strategy = strategyMap.get(id);
			return strategy == null || Boolean.TRUE.equals(strategy.deleted) ? null : strategy;
		}
	}

	public static SavedStrategy getSavedStrategy(Long id) {
		return findById(id);
	}

	public static SavedStrategy findStrategy(Long id) {
		return findById(id);
	}

	public static SavedStrategy findByName(String name) {
		synchronized (strategyMap) {
			for (SavedStrategy strategy : strategyMap.values()) {
				if (!Boolean.TRUE.equals(strategy.deleted) && strategy.desc.equals(name)) {
					return strategy;
				}
			}
		}
		return null;
	}

	public static String getNameById(long id) {
		SavedStrategy strategy = findById(id);
		return strategy == null ? null : strategy.desc;
	}

	public static long getIdFromDescription(String description) {
		SavedStrategy strategy = findByName(description);
		return strategy == null ? 0L : strategy.id;
	}

	// A name is available when no other saved strategy than the one with this id has it.
	public static boolean isNameAvailable(long id, String name) {
		SavedStrategy strategy = findByName(name);
		return strategy == null || strategy.id == id;
	}

	// Whether a chosen strategy goes to the caller that asked for it (else it opens for editing).
	public boolean canEdit() {
		return chooserListener != null;
	}

	public void handleStrategy(SavedStrategy strategy) {
		chooserListener.apply(strategy);
	}

	// Whether auto strategies run (enabled from the menu once the agreement is accepted); the icons and tooltips follow it.
	public boolean isRunning() {
		return enabled;
	}

	public boolean usesAltIcons() {
		return isRunning();
	}

	// The saved strategies that are not deleted and that the filter takes.
	static SavedStrategyList savedList(Predicate<SavedStrategy> filter) {
		SavedStrategyList list = new SavedStrategyList();
		synchronized (strategyMap) {
			for (SavedStrategy strategy : strategyMap.values()) {
				if (!Boolean.TRUE.equals(strategy.deleted) && filter.test(strategy)) {
					list.add(strategy);
				}
			}
		}
		return list;
	}

	// A window listing the saved strategies of this type; the one the user picks is handed to the listener.
	public static AutoStrategies showChooser(boolean modal, String title, String scope, String stratType, String state, StrategyConsumer listener, long selectedId, StrategyCustomizer customizer, Component parent) {
		AutoStrategies chooser = new AutoStrategies();
		chooser.chooserListener = strategy -> {
			chooser.setVisible(false);
			listener.apply(strategy);
		};
		SavedStrategyList list = savedList(strategy -> strategy.stratType.equals(stratType));
		chooser.window = new JDialog(parent instanceof Window ? (Window)parent : SwingUtilities.getWindowAncestor(parent), title);
		chooser.window.setModal(modal);
		chooser.window.add(new JScrollPane(new StrategyTable(chooser, scope, state, list, new StringLongMap())));
		chooser.window.pack();
		chooser.window.setLocationRelativeTo(parent);
		chooser.window.setVisible(true);
		return chooser;
	}

	// The manager of the saved strategies, shown in the main window for these window settings.
	public static AutoStrategies createWindow(StrategyParamsWindow settings, JFrame mainFrame) {
		AutoStrategies manager = new AutoStrategies();
		SavedStrategyList list = savedList(strategy -> true);
		manager.frame = new ChartContext(settings, AppConfig.getDesktop());
		manager.controller = new StrategyTable(manager, settings.path, settings.name, list, new StringLongMap());
		TreeSet<String> types = new TreeSet<String>();
		types.add(manager.selection.security);
		for (SavedStrategy strategy : list) {
			types.add(strategy.stratType);
		}
		manager.strategyCombo = new JComboBox(types.toArray());
		manager.strategyCombo.addItemListener(new SelectedItemListener(manager));
		manager.secondCombo = new JComboBox();
		manager.secondCombo.addItemListener(new StrategyComboListener(manager));
		manager.controller.selectStrategy(manager.selection.security);
		JButton newButton = new JButton("New");
		newButton.addActionListener(new NewStrategyAction(manager));
		JToolBar bar = new JToolBar();
		bar.setFloatable(false);
		bar.add(manager.strategyCombo);
		bar.add(manager.secondCombo);
		bar.add(newButton);
		manager.frame.getContentPane().add(bar, BorderLayout.NORTH);
		manager.frame.getContentPane().add(new JScrollPane(manager.controller));
		manager.frame.display();
		return manager;
	}

	public void setVisible(boolean visible) {
		window.setVisible(visible);
	}
}
