package synevio.autostrategy;

import synevio.AgreementDialog;
import synevio.types.trading.strategy.variables.SavedStrategy;

import java.util.ArrayList;

/**
 * Containing the information for an algo strategy.
 */
public class StrategyEntry {
	public String name;
	public String filePath;
	/**
	 * The exchSym of this algo strategy.
	 */
	public String key;
	/**
	 * The ID of the currently selected saved strategy for this algo strategy.
	 */
	public Long selectedId;
	/**
	 * Container for the Longs representing the IDs of the several most recently
	 * saved strategies related to this particular algo strategy.
	 */
	public ArrayList<Long> recentIds;
	/**
	 * Whether or not the most recently saved strategy is preferred.
	 */
	public boolean preferLatest;
	private static final String[] strings =
{
	"".intern()
	,"".intern()
	,"".intern()
};

	/**
	 * Constructs a new <code>StrategyEntry</code> instance with no parameters.
	 */
	public StrategyEntry() {
		this.recentIds = new ArrayList<Long>();
		this.preferLatest = false;
		this.filePath = strings[0];
		this.key = strings[1];
		this.filePath = strings[2];
	}

	/**
	 * Constructs a new <code>StrategyEntry</code> instance from an existing <code>StrategyEntry</code> instance.
	 * 
	 * @param se The existing StrategyEntry instance from which to construct this StrategyEntry object.
	 */
	public StrategyEntry(StrategyEntry se) {
		this.name = se.name;
		this.recentIds = new ArrayList<Long>(se.recentIds);
		this.filePath = se.filePath;
		this.selectedId = se.selectedId;
		this.preferLatest = se.preferLatest;
		this.key = se.key;
	}

	/**
	 * Creates and returns a copy of this StrategyEntry.
	 * 
	 * @return A copy of this StrategyEntry.
	 */
	public StrategyEntry copy() {
		return new StrategyEntry(this);
	}

	/**
	 * Gets the first ID in the list of recent IDs.
	 * 
	 * @return The first recent ID, or null if the list is empty.
	 */
	public Long getFirstId() {
		if (this.recentIds.size() == 0) {
			return null;
		}
		return this.recentIds.get(0);
	}

	/**
	 * Gets a chosen saved strategy.
	 * 
	 * @param wantLatest null for the default behavior, false to not use the latest saved strategy, but rather the one that is selected, and true to use the latest saved strategy.
	 * @return The chosen saved strategy.
	 */
	public SavedStrategy loadStrategy(Boolean wantLatest) {
		releaseSelected();
		Long ssid;
		if (wantLatest == null) {
			ssid = this.preferLatest ? this.getFirstId() : this.selectedId;
		} else if (wantLatest) {
			ssid = this.getFirstId();
		} else {
			ssid = this.selectedId;
		}
		return AutoStrategies.getSavedStrategy(ssid);
	}

	/**
	 * Gets a selected saved strategy, subject to the default rules.
	 * 
	 * @return The selected saved strategy.
	 */
	public SavedStrategy loadSelected() {
		return loadStrategy(null);
	}

	/**
	 * Looks up the saved strategy with the selected ID.
	 */
	public void releaseSelected() {
		AutoStrategies.getSavedStrategy(selectedId);
	}

	/**
	 * Removes all IDs of recently saved strategies which no longer actually exist,
	 * or clears them all if AgreementDialog.isAgreementAccepted() returns false.
	 */
	public void pruneRecentIds() {
		if (!AgreementDialog.isAgreementAccepted()) {
			recentIds.clear();
		} else {
			for (int i = recentIds.size() - 1; i >= 0; i--) {
				SavedStrategy saved = AutoStrategies.getSavedStrategy(recentIds.get(i));
				if (saved == null) {
					recentIds.remove(i);
				}
			}
		}
		releaseSelected();
		if (recentIds.size() == 0) {
			preferLatest = false;
		}
	}

	/**
	 * Sets the selected ID for this algo strategy.
	 * 
	 * @param latestMode If null, uses the current latest mode. If false, sets the saved ID to that which is provided in the next argument. If true, adds the ID provided in the next argument as the most recently saved strategy, keeping at most five recent IDs.
	 * @param id The ID to set to be the selected ID for this algo strategy.
	 */
	public void setSelectedId(Boolean latestMode, long id) {
		boolean lm = latestMode == null ? this.preferLatest : latestMode;
		if (lm) {
			this.recentIds.remove((Long)id);
			this.recentIds.add(0, id);
			while (this.recentIds.size() > 5) {
				this.recentIds.remove(5);
			}
		} else {
			this.selectedId = id;
		}
	}
}
