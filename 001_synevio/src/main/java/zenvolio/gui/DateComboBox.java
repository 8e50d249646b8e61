/*
 * An editable-style combo box that shows one date as a formatted string and converts that text
 * back to a Date. Three SimpleDateFormat instances share one time zone. shortFormat is used in the
 * default mode, and longFormat when useLocalTime is on. setDate records timeOffset, which getDate
 * needs to rebuild the instant in local-time mode. A static label table with lazily localized
 * copies supports a reverse lookup from translated text back to the base label. updateUI chooses a
 * popup-capable UI delegate for the current look and feel.
 */
package zenvolio.gui;

import synevio.types.TimeStuff;
import synevio.types.Utils;
import synevio.SynevioLocales;


import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JComboBox;
import javax.swing.UIManager;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.metal.MetalComboBoxUI;

import zenvolio.fast.WindowBoundsChecker;

public class DateComboBox extends JComboBox {
	private static final long serialVersionUID = 1L;
	protected SimpleDateFormat dateFormat;
	protected SimpleDateFormat longFormat;
	protected SimpleDateFormat shortFormat;
	protected long timeOffset;
	protected boolean useLocalTime;
	protected boolean compact;
	protected WindowBoundsChecker handler;
	public static final String[] labels;
	private static String[] localizedLabels;
	private static String prefix;
	private static String suffix;
	public static final String[] values;
	private static String[] localizedValues;
	private static final String[] strings;

	static {
		// Pattern and key table indexed by position. Entries 0, 3, 5 and 7 are pattern keys for
		// the display formats, 6 is for dateFormat, and 8 is passed to the locale helper.
		String[] array = new String[9];
		array[0] = decode("");
		array[1] = decode("");
		array[2] = decode("");
		array[3] = decode("");
		array[4] = decode("");
		array[5] = decode("");
		array[6] = decode("");
		array[7] = decode("");
		array[8] = decode("");
		strings = array;
		array = new String[6];
		array[0] = decode("");
		array[1] = decode("");
		array[2] = decode("");
		array[3] = decode("");
		array[4] = decode("");
		array[5] = decode("");
		labels = array;
		localizedLabels = null;
		prefix = null;
		suffix = null;
		array = new String[2];
		array[0] = decode("");
		array[1] = decode("");
		values = array;
		localizedValues = null;
	}

	// XOR-decodes an obfuscated string constant
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch(i % 5) {
				case 0: key = 54; break;
				case 1: key = 40; break;
				case 2: key = 21; break;
				case 3: key = 84; break;
				default: key = 98; break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}
	
	/**
	 * Reverse lookup: fills localizedLabels on first use, finds the index whose translated text
	 * equals source, and returns the untranslated label at that same index. Returns null when
	 * nothing matches. It assumes the localized array is at least as long as labels.
	 */
	public static String localize(String source) {
		localizedLabels = SynevioLocales.initArray(localizedLabels, labels, strings[8]);
		for(int i = 0; i < labels.length; i++) {
			String s = localizedLabels[i];
			if(s.equals(source))
				return labels[i];
		}
		return null;
	}
	
	public DateComboBox() {
		this(false);
	}

	public DateComboBox(boolean compact) {
		useLocalTime = false;
		dateFormat = new SimpleDateFormat(strings[1]);
		longFormat = new SimpleDateFormat(strings[2]);
		shortFormat = new SimpleDateFormat(strings[4]);
		this.compact = compact;
		// The final patterns come from locale text. When compact is set, different keys are used
		// for longFormat and shortFormat, while dateFormat always uses the same key.
		dateFormat = new SimpleDateFormat(SynevioLocales.getText(strings[6]));
		longFormat = new SimpleDateFormat(SynevioLocales.getText(compact ? strings[7] : strings[3]));
		shortFormat = new SimpleDateFormat(SynevioLocales.getText(compact ? strings[5] : strings[0]));
	}

