/*
 * Window parameters for a security detail frame. title keeps the raw symbol, while the shown title
 * is localized text built from the decoded symbol. createComponent opens the frame from these
 * parameters. The external form is a version number, then the superclass fields, then title.
 * readExternal reads them back in that order and throws an IOException for any version above 1.
 */
package synevio;

import synevio.types.Utils;
import synevio.SynevioLocales;

import java.awt.Component;
import java.awt.Dimension;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.swing.JFrame;

import zenvolio.fast.ParamsWindow;

class TitledParamsWindow extends ParamsWindow {
	public static String getLocalizedTitle(String t) {
		String text = Utils.decodeSymbol(t);
		return (SynevioLocales.getTextWithArgs(strings[0], new Object[] { text }));
	}
	@Override
	public Component createComponent(JFrame owner, ParamsWindow p2) {
		return (SecurityDetailFrame.open((TitledParamsWindow) p2, owner));
	}
	@Override
	public void copyFrom(ParamsWindow window) {
		// Only the superclass fields are copied; title is left as it was.
		super.copyFrom(window);
		if(!(window instanceof TitledParamsWindow))
			return;
	}
	@Override
	public void writeExternal(ObjectOutput p1) throws IOException {
		long serialVersion = 1L;
		p1.writeLong(serialVersion);
		super.writeExternal(p1);
		p1.writeUTF(this.title);
	}
	@Override
	public void readExternal(ObjectInput p1) throws IOException, ClassNotFoundException {
		long sid = p1.readLong();
		try {
		if(0 == AppState.guard) {
			if(sid > 1)
				throw (new IOException(strings[1]));
			super.readExternal(p1);
		}
		} catch (IOException e) {
			throw (e);
		}
		// A version 0 stream has no title, so the value set by the constructor stays.
		if(sid < 1) return;
		this.title = p1.readUTF();
	}
	
	public void setDialogSize(Dimension d) {
		this.size = d;
	}
	
	/**
	 * This no-argument form lets an instance exist before readExternal fills it.
	 */
	public TitledParamsWindow() {
		this("");
	}
	
	public TitledParamsWindow(String sym) {
		super(getLocalizedTitle(sym));
		// title keeps the symbol as given, not the localized text passed to the superclass.
		this.title = sym;
		this.size = (SecurityDetailFrame.getTABS_SIZE());
		this.centerToParent = true;
		this.visible = true;
	}

	public static final long serialVersionUID = 1L;
	public String title;
	private static final String[] strings;
	static {
		String[] decoded = new String[2];
		String[] encoded = { "", "" };
		for (int index = 0; index < decoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			// each character is XORed with a five-step key
			while (pos < chars.length) {
				int key;
				switch (pos % 5) {
					case 0: key = 61; break;
					case 1: key = 37; break;
					case 2: key = 52; break;
					case 3: key = 4; break;
					default: key = 21; break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}
}
