/*
 * An update to one indicator label, holding values and their dates as parallel lists that begin at
 * fromIndex, plus provisional and reset flags. The string constants are marker labels and close
 * statuses compared with equals. Each constructor fills the lists differently, so the list sizes
 * depend on which one built the object.
 */
package synevio.types.alerts;

import java.util.ArrayList;
import java.util.List;

public class IndUpdate {
	public static final String RESET_FORMULA = "".intern();
	public static final String SYNCED = "".intern();
	public static final String SUBSCRIBED = "".intern();
	public static final String UNSUBSCRIBED = "".intern();
	public static final String CLOSE_STATUS = "".intern();
	public static final String CLOSE_STATUS_OPEN = "".intern();
	public static final String CLOSE_STATUS_PARSE_ERROR = "".intern();
	public static final String CLOSE_STATUS_WARNING = "".intern();
	public static final String CLOSE_STATUS_CLOSED = "".intern();
	public String indLabel;
	public int fromIndex;
	public ArrayList<Object> values;
	public ArrayList<Long> dates;
	public boolean provisional;
	/**
	 * No constructor sets this, so it stays false unless a caller assigns it.
	 */
	public boolean reset = false;

	/**
	 * Leaves both lists null and fromIndex at 0, so the caller must fill every field before use.
	 */
	public IndUpdate() {}

	/**
	 * Constructor for updates that don't have index or date values.
	 */
	public IndUpdate(String indLabel, Object value) {
		this.indLabel = indLabel;
		// fromIndex -1 marks an update with no index position, and dates stays empty while values
		// holds one entry.
		this.fromIndex = -1;
		// Only the initial capacity changes for SUBSCRIBED; the list still holds the single value
		// added below.
		final int arrayListSize = indLabel.equals(SUBSCRIBED)?50:1;
		this.values = new ArrayList<>(arrayListSize);
		this.values.add(value);
		this.dates = new ArrayList<>(1);
		this.provisional = false;
	}

	public IndUpdate(String indLabel, int fromIndex, boolean provisional, Object value, Long date) {
		this.indLabel = indLabel;
		this.values = new ArrayList<>(1);
		this.dates = new ArrayList<>(1);

		this.values.add(value);
		this.dates.add(date);

		this.fromIndex = fromIndex;
		this.provisional = provisional;
	}

	/**
	 * Copies pairs by position, so dates must be at least as long as values or get throws
	 * IndexOutOfBoundsException; extra dates are dropped.
	 */
	public IndUpdate(String indLabel, int fromIndex, boolean provisional, List<Object> values, List<Long> dates) {
		this.indLabel = indLabel;
		this.values = new ArrayList<Object>(values.size());
		this.dates = new ArrayList<Long>(dates.size());

		assert(this.dates.size() == this.values.size());

		for(int i = 0; i < values.size(); i++) {
			this.values.add(values.get(i));
			this.dates.add(dates.get(i));
		}

		this.fromIndex = fromIndex;
		this.provisional = provisional;
	}

	/**
	 * Creates empty lists of the given capacity, which the caller fills in pairs to keep values
	 * and dates aligned.
	 */
	public IndUpdate(String indLabel, int fromIndex, boolean provisional, int arrayListSize) {
		this.indLabel = indLabel;
		this.values = new ArrayList<>(arrayListSize);
		this.dates = new ArrayList<>(arrayListSize);
		assert(dates.size() == values.size());

		this.fromIndex = fromIndex;
		this.provisional = provisional;
	}

}
