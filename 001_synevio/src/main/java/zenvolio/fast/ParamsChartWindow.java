/*
 * Holds the persistent settings of one chart window: crosshair and cursor options, an ordered list
 * of chart tabs, and which tab is selected. Tab changes go through addTab, removeTab, moveTab or
 * clearTabs, and most of them end in refresh, which detaches every tab, gathers the indicators of
 * all tabs into one shared Scheduler, reorders it, reattaches the tabs and replays it up to the
 * current time. Copying duplicates each tab and then remaps indicator keys between the old and new
 * tabs. Settings are written with a leading version number so that older saved forms can still be
 * read.
 */
package zenvolio.fast;

import synevio.SynevioLocales;
import synevio.utils.ResourceLoader;
import zenvolio.indicator.Indicator;
import synevio.types.Utils;
import zenvolio.indicator.Scheduler;

import java.awt.Image;
import java.awt.Point;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;

public class ParamsChartWindow extends ParamsWindow implements Externalizable {
    private static final long serialVersionUID = 1L;
    public String mCurrentCursorName;
    public String mPreviousCursorName;
    public boolean mShowCrosshairAlways;
    public boolean mCrosshairsEnabled;
    public int mCrosshairType;
    public int mCrosshairWidth;
    public boolean mShowPriceLabel;
    public List<ParamsChartTab> mTabs;
    /**
     * Index into mTabs, or -1 when no tab is selected; setSelectedIndex, addTab, removeTab and
     * readExternal keep it in step with mPct.
     */
    public int mSelectedIndex;
    public ParamsChartTab mPct;
    // indicators of all tabs, kept in evaluation order
    public transient Scheduler indicators;
    /**
     * Latest time the scheduler has been run up to; refresh resets it to zero so the next run
     * starts from scratch.
     */
    public double mLastTimeAddedBars;

    /**
     * Transient, so it is rebuilt by loadImages rather than serialized; it is sized from the
     * static imageNames, which the static block fills before any instance exists.
     */
    public transient Image[] images = new Image[imageNames.length];
    protected static int maxTabId;
    public static String[] titleKeys;
    public static String[] imageNames;
    public static Point[] cursorHotspots;
    

    /**
     * The -1 index and null mPct mean no tab is selected; readExternal keeps these defaults for
     * any fields an older version did not store.
     */
    public ParamsChartWindow() {
        visible = true;
        mCrosshairsEnabled = false;
        mShowCrosshairAlways = false;
        mCrosshairType = 1;
        mCrosshairWidth = 1;
        mCurrentCursorName = strings[3];
        mPreviousCursorName = mCurrentCursorName;
        mTabs = new LinkedList<ParamsChartTab>();
        mSelectedIndex = -1;
        mPct = null;
        mShowPriceLabel = true;
        indicators = new Scheduler();
        loadImages();
    }

    public ParamsChartWindow(ParamsChartWindow pcw) {
    	this();
    	copyFrom(pcw);
    }

    public ParamsChartWindow copy() {
        ParamsChartWindow result = new ParamsChartWindow(this);
        
        // Filled with pairs of indicator keys by mapIndicatorKeys, then read by every copied tab
        // in the second loop, so all pairs must be collected before any tab is updated.
        LinkedHashMap<String, String> indicatorKeyMap = new LinkedHashMap<String, String>();

        // pair every copied tab with the tab it was copied from
        Iterator<ParamsChartTab> oldTabsIterator = mTabs.iterator();
        // Both lists come from the same source in the same order, so the tab at each position is
        // paired with its own origin; the loop stops at the shorter list.
        for (Iterator<ParamsChartTab> iterator = result.mTabs.iterator(); oldTabsIterator.hasNext() && iterator.hasNext(); ) {
            ParamsChartTab pct = (ParamsChartTab)iterator.next();
            ParamsChartTab sourcePct = (ParamsChartTab)oldTabsIterator.next();
            ParamsChartTab.mapIndicatorKeys(indicatorKeyMap, pct, sourcePct);
        }
        for (Iterator<ParamsChartTab> iterator = result.mTabs.iterator(); iterator.hasNext(); ) {
            ((ParamsChartTab)iterator.next()).collectValues(indicatorKeyMap);
        }
        return result;
    }

