package zenvolio.fast;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import zenvolio.gui.ChartLine;
import zenvolio.gui.PlotSettings;
import zenvolio.indicator.IndicatorBase2;
import zenvolio.indicator.Indicator;
import zenvolio.indicator.ParameterSet;

/**
 * The settings of an indicator chosen by its class: the class, the values of the parameters that the indicator
 * declares, and the indicator it is displayed with.
 */
public abstract class ParamsIndGeneric extends ParamsInd {

	private static final long serialVersionUID = 1L;

	public String mIndClassName;
	public String mDisplayWith;
	/** The values of the indicator's parameters, in the order of {@link #mIndParams}. */
	public Vector<Object> mParamValues;
	public transient ParameterSet mIndParams;
	public transient Indicator indicator;

	public ParamsIndGeneric() {
	}

	public ParamsIndGeneric(ParamsIndGeneric other) {
		super(other);
	}

	/** The class names offered. */
	public abstract ArrayList<String> getSignalClassNames();

	/** The class of the name, or null. */
	public abstract Class<? extends Indicator> lookupClass(String name);

	/** The class name without its package. */
	public static String shortName(String className) {
		return className == null ? "" : className.substring(className.lastIndexOf('.') + 1);
	}

	/** The number of the class among the signals offered, or -1. */
	public static int resolveType(String className) {
		List<String> names = ParamsIndGenericSignal.signalClassNames;
		return names == null ? -1 : names.indexOf(className);
	}

	@Override
	public void reset() {
		super.reset();
		mDisplayWith = "";
		mParamValues = new Vector<Object>();
		mIndParams = new ParameterSet();
		indicator = null;
	}

	@Override
	public void copyFrom(ParamsInd other) {
		super.copyFrom(other);
		ParamsIndGeneric src = (ParamsIndGeneric) other;
		mIndClassName = src.mIndClassName;
		mDisplayWith = src.mDisplayWith;
		newIndicator();
		mParamValues = new Vector<Object>(src.mParamValues);
	}

	public void setIndClassName(String className) {
		if (className != null && className.equals(mIndClassName))
			return;
		mIndClassName = className;
		initParams(mPct == null ? null : mPct.mPCW);
	}

	/** Makes the indicator of the class and takes the default values of its parameters. */
	public void initParams(ParamsChartWindow window) {
		List<String> names = getSignalClassNames();
		if ((mIndClassName == null || mIndClassName.isEmpty()) && names != null && !names.isEmpty())
			mIndClassName = names.get(0);
		newIndicator();
		mParamValues = new Vector<Object>();
		for (int i = 0; i < mIndParams.getCount(); i++) {
			IndicatorBase2 p = mIndParams.get(i);
			mParamValues.add(p.getType() == 2 ? (Object) Double.valueOf(p.getDoubleValue()) : p.getStringValue());
		}
		addDefaultParams();
	}

	/** Makes the indicator of the class and takes its parameters (none without a class). */
	void newIndicator() {
		Class<? extends Indicator> c = lookupClass(mIndClassName);
		try {
			indicator = c == null ? null : c.getConstructor(String.class).newInstance(mId);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(mIndClassName, e);
		}
		mIndParams = indicator == null ? new ParameterSet() : indicator.getParameters();
	}

	/** The value of the named parameter (a Double or a String), or null. */
	@SuppressWarnings("unchecked")
	public <T> T getParamValue(String key) {
		int i = indexOfParam(key);
		return i < 0 ? null : (T) mParamValues.get(i);
	}

	/** Sets the value of the named parameter. */
	public void setParamValue(String key, Object value) {
		int i = indexOfParam(key);
		if (i >= 0)
			mParamValues.set(i, value);
	}

	int indexOfParam(String key) {
		if (mIndParams == null)
			initParams(mPct == null ? null : mPct.mPCW);
		for (int i = 0; i < mIndParams.getCount() && i < mParamValues.size(); i++)
			if (mIndParams.get(i).getName().equals(key))
				return i;
		return -1;
	}

	/** Hook: a kind of signal sets its own default values of the parameters. */
	public void addDefaultParams() {
	}

	/** Hook: the indicator reads the bars' history. */
	public void usesHistory() {
	}

	/** Hook: the indicator is set up for the tab. */
	public void onReady() {
	}

	@Override
	public void attachToTab(ParamsChartTab tab) {
		if (indicator == null)
			initParams(tab.mPCW);
		if (indicator == null)
			return;
		for (int i = 0; i < mIndParams.getCount() && i < mParamValues.size(); i++) {
			IndicatorBase2 p = mIndParams.get(i);
			Object v = mParamValues.get(i);
			if (p.getType() == 3)
				indicator.setInput(p.getName(), resolveIndicator(tab.mPCW, tab, String.valueOf(v)));
			else
				indicator.setParam(p.getName(), v);
		}
		usesHistory();
		mLabels = new ChartLine[0];
		mSeries = new PlotSettings[] { new PlotSettings(new ChartLine[] { new ChartLine(indicator, Color.YELLOW, 1) },
				indicator, 1, mIndName, shortName(mIndClassName), 1.0) };
		onReady();
	}

	@Override
	public void detachFromTab(ParamsChartTab tab) {
	}

	@Override
	public void updateForTab(ParamsChartTab tab) {
	}

	@Override
	public void collectIndicators(List<Indicator> list) {
		if (indicator != null && !list.contains(indicator))
			list.add(indicator);
		super.collectIndicators(list);
	}

	@Override
	public void collectEntries(HashMap<String, String> map, Class<?> type) {
		if (indicator != null && type.isInstance(indicator))
			map.put(mId, mIndName);
	}

	@Override
	public Indicator findIndicator(String key) {
		return mId.equals(key) ? indicator : null;
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeLong(1);
		out.writeObject(mIndClassName);
		out.writeObject(mDisplayWith);
		out.writeObject(mParamValues);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		super.readExternal(in);
		long version = in.readLong();
		if (version > 1)
			throw new IOException(ParamsIndGeneric.class.getName() + " " + version);
		mIndClassName = (String) in.readObject();
		mDisplayWith = (String) in.readObject();
		mParamValues = (Vector<Object>) in.readObject();
		newIndicator();
	}
}
