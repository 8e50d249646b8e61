/*
 * Holds the settings of one ATR indicator on a chart (a bar count, line colour and line width) and
 * saves them through Externalizable behind a version number. onInit creates the AtrIndicator.
 * attachToTab hands it the tab's input indicator and the bar count. updateForTab refreshes the
 * display name, reattaches and rebuilds one plotted line and series. Because both indicator fields
 * are transient, onInit and attachToTab must run after copying or deserializing before the
 * indicator is used. The key mId plus a fixed suffix links the entries from collectEntries to the
 * lookup in findIndicator.
 */
package zenvolio.fast;

import synevio.SynevioLocales;
import zenvolio.gui.ChartLine;
import zenvolio.gui.PlotSettings;
import zenvolio.indicator.AtrIndicator;
import zenvolio.indicator.Indicator;

import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class ParamsIndAtr extends ParamsInd implements Externalizable {
	
	public ParamsIndAtr() {
	}

	public ParamsIndAtr(ParamsIndAtr src) {
		super(src);
	}

	@Override
	public void reset() {
		super.reset();
		// The default period is 14 bars, drawn as a red line one pixel wide.
		mBars = 14;
		mLineColor = Color.RED;
		mLineWidth = 1;
		indicator = null;
	}

	@Override
	public void copyFrom(ParamsInd src) {
		final ParamsIndAtr psrc = (ParamsIndAtr) src;
		super.copyFrom(psrc);
		mBars = psrc.mBars;
		mLineColor = psrc.mLineColor;
		mLineWidth = psrc.mLineWidth;
		// The copy carries settings only, and the input indicator is fetched again on attach.
		indicator = null;
	}

	@Override
	public ParamsIndAtr copy() {
		return new ParamsIndAtr(this);
	}

	@Override
	public String getBaseName() {
		return strings[5];
	}

	@Override
	public void collectIndicators(List<Indicator> list) {
		// The own indicator is listed ahead of those the superclass adds.
		list.add(atrIndicator);
		super.collectIndicators(list);
	}

	@Override
	public void onInit() {
		// atrIndicator stays null until this runs, so it must come before any attach, update or
		// lookup.
		atrIndicator = new AtrIndicator(null);
	}

	@Override
	public void attachToTab(ParamsChartTab tab) {
		indicator = tab.mPIM.indicator;
		atrIndicator.setInput(strings[2], indicator);
		// A changed mBars takes effect in the indicator only after the next attach.
		atrIndicator.setParam(strings[3], mBars);
	}

	@Override
	public void updateWindow(ParamsChartWindow win) {
		// With the default of 14 bars, the name is the localized text followed by 14.
		mIndName = SynevioLocales.getText2(strings[6], strings[5]) + "" + mBars + "";
		super.updateWindow(win);
	}

	@Override
	public void setChartNum(int num) {
		super.setChartNum(num);
	}

	@Override
	public void detachFromTab(ParamsChartTab tab) {
		// The series are rebuilt for the tab, and then the label array is emptied.
		updateForTab(tab);
		mLabels = new ChartLine[0];
	}

	@Override
	public void updateForTab(ParamsChartTab tab) {
		// The name is set first so that the label and series title below use the current bar
		// count.
		updateWindow(tab.mPCW);
		attachToTab(tab);
		mLabels = new ChartLine[0];
		{
			int cnt = 0;
			final ChartLine lines[] = new ChartLine[1];
			// A single line is built from atrIndicator with the configured colour and width, and
			// the series index is set to 2 after construction.
			lines[cnt++] = new ChartLine(atrIndicator, mLineColor, 1);
			lines[cnt - 1].style = 0;
			lines[cnt - 1].lineWidth = mLineWidth;
			lines[cnt - 1].label = mIndName;
			mSeries = new PlotSettings[1];
			mSeries[0] = new PlotSettings(lines, atrIndicator, 2, mIndName, SynevioLocales.getText(strings[4]), 1.0);
			mSeries[0].locked = false;
			mSeries[0].seriesIndex = 2;
		}
	}
	@Override
	public ParamsInputPanel createInputPanel(ParamsChartWindow win, ParamsChartTab tab, ChartContext ctx) {
		return new AtrEditor(win, tab, this);
	}

	@Override
	public boolean startsWithId(String targetId, Collection<String> matchedParents) {
		boolean matched = super.startsWithId(targetId, matchedParents);
		// The superclass match decides the result in both branches.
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
			// The entry goes in only for types that an AtrIndicator can be assigned to.
			if(type.isAssignableFrom(AtrIndicator.class)) {
				map.put(mId + "" + strings[0], mIndName);
			}
		}
	}

	@Override
	public Indicator findIndicator(String id) {
		Indicator find = super.findIndicator(id);

		if(sEnabled) {
			return find;
		} else {
			// Otherwise the lookup falls back to the same key that collectEntries writes.
			if(find != null) return find;
			if(id.equals(mId + "" + strings[0])) {
				return atrIndicator;
			} else {
				return null;
			}
		}
	}

	@Override
	public void writeExternal(java.io.ObjectOutput out) throws IOException {
		super.writeExternal(out);
		// Writes version 1, then the bars as an int, the colour as an object and the width as an
		// int, which readExternal reads back in the same order.
		int version = 1;
		out.writeLong(version);
		if(version >= 0) {
			out.writeInt(mBars);
			out.writeObject(mLineColor);
			out.writeInt(mLineWidth);
		}
	}

	@Override
	public void readExternal(java.io.ObjectInput in) throws IOException, ClassNotFoundException {
		super.readExternal(in);
		long version = in.readLong();
		// Without sEnabled, versions above 1 throw, and a version 0 stream leaves the bars, colour
		// and width unchanged.
		if(sEnabled) {
		} else {
			if(version > 1) {
				throw new IOException(strings[1]);
			}
		}
		if(version >= 1) {
			mBars = in.readInt();
			mLineColor = (Color) in.readObject();
			mLineWidth = in.readInt();
		}
	}

	public int mBars;
	public Color mLineColor;
	public int mLineWidth;

	private static final long serialVersionUID = 1;


	static {
		String[] encoded = { "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		// Each character is XORed with one of five keys chosen by its index modulo 5, and the
		// interned results fill strings, which is read by position.
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int index = 0;
			// the first character is decoded before the length is checked
			while (index < chars.length) {
				int key;
				switch (index % 5) {
				case 0:
					key = 118;
					break;
				case 1:
					key = 14;
					break;
				case 2:
					key = 26;
					break;
				case 3:
					key = 27;
					break;
				default:
					key = 118;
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
	public transient AtrIndicator atrIndicator;
	private static final String[] strings;
}