    @Override
    public void copyFrom(ParamsWindow w) {
        if (!(w instanceof ParamsChartWindow))
    	{
    		super.copyFrom(w);
    		return;
    	}
    	ParamsChartWindow d = (ParamsChartWindow)w;
    	copySettings(d);
    	loadImages();
    	// copySettings has already copied mSelectedIndex, but mPct can only be set once the new
    	// tabs exist, which is why setSelectedIndex runs last.
    	mTabs = new LinkedList<ParamsChartTab>();
        Iterator<ParamsChartTab> sourceTabsIterator = d.mTabs.iterator();
    	for (Iterator<ParamsChartTab> iterator = sourceTabsIterator; iterator.hasNext(); )
        {
            ParamsChartTab source = (ParamsChartTab)iterator.next();
            ParamsChartTab oPct = source.duplicate();
    		// Each duplicate is pointed back at this window rather than at the source window.
    		oPct.setWindow(this);
    		mTabs.add(oPct);
        }
        setSelectedIndex(mSelectedIndex);
    }

    public void copySettings(ParamsChartWindow d) {
    	super.copyFrom(d);
    	mCrosshairsEnabled = d.mCrosshairsEnabled;
    	mShowCrosshairAlways = d.mShowCrosshairAlways;
        mCrosshairType = d.mCrosshairType;
        mCrosshairWidth = d.mCrosshairWidth;
        mCurrentCursorName = d.mCurrentCursorName;
        mPreviousCursorName = d.mPreviousCursorName;
        mShowPriceLabel = d.mShowPriceLabel;
        mSelectedIndex = d.mSelectedIndex;
    }

    public void loadImages() {
        for (int i = 0; i < imageNames.length; i++)
        {
            // One image per entry of imageNames, stored at the same index.
            images[i] = ResourceLoader.loadIcon(imageNames[i]).getImage();
        }
    }

    public static String localize(String en) {
    	// A string longer than one character that starts with '#' is returned unchanged, so "#x"
    	// passes through, while a lone "#" still goes to the locale lookup.
    	if (en.length() > 1)
    		if (en.charAt(0) == '#')
    			return en; // it is already a key
     	return SynevioLocales.getText2(strings[0], en);
    }
    
    public static String unlocalize(String en) {
    	// Linear search: returns the first built-in key whose localized text equals the argument,
    	// else the argument itself.
    	for (int i = 0; i < titleKeys.length; i++) {
    		if (en.equals(localize(titleKeys[i])))
    			return titleKeys[i];
    	}	
    	return en; // not a localized key for built-in name
    }
    
    public void ensureUniqueTitle(ParamsChartTab pct, String name) {
        String originalName = name;
        boolean conflict;
        // Retries with growing suffixes until no other tab has the name; for example, if "Chart"
        // is taken, it tries originalName plus strings[1] plus 2, then plus 3, and so on. The tab
        // itself is skipped, so keeping its own title is not a conflict, and an empty tab list
        // ends on the first pass.
        for (int suffix = 2; ; )
        {
            conflict = false;
            for (Iterator<ParamsChartTab> iterator = mTabs.iterator(); iterator.hasNext(); )
            {
                ParamsChartTab comparePct = (ParamsChartTab)iterator.next();
                if (pct == comparePct)
                    continue; // skip over self
                conflict = comparePct.mTitle.equals(name);
                if (conflict)
                    break;
            }

            if (!conflict)
                break;
            name = originalName + strings[1] + suffix++;
        }

        pct.setTitle(name);
    }

    public ParamsChartWindow addTab(ParamsChartTab newTab, boolean focus) {
    	ensureUniqueTitle(newTab, newTab.mTitle);
        newTab.mPCW = this;
        mTabs.add(newTab);
        // The first tab added to a window with no selection becomes the selected tab.
        if (mSelectedIndex == -1) {
        	mSelectedIndex = 0;
        	mPct = newTab;
        }
        // Without focus the tab is added but the shared scheduler is not rebuilt until a later
        // refresh.
        if (focus)
        	refresh();
        return this;
    }

    public void removeTab(ParamsChartTab o) {
        int index = -1;
        for (Iterator<ParamsChartTab> iterator = mTabs.iterator(); iterator.hasNext(); )
        {
        	ParamsChartTab m = iterator.next();
        	index++;
            if (o == m) {
            	// Removing from the list during iteration is only allowed here because the loop
            	// breaks right after.
            	mTabs.remove(index);
                if (o == mPct) {
                	// The index is clamped only when the selected tab was removed; with three tabs
                	// and index 2 selected, removing it moves the selection to index 1, and
                	// removing the only tab gives -1 and a null mPct.
                	if (mSelectedIndex >= mTabs.size())
                    	mSelectedIndex = mTabs.size() - 1;
                	if (mSelectedIndex == -1)
                		mPct = null;
                	else
                		mPct = mTabs.get(mSelectedIndex);
                }
                break;
            }
        }
        // Runs whether or not the tab was found.
        refresh();
    }

