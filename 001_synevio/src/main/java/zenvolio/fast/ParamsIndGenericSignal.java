/*
 * Holds chart settings for a signal indicator: icon codes and an icon position for long and short
 * signals, a display flag, and typed references to the attached indicator. A static registry of
 * long (SignalIndicator) and short (SecondarySignal) classes is filled when the class loads.
 * loadSignalClasses then indexes that registry by canonical name, and reset calls it lazily.
 * lookupClass and getSignalClassNames read the index. copyFrom and onInit derive primarySignal or
 * secondarySignal from the inherited indicator, and writeExternal/readExternal store the icon and
 * flag fields after the superclass data in a versioned layout.
 */
package zenvolio.fast;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zenvolio.gui.SignalIcon;
import zenvolio.indicator.Indicator;
import zenvolio.signal.SecondarySignal;
import zenvolio.signal.SignalIndicator;
import zenvolio.signal.imps.BandSignal;
import zenvolio.signal.imps.ChgDirIndicator;
import zenvolio.signal.imps.CrossesIndIndicator;
import zenvolio.signal.imps.CrossesLevelIndicator;
import zenvolio.signal.imps.EmptySignal;
import zenvolio.signal.imps.ExpirySignal;
import zenvolio.signal.imps.ParabolicSarSignal;
import zenvolio.signal.imps.IndicatorSignal;
import zenvolio.signal.imps.PrimarySignalImplH;
import zenvolio.signal.imps.RandomSignal;
import zenvolio.signal.imps.RandomizedSignal;
import zenvolio.signal.imps.ThresholdSignal;

public class ParamsIndGenericSignal extends ParamsIndGeneric {
	// Configuration for drawing the signals.
	// Code for the up indicator.
	public SignalIcon.Code mIconLong;
	// Code for the down indicator.
	public SignalIcon.Code mIconShort;
	// Where to position the icon on the chart.
	public int mIconPosition;
	
	/**
	 * Maps from canonical name to class, built by loadSignalClasses; they stay null until it runs,
	 * so lookupClass relies on reset or an explicit load having happened first.
	 */
	public static HashMap<String, Class<? extends SignalIndicator> >longSignalClasses;
	public static HashMap<String, Class<? extends SecondarySignal> > shortSignalClasses;
	/**
	 * Registration lists filled in a fixed order by the static block; loadSignalClasses walks them
	 * in that order, so signalClassNames lists the eight long classes before the four short ones.
	 */
	public static ArrayList<Class<? extends SignalIndicator> > longSignalClassList;
	public static ArrayList<Class<? extends SecondarySignal> > shortSignalClassList;
	public static ArrayList<String> signalClassNames;
	
