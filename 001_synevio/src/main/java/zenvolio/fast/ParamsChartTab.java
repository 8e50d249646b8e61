/*
 * Holds the settings of one chart tab: an ordered list of indicator parameter sets, the display
 * order of their series, colors, title, weights, bar spacing and scroll position. copyFrom and
 * duplicate make deep copies, duplicating each parameter set, repointing display entries at the
 * copies and carrying values across through a key map built by mapIndicatorKeys. Cursors are
 * tinted from the owning window's images and rebuilt only when the cursor color changes or none
 * exist yet. Persistence goes through Externalizable: a leading format number is written first,
 * and older formats are read by filling defaults for fields they lack.
 */
package zenvolio.fast;

import synevio.SynevioLocales;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import javax.swing.tree.DefaultMutableTreeNode;

import zenvolio.gui.ChartLine;
import zenvolio.indicator.Indicator;

public class ParamsChartTab implements Externalizable {
	/**
	 * The format number that writeExternal writes and readExternal checks is separate from this
	 * value.
	 */
	private static final long serialVersionUID = 2L;
	
		public ParamsChartWindow mPCW;
		/**
		 * When mPIM is set by the constructor, copyFrom or readExternal, it is the first element
		 * of this list.
		 */
		public LinkedList<ParamsInd> mPSI;
		public String mLastParamsEdited;
		public ParamsIndMain mPIM;

		public Color mBgColor, mTextColor, mTitleColor, mCursorColor, mPriorCursorColor, mGridlineColor, mCursorIndColor;
		/**
		 * Each entry pairs a parameter set with one of its series indexes; list order is display
		 * order, kept in step by rebuildDisplayed and moveDisplayed.
		 */
		public LinkedList<ComponentOfParamsInd> mDisplayed;
		public String mTitle;
		public boolean mTitleAuto;

		public int mGridlineType;
		
		public double[] mWeights;
		public int mBarSpacing;
		public int mScrollLocation;
		
		/**
		 * Transient fields are not written by writeExternal, so they are left at their initial
		 * values after readExternal.
		 */
		transient public SelectionHandler mController;
		transient public CoordinateListener mRenderer;
		
		transient public CursorListener mCursorListener;
		/**
		 * Indexed in parallel with mPCW.images, so entry i is the cursor built from image i.
		 */
		transient public Cursor mCursors[] = null;

	/**
	 * Shared by every tab; each createDefaultTitle call takes the next number, including calls
	 * made while reading an older stream.
	 */
	public static int sTabCount = 1;
	
	/**
	 * Externalizable needs this public no-arg constructor; readExternal then overwrites the fields
	 * it set.
	 */
	public ParamsChartTab() {
		this(null, null);
	}
	
	public ParamsChartTab(ParamsChartWindow pcw) {
		this(pcw, null);
	}
	
	public ParamsChartTab(ParamsChartWindow pcw, ParamsIndMain pisi) {
		mPCW = pcw;
		mPSI = new LinkedList<ParamsInd>();
		mDisplayed = new LinkedList<ComponentOfParamsInd>();
		mLastParamsEdited = sStrings[1];
		
		if (pisi != null) {
			mPSI.add(pisi);
			// The list has just been given pisi, so getFirst returns it as the main parameter set.
			mPIM = (ParamsIndMain) mPSI.getFirst();
			mPIM.setPct(this);
		} else
			mPIM = null;
		
		mBgColor = Color.BLACK;
		mTextColor = Color.WHITE;
		mTitleColor = mTextColor;
		mTitle = createDefaultTitle();
		mTitleAuto = true;
		mCursorColor = zenvolio.gui.ChartColors.CURSOR;
		mGridlineColor = zenvolio.gui.ChartColors.GRIDLINE;
		mGridlineType = 1;
		mPriorCursorColor = zenvolio.gui.ChartColors.CURSOR;
		mCursorIndColor = zenvolio.gui.ChartColors.CURSOR;
		
		mWeights = new double[0];
		mBarSpacing = -1;
		mScrollLocation = 0;
		
		// createCursors returns at once when no window is given, so mCursors stays null until a
		// window is attached.
		createCursors(mCursorColor);
	}
	