	public void setUseLocalTime(boolean useLocalTime) {
		// The date is read before the flag flips because getDate parses with the format of the
		// current mode. Afterwards it is re-rendered in the new mode's format.
		Date date = getDate();
		this.useLocalTime = useLocalTime;
		if(date != null)
			setDate(date);
	}

	public void setSelectedItem(Object anObject) {
		// Removing and then adding the item keeps each string in the list only once and moves the
		// most recent one to the end before it is selected.
		removeItem(anObject);
		addItem(anObject);
		super.setSelectedItem(anObject);
	}

	public void setTimeZone(double time, String id) {
		// A null id falls back to the JVM default zone. All three formats are switched together so
		// that formatting and parsing stay consistent, and the value is then redrawn from time,
		// given as milliseconds.
		if(id == null)
			id = TimeZone.getDefault().getID();
		TimeZone timezone = TimeZone.getTimeZone(id);
		dateFormat.setTimeZone(timezone);
		longFormat.setTimeZone(timezone);
		shortFormat.setTimeZone(timezone);
		setDate(new Date((long) time));
	}

	public void setDate(Date date) {
		long mills = date.getTime();
		// Stores the gap between the absolute milliseconds and TimeStuff's conversion in this
		// zone. getDate adds it back in local-time mode.
		timeOffset = mills - (long) TimeStuff.millisToTime(mills, dateFormat.getTimeZone());
		String str = useLocalTime ? longFormat.format(mills) : shortFormat.format(mills);
		setSelectedItem(str);
	}

	public Date getDate() {
		try {
			String item = (String) getSelectedItem();
			if(useLocalTime) {
				double now = Utils.now();
				// Local-time mode parses the shown text and a reference string formatted from now
				// minus its converted value. It then returns their difference plus the timeOffset
				// saved by setDate.
				double l = now - TimeStuff.millisToTime(now, longFormat.getTimeZone());
				Date d1 = longFormat.parse(item);
				Date d2 = longFormat.parse(longFormat.format(new Date((long) l)));
				return new Date((d1.getTime() - d2.getTime()) + timeOffset);
			} else {
				return shortFormat.parse(item);
			}
		} catch(Exception exception) {
			return null;
		}
	}

	public double getTimeMillis() {
		Date date = getDate();
		// A date that is absent or cannot be parsed is reported as 0, not as an error.
		if(date == null)
			return 0.0D;
		else
			return date.getTime();
	}

	public String getTimeZoneId() {
		return dateFormat.getTimeZone().getID();
	}

	public void updateUI() {
		ComboBoxUI comboboxui = (ComboBoxUI) UIManager.getUI(this);
		// Metal gets CustomComboBoxUI3 and Motif gets DateComboBoxMotifUI. Every other look and
		// feel, Windows included, gets WindowsSelectComboUI.
		if(comboboxui instanceof MetalComboBoxUI)
			comboboxui = new CustomComboBoxUI3(this);
		else if("Motif".equals(UIManager.getLookAndFeel().getID()))
			comboboxui = new DateComboBoxMotifUI(this);
		else if("Windows".equals(UIManager.getLookAndFeel().getID()))
			comboboxui = new WindowsSelectComboUI(this);
		else
			comboboxui = new WindowsSelectComboUI(this);
		setUI(comboboxui);
	}

	static String[] getLocalizedLabels() {
		return localizedLabels;
	}

	static void setLocalizedLabels(String[] localizedLabels) {
		DateComboBox.localizedLabels = localizedLabels;
	}

	static String[] getLocalizedValues() {
		return localizedValues;
	}

	static void setLocalizedValues(String[] localizedValues) {
		DateComboBox.localizedValues = localizedValues;
	}

	static void setPrefix(String p) {
		DateComboBox.prefix = p;
	}

	static void setSuffix(String s) {
		DateComboBox.suffix = s;
	}

	static String getPrefix() {
		return prefix;
	}

	static String getSuffix() {
		return suffix;
	}

}