	public void clearTabs() {
		mSelectedIndex = -1;
		mPct = null;
		mTabs.clear();
    	refresh();
	}
    
    public void setLastTimeAddedBars(double maxTime) {
    	// Only a time later than the last one runs the scheduler, so repeated or older times do
    	// nothing.
    	if (maxTime > mLastTimeAddedBars) {
    		mLastTimeAddedBars = maxTime;
    		indicators.runFor(maxTime);
    	}
    }

    public void refresh() {
		detachIndicators();

		for (Iterator<ParamsChartTab> iterator = mTabs.iterator(); iterator.hasNext(); )
        {
            ParamsChartTab pct = (ParamsChartTab)iterator.next();
            pct.detachAll();
        }

		// Collect all indicators in order to the orderedList
    	LinkedList<Indicator> orderedList = new LinkedList<Indicator>();
    	for (Iterator<ParamsChartTab> iterator = mTabs.iterator(); iterator.hasNext(); )
        {
            ParamsChartTab pct = (ParamsChartTab)iterator.next();
            for (Iterator<ParamsInd> iterator2 = pct.mPSI.iterator(); iterator2.hasNext(); )
            {
            	ParamsInd pal = iterator2.next();
        		pal.collectIndicators(orderedList);
            }
        }
    	// The list holds indicators in tab order and then in each tab's parameter order; reorder
    	// then fixes the order in which the scheduler evaluates them.
    	indicators.setNodes(orderedList);
    	indicators.reorder();

    	for (Iterator<ParamsChartTab> iterator = mTabs.iterator(); iterator.hasNext(); )
        {
            ParamsChartTab pct = (ParamsChartTab)iterator.next();
            pct.attachAll();
        }
        mLastTimeAddedBars = 0;
        // Because mLastTimeAddedBars was just set to zero, any current time greater than zero
        // passes the check and runs every indicator up to now.
        setLastTimeAddedBars(Utils.now()); // initialize all from zero
    }

    protected void detachIndicators() {
    	for (Iterator<ParamsChartTab> iterator = mTabs.iterator(); iterator.hasNext(); )
        {
            ParamsChartTab pct = (ParamsChartTab)iterator.next();
            for (Iterator<ParamsInd> iterator2 = pct.mPSI.iterator(); iterator2.hasNext(); )
            {
            	ParamsInd pal = iterator2.next();
        		pal.attachToTab(pct);
            }
        }
	}

	public Indicator findIndicator(String fullName) {
    	// The first tab that returns a non-null result wins; null means no tab matched.
    	for (Iterator<ParamsChartTab> iterator = mTabs.iterator(); iterator.hasNext(); )
        {
            ParamsChartTab pct = (ParamsChartTab)iterator.next();
			Indicator result = pct.findIndicator(fullName);
			if (result != null)
				return result;
        }
		return null;
	}

	public DefaultMutableTreeNode buildTree(DefaultMutableTreeNode rootNode, Class<?> classCheck, ParamsInd paramsInd) {
    	for (Iterator<ParamsChartTab> iterator = mTabs.iterator(); iterator.hasNext(); )
        {
            ParamsChartTab pct = (ParamsChartTab)iterator.next();
            pct.addToTree(rootNode, classCheck, paramsInd);
        }
    	return rootNode;
	}
	
    ParamsInd findIndicatorIn(String name, ArrayList<String> known) {
    	// Same first-match search as findIndicator, but matching parameter entries against a list
    	// of known names.
    	for (Iterator<ParamsChartTab> iterator = mTabs.iterator(); iterator.hasNext();)
        {
            ParamsChartTab pct = (ParamsChartTab)iterator.next();
            ParamsInd result = pct.findMatchingParams(name, known);
            if (result != null)
            	return result;
        }
		return null;
	}
    

	public String[] collectNames(String path) {
    	// Returns the first non-null result of findParamSource across the tabs, or null.
    	for (Iterator<ParamsChartTab> iterator = mTabs.iterator(); iterator.hasNext();)
        {
            ParamsChartTab pct = (ParamsChartTab)iterator.next();
            String[] result = pct.findParamSource(path);
            if (result != null)
            	return result;
        }
		return null;
	}

