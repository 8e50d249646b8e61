/*
 * Receives indicator update messages as an IndListener and writes their values into per-label
 * ClientInd histories held in the indicators map. updatedIndSet walks each update: entries with a
 * negative fromIndex are commands that either register subscriptions through addSubscriptions or
 * store a new last date and ask FormulaEditor to refresh from the old date to the new one; other
 * entries go to addValues, which splits a batch into addValue calls. A label must first get a
 * history through addSubscriptions, or addValue logs an error and drops its values. The
 * synchronized indicators map also serves as the lock around lastDate.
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Assert;

//Updates subscribed indicators
//Also knows about an instance of FormulaEditor
public class IndicatorTracker implements IndListener{
	/**
	 * Label-to-history map kept in insertion order; wrapped as synchronized, and its monitor also
	 * guards lastDate in updatedIndSet.
	 */
	Map<String, ClientInd> indicators;
	ArrayList<IndSubscription> subscriptions;

	ConcurrentHashMap<String, Boolean> fetchedLabels;
	/**
	 * Most recent last date received; 0 means none yet, which updatedIndSet turns into -1 when
	 * calling refreshRange.
	 */
	Long lastDate;
	/**
	 * Taken from the first message; every later message must carry the same id or the JUnit
	 * assertion throws AssertionError.
	 */
	Long indSetId;
	
	final FormulaEditor owner;
	
	public IndicatorTracker(FormulaEditor owner) {
		this.owner = owner;
		
        indicators = Collections.synchronizedMap(new LinkedHashMap<String, ClientInd>());
        
        subscriptions = new ArrayList<IndSubscription>();
        
        fetchedLabels = new ConcurrentHashMap<String, Boolean>();
        
        this.lastDate = 0L;
        
	}
	
	//Not synchronized
	public void addValue(String indLabel, Object indValue, Long indDate, int indIndex, boolean provisional) {			            	    
		
        final ClientInd indHistory = indicators.get(indLabel);

        if (indHistory == null) {
            FormulaEditor.log.error("" + indLabel);
            return;
        }
        
		//arbitrary indices are only allowed on empty streams
		assert indHistory.getLastIndex() == -1 || indIndex == indHistory.getLastFinalizedIndex() + 1;
		
		indHistory.set(indIndex, indValue, indDate, provisional);

		// Compares with the entry just before indIndex; a previous date later than indDate is only
		// logged, and the value stays stored.
		long previousDate = indHistory.getDate(indIndex-1);
		if (previousDate != -876542310) {
			if (previousDate > indDate) {
				FormulaEditor.log.info("" + Utils.formatDateTime3(indDate, null) + "" +
						Utils.formatDateTime3(previousDate, null));
			}
		}

		// With assertions enabled, a final value must now be the last finalized index, and a
		// provisional one must sit right after it as the last index.
		if (!provisional) {
			assert(indIndex == indHistory.getLastFinalizedIndex());
		} else {
			assert(indIndex == indHistory.getLastFinalizedIndex()+1 && indIndex == indHistory.getLastIndex());
		}

		FormulaEditor.log.info("" + indLabel + "" + indIndex + "" + (provisional ? "" : "") + "" + indValue
				+ "" + Utils.formatDateTime3(indDate, null));

	}
	
	
	//only the last value of a provisional batch is marked provisional
	public void addValues(String indLabel, ArrayList<Object> indValues, ArrayList<Long> indDates, int indIndex, boolean provisional) {	            	

		FormulaEditor.log.info("" + indLabel + "" + indIndex + "" + (indIndex+indValues.size()-1) + "");
		
		int size = indValues.size();
		for (int i=0; i<size; ++i) {
			// Example: a provisional batch of 3 values from index 10 stores 10 and 11 as final and
			// only 12 as provisional.
			boolean mayBeProvisional = provisional ? (i==size-1) : false;
			addValue(indLabel, indValues.get(i), indDates.get(i), indIndex+i, mayBeProvisional);
		}

	}
	
	public void addSubscriptions(Collection<IndSubscription> subs) {
			for (Iterator<IndSubscription> i = subs.iterator(); i.hasNext();) {
				final IndSubscription sub = i.next();
				final String label = sub.indLabel;
				
				FormulaEditor.log.info("" + label + "");
				
				// Every subscription is appended, duplicates included, but a history is created
				// only once per label, with type and lag from the first subscription seen.
				subscriptions.add(sub);
				if (indicators.get(label) == null) {
					ClientInd ind = new ClientInd(sub.indType).setId(label);
					indicators.put(label, ind);
					ind.setLag(sub.lag);
				}
			}
	}
	
	
	public void updatedIndSet(IndUpdatesMessage message) {
		
		if (indSetId == null) {
			indSetId = message.indSetId;
		}
		Assert.assertEquals(indSetId, message.indSetId);

        
		for (Iterator<IndUpdate> iter = message.updates.iterator(); iter.hasNext();) {
			final IndUpdate r = iter.next();
			if (r.fromIndex < 0) { //fromIndex < 0 indicates special command rather than an update
				boolean isSubscribe = r.indLabel.equals("");
				
				if (isSubscribe) {
					ArrayList<IndSubscription> subs = new ArrayList<IndSubscription>();
					for (Iterator<Object> iter2 = r.values.iterator(); iter2.hasNext();) {
						IndSubscription sub = (IndSubscription)iter2.next();
						subs.add(sub);
					}
					addSubscriptions(subs);
					continue;
				}
				
				boolean isLastDate = r.indLabel.equals("");
				if (isLastDate) {
					// The date arrives as a Double in the first value and is truncated to a long.
					long newLastDate = ((Double)r.values.get(0)).longValue();
					long oldLastDate;
					// Reads the old date and stores the new one under the indicators lock so the
					// two steps happen together.
					synchronized (indicators) {
						oldLastDate = lastDate;
						lastDate = newLastDate;
					}
					FormulaEditor.log.info("" + indSetId + "" + Utils.formatDateTime3(newLastDate, null));

					// An old date of 0, meaning no date seen yet, becomes -1 as the range start.
					FormulaEditor.refreshRange(owner, oldLastDate == 0 ? -1 : oldLastDate, newLastDate);
				
					continue;
				}
				
				boolean isNonHistorical = r.indLabel.equals("");
				if (isNonHistorical) {
					FormulaEditor.log.info("" + indSetId + "");
				}
				continue;
			}

			// Updates with null or empty values add nothing.
			if (r.values == null) {
				continue;
			}
			if (r.values.size() > 0) {
								
				FormulaEditor.log.info("" + indSetId + "" + r.indLabel + "" + r.fromIndex + "" + (r.fromIndex+r.values.size()-1) + "" + r.values.get(r.values.size()-1)//get the last one
						+ (r.provisional ? "" : ""));
				
				addValues(r.indLabel, r.values, r.dates, r.fromIndex, r.provisional);				
	            
			}
		}
		
	}

}
