/*
 * Keeps client-side indicator series keyed by label and fills them from IndUpdatesMessage batches.
 * In updatedIndSet, an update with a negative fromIndex is a control message: it adds
 * subscriptions, moves the last update time and has FormulaToolbar print the new range, or just
 * logs. Any other update with values goes through recordValues to recordValue, which stores each
 * value in that label's ClientInd at consecutive indexes. A ClientInd exists only for subscribed
 * labels, so values for any other label are logged as errors and dropped. The first message fixes
 * indSetId, and later ones must carry the same id.
 */
package synevio.formulaEditor;

import synevio.types.Utils;
import synevio.types.alerts.ClientInd;
import synevio.types.alerts.IndListener;
import synevio.types.alerts.IndSubscription;
import synevio.types.alerts.IndUpdate;
import synevio.types.alerts.IndUpdatesMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Assert;

public class IndicatorRegistry implements IndListener 
{
	final FormulaToolbar owner;

	/**
	 * A synchronized LinkedHashMap, so iteration follows label insertion order; its monitor also
	 * guards lastUpdateTime in updatedIndSet.
	 */
	Map<String, ClientInd> indicators;
	ArrayList<IndSubscription> subscriptions;
	ConcurrentHashMap<String, Boolean> labelFlags;

	/**
	 * Zero means no time-selection update has arrived yet.
	 */
	Long lastUpdateTime;
	Long indSetId;

	private static final String[] strings;

	static {
		// the string literals are stored XOR-ed with a repeating five-value key
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				switch (j % 5) {
					case 0: key = 110; break;
					case 1: key = 89; break;
					case 2: key = 97; break;
					case 3: key = 83; break;
					default: key = 71; break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			strings[i] = new String(chars).intern();
		}
	}

	public IndicatorRegistry(FormulaToolbar owner){
		this.owner = owner;
		this.indicators = Collections.synchronizedMap(new LinkedHashMap<String, ClientInd>());
		this.subscriptions = new ArrayList<IndSubscription>();
		this.labelFlags = new ConcurrentHashMap<String,Boolean>();
		lastUpdateTime = 0l;
	}

	/**
	 * The asserts run only with -ea enabled. After set, a non-finalized value must sit at the last
	 * finalized index, while a finalized value must become both the last index and the last
	 * finalized index.
	 */
	public void recordValue(String indLabel, Object value, Long time, int index, boolean finalized){
		ClientInd ind = indicators.get(indLabel);

		if (ind==null){
			FormulaToolbar.logger.error(strings[6]+indLabel);
			return;
		}

		// A last index of -1 marks an empty series, so any first index passes.
		assert(ind.getLastIndex()==-1 || index == ind.getLastFinalizedIndex()+1);
		ind.set(index, value, time, finalized);
		assert(finalized || index == ind.getLastFinalizedIndex());
		assert(!finalized || (index == ind.getLastFinalizedIndex()+1 && index == ind.getLastIndex()));

		FormulaToolbar.logger.info(strings[0]+indLabel+""+index + strings[2] + (finalized?strings[3]:strings[5]) + strings[4]+value+strings[1]+Utils.formatDateTime3(time, null));
	}

	/**
	 * values and dates pair by position, so dates needs at least as many elements as values;
	 * fromIndex 10 with three values fills indexes 10, 11 and 12, none finalized.
	 */
	public void recordValues(String indLabel, ArrayList<Object> values, ArrayList<Long> dates, int fromIndex){
		FormulaToolbar.logger.info(strings[0]+indLabel+""+fromIndex+strings[8]+(fromIndex+values.size()-1)+strings[9]);
		for (int x=0;x<values.size();++x){
			recordValue(indLabel, values.get(x), dates.get(x), x+fromIndex, false);
		}
	}

	public void addSubscriptions(Collection<IndSubscription> subs) {
		for (IndSubscription sub : subs){
			String label = sub.indLabel;

			FormulaToolbar.logger.info(strings[0]+label+strings[7]+sub.datesClone);
			// Every subscription is kept, repeats for a known label included; the ClientInd is
			// created only once per label.
			subscriptions.add(sub);

			if (indicators.get(label)!=null){
				continue;
			}

			ClientInd ind = new ClientInd(sub.indType).setId(label);
			indicators.put(label, ind);
		}
	}

	public void updatedIndSet(IndUpdatesMessage indUpdates) {
		// The first message's indSetId is adopted; from then on assertEquals throws AssertionError
		// if a message carries a different id.
		if (indSetId==null){
			indSetId = indUpdates.indSetId;
		}
		Assert.assertEquals(indSetId, indUpdates.indSetId);
		for (IndUpdate indUpdate : indUpdates.updates){
			if (indUpdate.fromIndex < 0){
				if (indUpdate.indLabel.equals(strings[20])){
					ArrayList<IndSubscription> subs = new ArrayList<IndSubscription>();
					for (Object value : indUpdate.values){
						subs.add((IndSubscription)value);
					}
					addSubscriptions(subs);
				}
				else if (indUpdate.indLabel.equals(strings[15])){
					// The first value must be a Double; it is cut to a long timestamp.
					long selTime = ((Double)(indUpdate.values.get(0))).longValue();
					long startTime;
					// Swapping under the map's lock returns the previous time, which becomes the
					// start of the range to print.
					synchronized (indicators){
						startTime = lastUpdateTime;
						lastUpdateTime = selTime;
					}
					FormulaToolbar.logger.info(strings[13]+indSetId+strings[17]+Utils.formatDateTime3(selTime, null));

					// Zero means no earlier selection, so the start becomes -1: a first selection
					// at 5000 prints from -1 to 5000, and a next one at 8000 prints 5000 to 8000.
					if (startTime==0)
						startTime=-1;
					FormulaToolbar.invokePrintIndicators(owner, startTime, selTime);
				}
				else if (indUpdate.indLabel.equals(strings[19])){
					FormulaToolbar.logger.info(strings[14]+indSetId+strings[10]);
				}
				continue;
			}

			// Null values count as empty, so such updates record nothing.
			int size = indUpdate.values==null ? 0 : indUpdate.values.size();
			if (size > 0){
				FormulaToolbar.logger.info(strings[13]+indSetId+strings[16]+indUpdate.indLabel+""+indUpdate.fromIndex+strings[12]+(indUpdate.fromIndex + indUpdate.values.size()-1)+strings[11]+indUpdate.values.get(indUpdate.values.size()-1)+(indUpdate.provisional?strings[18]:""));
				recordValues(indUpdate.indLabel, indUpdate.values, indUpdate.dates, indUpdate.fromIndex);
			}
		}
	}
}