	public ParamsChartTab(ParamsChartTab other) {
		this();
		copyFrom(other);
	}
	
	/**
	 * Parameter sets are duplicated and attached to this tab rather than shared with other, so
	 * edits to the copy leave the source untouched.
	 */
	public void copyFrom(ParamsChartTab other) {
		mPCW = other.mPCW;
		mPSI = new LinkedList<ParamsInd>();
		mDisplayed = new LinkedList<ComponentOfParamsInd>();
		mLastParamsEdited = other.mLastParamsEdited;
		
		for (ParamsInd pi : other.mPSI) {
			pi = pi.duplicate();
			pi.setPct(this);
			mPSI.add(pi);
		}
		if (mPSI.size() > 0)
			mPIM = (ParamsIndMain) mPSI.getFirst();
		else
			mPIM = null;
		
		// Display entries are matched to their parameter set by identity and position: an entry
		// pointing at the third set in other.mPSI finds i = 2 and is repointed at mPSI.get(2), the
		// duplicate of that set.
		for (ComponentOfParamsInd cop : other.mDisplayed) {
			int i = -1;
			for (ParamsInd pi : other.mPSI) {
				i++;
				if (pi == cop.mPI)
					break;
			}
			mDisplayed.add(new ComponentOfParamsInd(mPSI.get(i), cop.mComponentNum));
		}
		
		mBgColor = other.mBgColor;
		mTextColor = other.mTextColor;
		mTitleColor = other.mTitleColor;
		mTitle = other.mTitle;
		mTitleAuto = other.mTitleAuto;
		mCursorColor = other.mCursorColor;
		mGridlineColor = other.mGridlineColor;
		mGridlineType = other.mGridlineType;
		mCursorIndColor = other.mCursorIndColor;
		mPriorCursorColor = other.mPriorCursorColor;
		// The array is cloned so that the two tabs do not share weight edits.
		mWeights = other.mWeights.clone();
		mBarSpacing = other.mBarSpacing;

		createCursors(mCursorColor);

		// The scroll position is reset rather than copied from other.
		mScrollLocation = 0;
	}
	
	public ParamsChartTab duplicate() {
		ParamsChartTab pct = new ParamsChartTab(this);
		
		// Maps each key of this tab to the matching key of the copy, and the copy's parameter sets
		// then fill it with values.
		HashMap<String, String> scratch = new LinkedHashMap<String, String>();
		mapIndicatorKeys(scratch, pct, this);
		pct.collectValues(scratch);
		
		return pct;
	}
	
	public void collectValues(HashMap<String, String> c) {
		for (ParamsInd pi : mPSI)
			pi.collectMap(c);
	}
	
	/**
	 * Walks both tabs' parameter lists in step and pairs their indicator keys by position,
	 * stopping at the shorter list at each level; if yours yields keys a, b and mine yields c, d,
	 * the map gets a to c and b to d.
	 */
	public static void mapIndicatorKeys(HashMap<String, String> keys, ParamsChartTab mine, ParamsChartTab yours) {
		Iterator<ParamsInd> theirI = yours.mPSI.iterator();
		Iterator<ParamsInd> myI = mine.mPSI.iterator();
		
		LinkedHashMap<String, String> theirK = new LinkedHashMap<String, String>();
		LinkedHashMap<String, String> myK = new LinkedHashMap<String, String>();
		
		while (theirI.hasNext() && myI.hasNext()) {
			ParamsInd theirP = theirI.next();
			ParamsInd myP = myI.next();
			
			//PUT -- THEIR KEY, MY KEY
			theirK.clear();
			// The two maps are reused for every pair of parameter sets, so they are cleared to
			// keep keys from an earlier pair out of this pairing.
			myK.clear();
			
			theirP.collectEntries(theirK, zenvolio.indicator.Indicator.class);
			myP.collectEntries(myK, zenvolio.indicator.Indicator.class);
			
			Iterator<String> theirKI = theirK.keySet().iterator();
			Iterator<String> myKI = myK.keySet().iterator();
			
			while (theirKI.hasNext() && myKI.hasNext())
				keys.put(theirKI.next(), myKI.next());
		}
	}
	