	// Encoded string constants, decoded once on class load.
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode("")
	};
	
	static {
		// Each registered signal is also constructed once here.
		longSignalClassList = new ArrayList<Class<? extends SignalIndicator> >();
		// STRINGS is declared above this block, so it is initialized first; moving the block above
		// that declaration would leave STRINGS null here and the indexing would throw.
		longSignalClassList.add(ChgDirIndicator.class);
		new ChgDirIndicator(STRINGS[3]);
		longSignalClassList.add(CrossesLevelIndicator.class);
		new CrossesLevelIndicator(STRINGS[3]);
		longSignalClassList.add(CrossesIndIndicator.class);
		new CrossesIndIndicator(STRINGS[3]);
		longSignalClassList.add(IndicatorSignal.class);
		new IndicatorSignal(STRINGS[3]);
		longSignalClassList.add(RandomSignal.class);
		new RandomSignal(STRINGS[3]);
		longSignalClassList.add(PrimarySignalImplH.class);
		new PrimarySignalImplH(STRINGS[3]);
		longSignalClassList.add(ParabolicSarSignal.class);
		new ParabolicSarSignal(STRINGS[3]);
		longSignalClassList.add(EmptySignal.class);
		new EmptySignal(STRINGS[3]);
		shortSignalClassList = new ArrayList<Class<? extends SecondarySignal> >();
		shortSignalClassList.add(RandomizedSignal.class);
		new RandomizedSignal(STRINGS[2]);
		shortSignalClassList.add(ThresholdSignal.class);
		new ThresholdSignal(STRINGS[2]);
		shortSignalClassList.add(BandSignal.class);
		new BandSignal(STRINGS[3]);
		shortSignalClassList.add(ExpirySignal.class);
		new ExpirySignal(STRINGS[2]);
	}

	// Whether the indicator is displayed when the signal is known.
	public boolean mDisplayWhenKnown;

	public int mDummy;

	private static final long serialVersionUID = 1L;
	
	// Typed references to the signal indicator, set on copy and on init.
	public transient SignalIndicator primarySignal;
	public transient SecondarySignal secondarySignal;

	public ParamsIndGenericSignal() {
	}
	
	/**
	 * Used by copy(); copying of the fields is left to the superclass constructor.
	 */
	public ParamsIndGenericSignal(final ParamsIndGenericSignal source) {
		super(source);
	}
	
	/**
	 * Character i is XORed with one of five fixed keys chosen by i % 5, so applying the method
	 * twice restores the input; the result is interned, so equal decoded strings share one
	 * instance.
	 */
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
				case 0:
					key = 72;
					break;
				case 1:
					key = 111;
					break;
				case 2:
					key = 53;
					break;
				case 3:
					key = 110;
					break;
				default:
					key = 63;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}
	
	/**
	 * Rebuilds the name list and the long map from the registration lists. The lists are copied in
	 * only when ParamsInd.sEnabled is false; otherwise signalClassNames and longSignalClasses stay
	 * empty and shortSignalClasses keeps its earlier value. A duplicate canonical name would
	 * appear twice in the list, but the map would keep the later class.
	 */
	public static void loadSignalClasses() {
		signalClassNames = new ArrayList<String>();
		longSignalClasses = new HashMap<String, Class<? extends SignalIndicator> >();
		if (!ParamsInd.sEnabled) {
			for (int i = 0; i < longSignalClassList.size(); ++i) {
				final String name = longSignalClassList.get(i).getCanonicalName();
				signalClassNames.add(name);
				longSignalClasses.put(name, longSignalClassList.get(i));
			}
			shortSignalClasses = new HashMap<String, Class<? extends SecondarySignal> >();
			for (int i = 0; i < shortSignalClassList.size(); ++i) {
				final String name = shortSignalClassList.get(i).getCanonicalName();
				signalClassNames.add(name);
				shortSignalClasses.put(name, shortSignalClassList.get(i));
			}
		}
	}
	
	@Override
	public String getBaseName() {
		return STRINGS[1];
	}
	
	@Override
	public void reset() {
		super.reset();
		if (!ParamsInd.sEnabled) {
			// Loads the registry only on the first reset; later resets reuse the same maps and
			// list.
			if (longSignalClasses == null) {
				loadSignalClasses();
			}
			mIconLong = SignalIcon.Code.SignalUp;
			mIconShort = SignalIcon.Code.SignalDown;
			mIconPosition = 2;
			mDisplayWhenKnown = true;
		}
	}
	
	@Override
	public void copyFrom(final ParamsInd source) {
		if (!ParamsInd.sEnabled) {
			assert source instanceof ParamsIndGenericSignal;
		}
		// The cast runs even when the assert is disabled, so a source of another type throws
		// ClassCastException here before any field changes.
		final ParamsIndGenericSignal t = (ParamsIndGenericSignal)source;
		mIconLong = t.mIconLong;
		mIconShort = t.mIconShort;
		mIconPosition = t.mIconPosition;
		super.copyFrom(source);
		// The typed references are cleared after super.copyFrom and then set again from the
		// indicator the superclass leaves in place.
		primarySignal = null;
		secondarySignal = null;
		if (!ParamsInd.sEnabled) {
			if (indicator != null) {
				if (indicator instanceof SignalIndicator) {
					primarySignal = (SignalIndicator)indicator;
					mDisplayWhenKnown = t.mDisplayWhenKnown;
					return;
				}
			}
		}
		// Reached when the indicator is null, is not a SignalIndicator, or sEnabled is true;
		// mDisplayWhenKnown is copied on every exit path.
		if (indicator != null) {
			if (!ParamsInd.sEnabled) {
				if (indicator instanceof SecondarySignal) {
					secondarySignal = (SecondarySignal)indicator;
					mDisplayWhenKnown = t.mDisplayWhenKnown;
					return;
				}
			}
		}
		mDisplayWhenKnown = t.mDisplayWhenKnown;
	}
	
	@Override
	public ParamsIndGenericSignal copy() {
		return new ParamsIndGenericSignal(this);
	}
	
	@Override
	public ArrayList<String> getSignalClassNames() {
		return signalClassNames;
	}

	@Override
	public void collectIndicators(
			final List<Indicator> all) {
		super.collectIndicators(all);
	}
	
	@Override
	public void updateWindow(
			final ParamsChartWindow params) {
		super.updateWindow(params);
	}

	@Override
	public void setChartNum(final int chartNum) {
		super.setChartNum(chartNum);
	}

	@Override
	public boolean isCustom() {
		return true;
	}

	/**
	 * Tries the long map first and falls back to the short map only when sEnabled is false; a name
	 * in neither map yields null.
	 */
	@Override
	public Class<? extends Indicator> lookupClass(final String name) {
		Class<? extends Indicator> cls = longSignalClasses.get(name);
		if (!ParamsInd.sEnabled) {
			if (cls == null) {
				cls = shortSignalClasses.get(name);
			}
		}
		return cls;
	}
	
	@Override
	public void onInit() {
		super.onInit();
		primarySignal = null;
		secondarySignal = null;
		if (!ParamsInd.sEnabled) {
			if (indicator instanceof SignalIndicator) {
				primarySignal = (SignalIndicator)indicator;
				return;
			}
		}
		// Any indicator that is not taken as a SignalIndicator is cast to SecondarySignal, so here
		// it must be one or null; a null indicator leaves both references null.
		secondarySignal = (SecondarySignal)indicator;
	}
	
	@Override
	public void usesHistory() {
		super.usesHistory();
	}
	
	@Override
	public void attachToTab(final ParamsChartTab tab) {
		super.attachToTab(tab);
		if (primarySignal == null) {
		}
	}
	
	@Override
	public void detachFromTab(final ParamsChartTab tab) {
		updateForTab(tab);
	}
	
	@Override
	public void updateForTab(final ParamsChartTab tab) {
		super.updateForTab(tab);
	}
	
	@Override
	public void onReady() {
		super.onReady();
	}
	
	@Override
	public ParamsInputPanel createInputPanel(
			final ParamsChartWindow params, final ParamsChartTab tab,
			final ChartContext context) {
		return new SignalSettingsPanel(params, tab, this);
	}
	
	@Override
	public void collectEntries(
			final HashMap<String, String> props, final Class<?> cls) {
		super.collectEntries(props, cls);
	}

	@Override
	public Indicator findIndicator(final String name) {
		Indicator ind = super.findIndicator(name);
		if (!ParamsInd.sEnabled) {
			if (ind == null) {
				return null;
			}
		}
		return ind;
	}
	
	@Override
	public void writeExternal(final ObjectOutput stream) throws IOException {
		super.writeExternal(stream);
		// Format version.
		stream.writeLong(6);
		stream.writeObject(mIconLong);
		stream.writeObject(mIconShort);
		stream.writeInt(mIconPosition);
		// Version 6.
		stream.writeBoolean(mDisplayWhenKnown);
	}

	@Override
	public void readExternal(final ObjectInput stream) throws IOException, ClassNotFoundException {
		super.readExternal(stream);
		// Example: a version 5 stream reads both icons and the position but not the flag, so
		// mDisplayWhenKnown keeps its current value; with sEnabled false, a version above 6 is
		// rejected with an IOException before anything else is read.
		long dataVersion = stream.readLong();
		if (!ParamsInd.sEnabled) {
			if (dataVersion > 6) {
				throw new IOException(STRINGS[0]);
			}
		}
		// With sEnabled true, the icon fields are skipped even for version 5 or 6 data, while the
		// flag is still read.
		if (!ParamsInd.sEnabled) {
		if (dataVersion >= 5)
		{
			mIconLong = (SignalIcon.Code)stream.readObject();
			mIconShort = (SignalIcon.Code)stream.readObject();
			mIconPosition = stream.readInt();
		}
		}
		if (dataVersion >= 6)
		{
			mDisplayWhenKnown = stream.readBoolean();
		}
	}

}