	public void moveTab(int from, int to, int newSelectionIndex) {
		ParamsChartTab current = mTabs.get(from);
    	mTabs.remove(from);
    	// The target index applies to the list after removal: with tabs A, B, C, moveTab(0, 2, n)
    	// gives B, C, A.
    	mTabs.add(to, current);
    	this.setSelectedIndex(newSelectionIndex);
	}

	public void setSelectedIndex(int index) {
		mSelectedIndex = index;
		// The assert checks only the upper bound and only when assertions are enabled; -1 clears
		// mPct.
		assert (mSelectedIndex < mTabs.size());
    	mPct = (mSelectedIndex == -1)? null : mTabs.get(mSelectedIndex);
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// The version number comes first so readExternal can decide which later fields are
		// present; the write order here must match the read order there.
		out.writeLong(6);
		super.writeExternal(out);
		out.writeBoolean(mShowCrosshairAlways);
		out.writeObject(mCurrentCursorName != null? mCurrentCursorName : null);
		out.writeInt(mSelectedIndex);
		out.writeObject(mTabs);
		out.writeInt(maxTabId);
		out.writeBoolean(mCrosshairsEnabled);
		out.writeInt(mCrosshairType);
		out.writeInt(mCrosshairWidth);
		out.writeBoolean(mShowPriceLabel);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		long ver = in.readLong();
		// Data from a newer version than 6 is rejected rather than misread.
		if (ver > 6)
			throw new IOException(strings[2]);
		// Only version 6 and later store the parent class's data.
		if (ver >= 6)
			super.readExternal(in);
		if (ver >= 1) {
			mShowCrosshairAlways = in.readBoolean();
			mCurrentCursorName =  (String)in.readObject();
			mSelectedIndex = in.readInt();
			mTabs = (LinkedList<ParamsChartTab>)in.readObject();
			// mPct is rebuilt from the stored index because it is not itself written.
			if (mSelectedIndex == -1)
				mPct = null;
			else
				mPct = mTabs.get(mSelectedIndex);
			for (Iterator<ParamsChartTab> iterator=mTabs.iterator(); iterator.hasNext(); )
				( (ParamsChartTab)iterator.next()).setWindow(this);
			int maxTabIdReadLocal = in.readInt();
			// The static counter is only ever raised, so reading an older window never lowers the
			// id shared by all windows.
			if (maxTabIdReadLocal > maxTabId)
				maxTabId = maxTabIdReadLocal; // maxTabId is static and shared by every window
			}
		if (ver >= 3) {
			mCrosshairsEnabled = in.readBoolean();
			mCrosshairType = in.readInt();
		}
		if (ver >= 4) {
			mCrosshairWidth = in.readInt();
			// A stored width of zero or less is replaced by 1, which is also the value for
			// versions below 4.
			if (mCrosshairWidth <= 0)
				mCrosshairWidth = 1;
		} else {
			mCrosshairWidth = 1;
		}
		if (ver >= 5) {
			mShowPriceLabel = in.readBoolean();
		} else {
			mShowPriceLabel = true;
		}
	}

	@Override
	public ChartContext createComponent(JFrame mainFrame, ParamsWindow pw) {
		// Builds the chart component from the window passed in, not from this instance.
		assert(pw instanceof ParamsChartWindow);
		return ActionTarget.create((ParamsChartWindow)pw, mainFrame);
	}
	
	private static final String[] strings;
	static {
		String[] keys = new String[4];
		keys[0] = decode("");
		keys[1] = decode("");
		keys[2] = decode("");
		keys[3] = decode("");
		strings = keys;
		maxTabId = 1;
		String[] titles = new String[4];
		titles[0] = decode("");
		// The second built-in title reuses strings[3], the same value the constructor uses as the
		// default cursor name.
		titles[1] = strings[3];
		titles[2] = decode("");
		titles[3] = decode("");
		titleKeys = titles;
		String[] names = new String[4];
		names[0] = decode("");
		names[1] = decode("");
		names[2] = decode("");
		names[3] = decode("");
		imageNames = names;
		// Holds four points, the same count as imageNames.
		cursorHotspots = new Point[] { new Point(12, 7), new Point(16, 16), new Point(16, 16), new Point(4, 28) };
	}

	// XORs each character with a five-value repeating key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			// The key cycles through five values by position, so index 7 uses 7 % 5 = 2, key 85;
			// applying the same XOR again gives back the input.
			switch (i % 5) {
			case 0:
				key = 113;
				break;
			case 1:
				key = 106;
				break;
			case 2:
				key = 85;
				break;
			case 3:
				key = 9;
				break;
			default:
				key = 101;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		// Interning lets equal results share one String instance.
		return new String(chars).intern();
	}
}