	public String createDefaultTitle() {
		// The post-increment makes the first title end in 1 and the next in 2.
		return SynevioLocales.getText(sStrings[3]) + sTabCount++;
	}
	
	/**
	 * A null argument is ignored; the first ParamsIndMain added becomes the main set, and with an
	 * automatic title it also renames the tab through the window.
	 */
	public void addParams(ParamsInd pi, boolean rebuild) {
		if (pi == null)
			return;
		pi.setPct(this);
		
		mPSI.add(pi);
		if (mPIM == null && pi instanceof ParamsIndMain) {
			assert pi instanceof ParamsIndMain;
			mPIM = (ParamsIndMain) pi;
			
			if (mTitleAuto) {
				mPIM.updateWindow(mPCW);
				mPCW.ensureUniqueTitle(this, mPIM.mIndName);
				mLastParamsEdited = mPIM.mIndName;
			}
		}
		
		// With rebuild true the window is refreshed, so this path calls into mPCW.
		if (rebuild)
			mPCW.refresh();
	}
	
	/**
	 * Also drops every display entry that points at pi; if pi was the main set, mPIM becomes null
	 * and no other set takes its place.
	 */
	public void removeParams(ParamsInd pi) {
		mPSI.remove(pi);
		Iterator<ComponentOfParamsInd> copi = mDisplayed.iterator();
		while (copi.hasNext()) {
			if (copi.next().mPI == pi)
				copi.remove();
		}
		
		if (mPIM == pi)
			mPIM = null;
	}
	
	public void setTitle(String newTitle) {
		String oldTitle = mTitle;
		mTitle = newTitle;
		onTitleChanged(oldTitle, newTitle);
	}
	
	/**
	 * Called by setTitle after the field changes; it does nothing here and can be overridden.
	 */
	public void onTitleChanged(String oldTitle, String newTitle) {}

	public boolean isComponentVisible(int i) {
		// Visibility is the filled flag of the series that display entry i refers to.
		return mDisplayed.get(i).mPI.mSeries[mDisplayed.get(i).mComponentNum].filled;
	}
	
	public ParamsInd findParamsIndFor(zenvolio.gui.ChartLine cl) {
		for (ParamsInd pi : mPSI) {
			ParamsInd point = pi.acceptLabel(cl);
			if (point != null)
				return point;
		}
		
		return null;
	}
	
	/**
	 * Returns the first key that any parameter set reports for an indicator of the series' points,
	 * skipping points in mode 5, and falls back to getPrimaryName when none matches.
	 */
	public String getDisplayedText(int i) {
		ComponentOfParamsInd copi = mDisplayed.get(i);
		
		zenvolio.gui.PlotSettings ps = copi.mPI.mSeries[copi.mComponentNum];
		
		for (int k = 0; k < ps.pointCount; k++) {
			ChartLine cl = ps.points[k];
			if (cl.mode == 5)
				continue;
			
			zenvolio.indicator.Indicator ind = cl.indicator;
			
			for (ParamsInd pi : mPSI) {
				String k2 = pi.findKey(ind);
				if (k2 != null)
					return k2;
			}
		}
		
		return getPrimaryName();
	}
	
	public DefaultMutableTreeNode addToTree(DefaultMutableTreeNode dm, Class<?> optClass, ParamsInd excludeKeysFrom) {
		DefaultMutableTreeNode me = new DefaultMutableTreeNode(getFullTitle());
		
		for (ParamsInd pi : mPSI)
			if (excludeKeysFrom == null || pi != excludeKeysFrom)
				pi.buildTree(me, optClass);
		
		// The tab node is added to dm only when at least one parameter set put a child under it.
		if (!me.isLeaf())
			dm.add(me);
		return dm;
	}
	
