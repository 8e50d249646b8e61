/*
 * Holds the settings of one trend indicator on a chart (a scaling factor, line colour and line
 * width) and saves them through Externalizable behind a version number. onInit creates the
 * TrendIndicator. attachToTab wires it to the tab's input indicator and the scaling. updateForTab
 * refreshes the display name, reattaches and rebuilds the single plotted line and series. Both
 * indicator fields are transient, so after a copy or a read from a stream onInit and attachToTab
 * must run again before the indicator is used. collectEntries and findIndicator share the key mId
 * plus a fixed suffix, so an id listed by the first resolves through the second.
 */
package zenvolio.fast;

import synevio.types.ColorScheme;
import synevio.SynevioLocales;
import zenvolio.gui.ChartLine;
import zenvolio.gui.PlotSettings;
import zenvolio.indicator.Indicator;
import zenvolio.indicator.TrendIndicator;

import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class ParamsIndAccDist extends ParamsInd implements Externalizable {
	
	public ParamsIndAccDist() {
	}

	public ParamsIndAccDist(ParamsIndAccDist src) {
		super(src);
	}

	@Override
	public void reset() {
		super.reset();
		// Defaults applied after the superclass reset are a scaling of 1.0 and a red line one
		// pixel wide.
		mScaling = 1.0;
		mLineColor = Color.RED;
		mLineWidth = 1;
		indicator = null;
	}

	@Override
	public void copyFrom(ParamsInd src) {
		final ParamsIndAccDist psrc = (ParamsIndAccDist) src;
		super.copyFrom(psrc);
		mScaling = psrc.mScaling;
		mLineColor = psrc.mLineColor;
		mLineWidth = psrc.mLineWidth;
		// The input indicator belongs to a tab, so a copy starts without one and gets it on its
		// next attachToTab.
		indicator = null;
	}

	@Override
	public ParamsIndAccDist copy() {
		return new ParamsIndAccDist(this);
	}

	@Override
	public String getBaseName() {
		return strings[4];
	}

	@Override
	public void collectIndicators(List<Indicator> list) {
		// The own indicator goes in before the superclass's indicators, so it comes first in the
		// list.
		list.add(accDistIndicator);
		super.collectIndicators(list);
	}

	@Override
	public void onInit() {
		// Must run before attachToTab, updateForTab or findIndicator touch accDistIndicator, which
		// is null until then.
		accDistIndicator = new TrendIndicator(null);
	}

	@Override
	public void attachToTab(ParamsChartTab tab) {
		// The scaling is handed over only here, so a changed mScaling reaches the indicator only
		// on the next attach.
		indicator = tab.mPIM.indicator;
		accDistIndicator.setInput(strings[7], indicator);
		accDistIndicator.setParam(strings[6], mScaling);
	}

	@Override
	public void updateWindow(ParamsChartWindow win) {
		// The scaling is appended to the localized name, so a scaling of 1.0 gives the name
		// followed by 1.0.
		mIndName = SynevioLocales.getText2(strings[5], strings[4]) + "" + mScaling + "";
		super.updateWindow(win);
	}

	@Override
	public void setChartNum(int num) {
		super.setChartNum(num);
	}

	@Override
	public void detachFromTab(ParamsChartTab tab) {
		// Rebuilds the window and series for the tab rather than clearing them.
		updateForTab(tab);
	}

	@Override
	public void updateForTab(ParamsChartTab tab) {
		// updateWindow runs first so that mIndName is current before it becomes the line label and
		// series title below.
		updateWindow(tab.mPCW);
		attachToTab(tab);
		mLabels = new ChartLine[0];
		{
			int cnt = 0;
			// There is exactly one line, drawn from accDistIndicator with the configured colour
			// and width, and cnt - 1 is index 0 here.
			final ChartLine lines[] = new ChartLine[1];
			lines[cnt++] = new ChartLine(accDistIndicator, mLineColor, 1);
			lines[cnt - 1].style = 0;
			lines[cnt - 1].lineWidth = mLineWidth;
			lines[cnt - 1].label = mIndName;
			mSeries = new PlotSettings[1];
			mSeries[0] = new PlotSettings(lines, accDistIndicator, 2, mIndName, SynevioLocales.getText(strings[1]), 1.0);
			mSeries[0].locked = false;
			mSeries[0].dataType = ColorScheme.forName(strings[0]);
		}
	}
	@Override
	public ParamsInputPanel createInputPanel(ParamsChartWindow win, ParamsChartTab tab, ChartContext ctx) {
		return new AccDistEditor(win, tab, this);
	}

	@Override
	public boolean startsWithId(String targetId, Collection<String> matchedParents) {
		boolean matched = super.startsWithId(targetId, matchedParents);
		// Both branches return the superclass match.
		if(sEnabled) {
			return matched;
		} else {
			if(matched) return true;
		}
		return false;
	}

	@Override
	public void collectMap(HashMap<String, String> map) {
	}

	@Override
	public void collectEntries(HashMap<String, String> map, Class<?> type) {
		super.collectEntries(map, type);

		if(sEnabled) {
		} else {
			// An entry is added only when the requested type accepts a TrendIndicator:
			// Indicator.class matches, but an unrelated class does not.
			if(type.isAssignableFrom(TrendIndicator.class)) {
				map.put(mId + "" + strings[2], mIndName);
			}
		}
	}

	@Override
	public Indicator findIndicator(String id) {
		Indicator find = super.findIndicator(id);

		if(sEnabled) {
			return find;
		} else {
			// A superclass match wins; otherwise only the exact key written by collectEntries
			// returns this indicator.
			if(find != null) return find;
			if(id.equals(mId + "" + strings[2])) {
				return accDistIndicator;
			} else {
				return null;
			}
		}
	}

	@Override
	public void writeExternal(java.io.ObjectOutput out) throws IOException {
		super.writeExternal(out);
		// After the superclass data the stream holds the version as a long, then the scaling as a
		// double, the colour as an object and the width as an int, and readExternal must read them
		// in that order.
		int version = 1;
		out.writeLong(version);
		if(version >= 0) {
			out.writeDouble(mScaling);
			out.writeObject(mLineColor);
			out.writeInt(mLineWidth);
		}
	}

	@Override
	public void readExternal(java.io.ObjectInput in) throws IOException, ClassNotFoundException {
		super.readExternal(in);
		long version = in.readLong();
		// Unless sEnabled is set, a stream written by a version above 1 is rejected, and a version
		// 0 stream reads no fields and keeps the current values.
		if(sEnabled) {
		} else {
			if(version > 1) {
				throw new IOException(strings[3]);
			}
		}
		if(version >= 1) {
			mScaling = in.readDouble();
			mLineColor = (Color) in.readObject();
			mLineWidth = in.readInt();
		}
	}

	public double mScaling;
	public Color mLineColor;
	public int mLineWidth;

	private static final long serialVersionUID = 1;


	static {
		String[] encoded = { "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		// Each character is XORed with a key picked by its position modulo 5, and the interned
		// result fills strings, which the methods read by index.
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int index = 0;
			// the first character is decoded before the length is checked
			while (index < chars.length) {
				int key;
				switch (index % 5) {
				case 0:
					key = 97;
					break;
				case 1:
					key = 94;
					break;
				case 2:
					key = 116;
					break;
				case 3:
					key = 102;
					break;
				default:
					key = 5;
					break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			}
			decoded[n] = new String(chars).intern();
		}
		strings = decoded;
	}

	public transient Indicator indicator;
	public transient TrendIndicator accDistIndicator;
	private static final String[] strings;
}
