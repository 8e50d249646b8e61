/*
 * Holds the parameters of a window that SecurityInternalFrame.open creates: its title string, its
 * table columns, and a default size and placement. The constructor titles the window with
 * buildTitle, which counts the open entries already showing the same title and appends that count
 * so duplicates can be told apart. writeExternal and readExternal store the state behind a leading
 * version number and must keep the same field order. Every text constant comes from
 * encodedStrings, which the static block fills when the class is initialized, before buildTitle or
 * any constructor can use it.
 */
package synevio;

import synevio.types.Utils;
import synevio.SynevioLocales;

import java.awt.Component;
import java.awt.Dimension;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;

import zenvolio.fast.ParamsWindow;

public class SupportParamsWindow extends ParamsWindow {
	
	//returns the title, with a count of the open windows already showing it
	public static String buildTitle(String s){
		// Counts the entries of AppConfig.getMarkets() whose state title equals s. Null entries,
		// states and titles are skipped.
		int j = 0;
		List<?> list = AppConfig.getMarkets();
		Iterator<?> iterator = list.iterator();
		while (iterator.hasNext()){
			// Every element is cast to SecurityInternalFrame, so an element of any other type
			// throws ClassCastException.
			SecurityInternalFrame market = (SecurityInternalFrame)iterator.next();
			if (market != null && market.state != null && market.state.title != null
					&& market.state.title.compareTo(s) == 0){
				j++;
			}
		}
		String s1 = "";
		// With no match the suffix stays empty. With two matches it is encodedStrings[6] followed
		// by 2.
		if (j > 0){
			s1 = (new StringBuilder(encodedStrings[6])).append(j).append("").toString();
		}
		// The localized text for encodedStrings[7] is filled with the decoded title, and the
		// suffix is appended after it.
		return (new StringBuilder(String.valueOf(SynevioLocales.getTextWithArgs(encodedStrings[7], new Object[] {Utils.decodeSymbol(s)})))).append(s1).toString();
	}

	public static final long serialVersionUID = 1L;
	public ArrayList<PersistentTableColumn> columns;
	public String title;
	
	public SupportParamsWindow(){
		this("");
	}
	
	public SupportParamsWindow(String s) {
	    // The call to super must come first, so buildTitle sees only s and none of this object's
	    // fields.
	    super(buildTitle(s));
	    title = s;
	    columns = new ArrayList<PersistentTableColumn>();
	    // Replaces the empty list created on the line above.
	    columns = buildColumns();
	    size = new Dimension(330, 600);
	    centerToParent = true;
	    visible = true;
	}
	
	/**
	 * Builds five columns that share encodedStrings[3] as their second argument. Their integer
	 * pairs run from 1 to 5, and only the last passes false as the first flag.
	 */
	ArrayList<PersistentTableColumn> buildColumns(){
		ArrayList<PersistentTableColumn> arraylist = new ArrayList<PersistentTableColumn>();
		String s = encodedStrings[3];
		arraylist.add(new PersistentTableColumn(encodedStrings[0], s, 1, 1, 60, 4, true, true));
		arraylist.add(new PersistentTableColumn(encodedStrings[1], s, 2, 2, 60, 4, true, true));
		arraylist.add(new PersistentTableColumn(encodedStrings[4], s, 3, 3, 10, 4, true, true));
		arraylist.add(new PersistentTableColumn(encodedStrings[5], s, 4, 4, 15, 4, true, true));
		arraylist.add(new PersistentTableColumn(encodedStrings[2], s, 5, 5, 30, 4, false, true));
		return arraylist;
	}
	
	@Override
	public Component createComponent(JFrame jframe, ParamsWindow paramswindow) {
		// A ParamsWindow of any other subtype throws ClassCastException here.
		return SecurityInternalFrame.open((SupportParamsWindow)paramswindow, jframe);
	}
	
	@Override
	public void copyFrom(ParamsWindow paramswindow) {
		super.copyFrom(paramswindow);
		// When AppState.guard is zero, parameters of another type keep only what the base class
		// copied.
		if (AppState.guard == 0 && !(paramswindow instanceof SupportParamsWindow))
			return;
		// the cast only checks the type; nothing further is copied
		SupportParamsWindow other = (SupportParamsWindow)paramswindow;
	}
	
	@Override
	public void writeExternal(ObjectOutput objectoutput) throws IOException {
		// Writes version 1, then the base state, then the title. writeUTF throws
		// NullPointerException if title is null.
		objectoutput.writeLong(1L);
		super.writeExternal(objectoutput);
		objectoutput.writeUTF(title);
	}
	
	@Override
	public void readExternal(ObjectInput objectinput) throws IOException, ClassNotFoundException {
		int i = AppState.guard;
		// The version is read first, matching the order in writeExternal.
		long l = objectinput.readLong();
		if (i == 0) {
			// data written by a newer version is rejected
			if (l > 1L) {
				throw new IOException(encodedStrings[8]);
			}
			super.readExternal(objectinput);
		}
		// Data with version 0 or lower stores no title, so the field keeps its current value.
		if (l < 1L) {
			return;
		}
		title = objectinput.readUTF();
	}
	
	/**
	 * Text used by buildColumns, buildTitle and readExternal.
	 */
	private static final String encodedStrings[];
	
	static {
		String as[] = new String[9];
		as[0] = decode("");
		as[1] = decode("");
		as[2] = decode("");
		as[3] = decode("");
		as[4] = decode("");
		as[5] = decode("");
		as[6] = decode("");
		as[7] = decode("");
		as[8] = decode("");
		encodedStrings = as;
	}
	
	// strings are stored XOR-encoded with a repeating five-value key
	private static String decode(String s) {
		char ac[] = s.toCharArray();
		int i = 0;
		// The key for each char depends on its index mod 5, so the sixth char reuses the first
		// key. XOR undoes itself, so applying decode twice gives back the input.
		while (i < ac.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 55;
				break;
			case 1:
				key = 95;
				break;
			case 2:
				key = 57;
				break;
			case 3:
				key = 18;
				break;
			default:
				key = 32;
				break;
			}
			ac[i] = (char) (ac[i] ^ key);
			i++;
		}
		// intern returns the pooled instance, so equal results share one object.
		return new String(ac).intern();
	}
	
}