	public Indicator findIndicator(String key) {
		for (ParamsInd pi : mPSI) {
			Indicator i = pi.findIndicator(key);
			if (i != null)
				return i;
		}
		
		return null;
	}
	
	/**
	 * Returns the tab's full title, the set's indicator name and the value stored under key, taken
	 * from the first parameter set whose entries contain key.
	 */
	public String[] findParamSource(String key) {
		HashMap<String, String> possible = new HashMap<String, String>();
		
		for (ParamsInd pi : mPSI) {
			possible.clear();
			pi.collectEntries(possible, Indicator.class);
			
			if (possible.containsKey(key))
				return new String[] {getFullTitle(), pi.mIndName, possible.get(key)};
		}
		
		return null;
	}
	
	ParamsInd findMatchingParams(String key, ArrayList<String> names) {
		for (ParamsInd pi : mPSI)
			if (pi.startsWithId(key, names))
				return pi;
		
		return null;
	}

	public String getFullTitle() {
		return sStrings[0] + mTitle;
	}
	public String getPrimaryName() {
		// With several sources, HashMap order decides which key is returned; this reads mPIM, so a
		// main parameter set must exist.
		HashMap<String, String> sources = new HashMap<String, String>();
		mPIM.collectEntries(sources, zenvolio.indicator.IndicatorSource.class);
		
		if (sources.size() > 0)
			return sources.keySet().iterator().next();
		else
			return sStrings[2];
	}
	
	public void refreshCursor() {
		// Rebuilds only when no cursors exist or the color changed since the last build; the
		// listener is told only after a rebuild.
		if (mCursors == null || !mCursorColor.equals(mPriorCursorColor)) {
			createCursors(mCursorColor);
			mPriorCursorColor = mCursorColor;
		} else
			return;
	
		if (mCursorListener == null)
			return;
		mCursorListener.cursorsChanged(this);
	}
	
	public void createCursors(Color tint) {
		if (mPCW == null)
			return;
		// The array is sized once from the window's image count and then reused, so a slot whose
		// image is null keeps what it held before.
		if (mCursors == null)
			mCursors = new Cursor[mPCW.images.length];
		
		ColorReplaceFilter filter = new ColorReplaceFilter(tint);
		
		for (int i = 0; i < mPCW.images.length; i++)
			if (mPCW.images[i] != null) // an image that is not there leaves the default cursor
				mCursors[i] = Toolkit.getDefaultToolkit().createCustomCursor(tintImage(mPCW.images[i],filter), ParamsChartWindow.cursorHotspots[i], ParamsChartWindow.imageNames[i]);
	}
	
	public Image tintImage(Image src, RGBImageFilter filter) {
		// The filter is applied through a FilteredImageSource, so each pixel of the source image
		// passes through filter when the new image is produced.
		ImageProducer imgProd = new FilteredImageSource(src.getSource(), filter);
		return Toolkit.getDefaultToolkit().createImage(imgProd);
	}
	
	public void attachAll() {
		// Parameter sets are updated before rebuildDisplayed so that their series counts are
		// current when display entries are added or pruned.
		for (ParamsInd pi : mPSI)
			pi.updateForTab(this);
		
		rebuildDisplayed();
		
		refreshCursor();
	}
	
	public void detachAll() {
		for (ParamsInd pi : mPSI)
			pi.detachFromTab(this);
		
		rebuildDisplayed();
		
		refreshCursor();
	}
	
