package synevio.autostrategy;

import synevio.types.trading.strategy.variables.SavedStrategy;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

/**
 * The saved (auto) strategies of the user, by id.
 */
public class AutoStrategies extends JPanel {
	private static final long serialVersionUID = 1L;
	public static final Map<Long, SavedStrategy> strategyMap = new HashMap<Long, SavedStrategy>();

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
}