	/**
	 * Entries are added in one pass and pruned in another; with a set that has 3 series and
	 * entries (pi,0),(pi,4), the first pass appends (pi,1) and (pi,2), and the second removes
	 * (pi,4).
	 */
	public void rebuildDisplayed() {
		//First, add the components that are not yet represented in mDisplayed
		for (ParamsInd pi : mPSI) {
			for (int i = 0; i < pi.mSeries.length; i++) {
				boolean appearsInList = false;
				for (ComponentOfParamsInd copi : mDisplayed) {
					if (copi.mPI == pi &&
							copi.mComponentNum == i) {
						appearsInList = true;
						break;
					}
				}
				
				if (!appearsInList)
					mDisplayed.add(new ComponentOfParamsInd(pi, i));
			}
		}
		
		//Then, find things to delete
		Iterator<ComponentOfParamsInd> copiI = mDisplayed.iterator();
		while (copiI.hasNext()) {
			ComponentOfParamsInd copi = copiI.next();
			int pseriesCount = copi.mPI.mSeries.length;
			if (pseriesCount <= copi.mComponentNum)
				copiI.remove();
		}
	}
	
	public ParamsInputPanel createView() {
		return new ChartStylePanel(mPCW, this);
	}

	public void setWeights(double[] ws) {
		mWeights = ws;
	}
	
	/**
	 * Moving from 0 to 2 in A,B,C,D removes A to give B,C,D, then inserts at 2 to give B,C,A,D;
	 * moving from 3 to 1 inserts D at 1 to give A,D,B,C,D, then removes index 4 to give A,D,B,C.
	 */
	public void moveDisplayed(int oldPos, int newPos) {
		if (oldPos == newPos)
			return;
		if (newPos > oldPos) {
			ComponentOfParamsInd copi = mDisplayed.get(oldPos);
			mDisplayed.remove(oldPos);
			// After the removal the list is one shorter, so a newPos equal to the new size means
			// the end of the list.
			if (newPos == mDisplayed.size()) {
				mDisplayed.addLast(copi);
				return;
			} else
				mDisplayed.add(newPos, copi);
			return;
		} else
			assert newPos < oldPos;
		
		mDisplayed.add(newPos, mDisplayed.get(oldPos));
		mDisplayed.remove(oldPos + 1);
	}
	
	/**
	 * Every ParamsIndMain in the list has its first or second symbol replaced when it matches k,
	 * ignoring case; the automatic title is then rebuilt from mPIM.
	 */
	public void  onSymbolChanged(String k, String v) {
		for (ParamsInd pi : mPSI) {
			if (pi instanceof ParamsIndMain) {
				ParamsIndMain pim = (ParamsIndMain) pi;
				
				if (pim.mSymbol.equalsIgnoreCase(k))
					pim.replaceSymbol(v, false);
				if (pim.mSymbol2 != null && pim.mSymbol2.equalsIgnoreCase(k))
					pim.replaceSymbol(v, true);
			}
		}
		
		if (mTitleAuto) {
			mPIM.updateWindow(mPCW);
			mPCW.ensureUniqueTitle(this, mPIM.mIndName);
			mLastParamsEdited = mPIM.mIndName;
		}
	}
	
	public void setBarSpacing(int bs) {
		mBarSpacing = bs;
	}
	
	public void setScrollLocation(int location) {
		mScrollLocation = location;
	}
	
	public void setWindow(ParamsChartWindow pcw) {
		mPCW = pcw;
		// Cursors are rebuilt from the new window's images.
		createCursors(mCursorColor);
	}
	
	@Override
	public void writeExternal(ObjectOutput oo) throws IOException {
		// Fields follow in the exact order that readExternal expects, so a field added here needs
		// a higher number and a matching branch there.
		oo.writeLong(11L);
		
		//Version 1
		oo.writeObject(mPSI);
		oo.writeObject(mBgColor);
		oo.writeObject(mTextColor);
		oo.writeObject(mCursorColor);
		oo.writeObject(mCursorIndColor);
		oo.writeObject(mGridlineColor);
			
		oo.writeObject(mWeights);
		oo.writeInt(mBarSpacing);
		// This slot is read back as mScrollLocation, so a loaded tab starts at scroll position 0.
		oo.writeInt(0);
		
		//Version 7
		oo.writeObject(mDisplayed);
		
		//Version 8
		oo.writeInt(mGridlineType);
		
		//Version 9
		oo.writeObject(mTitleColor);
		
		//Version 10
		oo.writeUTF(mTitle);
		
		//Version 11
		oo.writeBoolean(mTitleAuto);
	}
	@Override
	public void readExternal(ObjectInput oi) throws IOException, ClassNotFoundException {
		// Streams with a format number above 11 are rejected; each later block reads a field only
		// if the stream's format contains it and otherwise sets that field's default.
		long serialVersionU = oi.readLong();
		if (serialVersionU > 11L)
			throw new IOException(sStrings[4]);
		
		if (serialVersionU >= 1) {
			mPSI = (LinkedList<ParamsInd>) oi.readObject();
			
			if (mPSI.size() == 0) {
				mPIM = null;
				mLastParamsEdited = "";
			} else {
				mPIM = (ParamsIndMain) mPSI.getFirst();
				mLastParamsEdited = mPIM.mIndName;
			}
			
			// With no window, the createCursors call below returns early and mCursors stays null,
			// so refreshCursor rebuilds the cursors once a window is set.
			mPCW = null;
			
			for (ParamsInd pi : mPSI)
				pi.setPct(this);
		}
		
		if (serialVersionU >= 2) {
			mBgColor = (Color) oi.readObject();
			mTextColor = (Color) oi.readObject();
			// Formats 2 to 8 have no separate title color, so the text color is used unless format
			// 9 or later supplies one.
			mTitleColor = mTextColor;
			mCursorColor = (Color) oi.readObject();
			mCursorIndColor = (Color) oi.readObject();
			mGridlineColor = (Color) oi.readObject();
			
			createCursors(mCursorColor);
			mPriorCursorColor = mCursorColor;
		}
		
		if (serialVersionU >= 3) {
			mWeights = (double[]) oi.readObject();
		} else
			mWeights = new double[0];
		
		if (serialVersionU >= 4) {
			mBarSpacing = oi.readInt();
		} else
			mBarSpacing = -1;
		
		if (serialVersionU >= 5) {
			mScrollLocation = oi.readInt();
		} else
			mScrollLocation = 0;
			
		if (serialVersionU == 6) {
			// Only format 6 wrote this extra object, so it must be read to keep the later fields
			// aligned.
			oi.readObject(); //discard the entry only version 6 wrote
		}
		
		if (serialVersionU >= 7) {
			mDisplayed = (LinkedList<ComponentOfParamsInd>) oi.readObject();
		} else {
			// Streams before format 7 have no display list, so every series of each set is shown
			// in list order, appended to the empty list made by the no-arg constructor.
			for (ParamsInd pi : mPSI)
				for (int i = 0; i < pi.mSeries.length; i++)
					mDisplayed.add(new ComponentOfParamsInd(pi, i));
		}
	
		if (serialVersionU >= 8) {
			mGridlineType = oi.readInt();
		} else
			mGridlineType = 1;
		
		if (serialVersionU >= 9) {
			mTitleColor = (Color) oi.readObject();
		} else
			mTitleColor = mTextColor;
		
		if (serialVersionU >= 10) {
			mTitle = oi.readUTF();
		} else
			mTitle = createDefaultTitle();
		
		if (serialVersionU >= 11) {
			mTitleAuto = oi.readBoolean();
		} else
			mTitleAuto = true;
	}

	/**
	 * Slot 0 prefixes full titles, slot 1 starts mLastParamsEdited, slot 2 is the fallback name,
	 * slot 3 is the locale key for default titles and slot 4 is the message for a format that is
	 * too new.
	 */
	private static final String[] sStrings = new String[] {decode(""), decode(""), decode(""), decode(""), decode("")};
	
	// XORs each character with a repeating five-value key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key for character i is chosen by i % 5, so character 7 uses case 2; XOR undoes
			// itself, so running the result through decode again restores the input.
			switch (i % 5) {
				case 0:
					key = 74;
					break;
				case 1:
					key = 62;
					break;
				case 2:
					key = 59;
					break;
				case 3:
					key = 90;
					break;
				default:
					key = 17;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern returns the canonical pooled instance of the result.
		return new String(chars).intern();
	}
}
