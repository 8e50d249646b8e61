/*
 * Parameter window that carries a category, a label and an index, copies them between instances
 * and opens them in an AlertWindow. It stores them through Externalizable in a versioned record.
 * When a version 5 record is read, the title is rebuilt from the label.
 */
package synevio;

import synevio.SynevioLocales;

import java.awt.Component;
import java.awt.Dimension;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.swing.JFrame;

import zenvolio.fast.ParamsWindow;

public class ParamsDialog extends ParamsWindow implements Externalizable {
	private static final long serialVersionUID = 1L;
	String label;
	String category;
	int index = -1;

	private static final String[] strings;

    static {
       // Decode the XOR-obfuscated string table
       String[] encoded = { "", "", "", "" };
       strings = new String[encoded.length];
       for (int n = 0; n < encoded.length; n++) {
          char[] chars = encoded[n].toCharArray();
          int pos = 0;
          while (pos < chars.length) {
             int mask;
             // Each character is XORed with a mask chosen by its position modulo 5, so the masks
             // repeat every five characters.
             switch (pos % 5) {
             case 0: mask = 126; break;
             case 1: mask = 32; break;
             case 2: mask = 24; break;
             case 3: mask = 49; break;
             default: mask = 42; break;
             }
             chars[pos] = (char) (chars[pos] ^ mask);
             pos++;
          }
          strings[n] = new String(chars).intern();
       }
    }

	public ParamsDialog() {
        // The default constructor uses, for both category and label, the same string that
        // readExternal later checks before choosing the plain localized title.
        this(SynevioLocales.getText(strings[1]), strings[0], strings[0], false);
    }
	
	public ParamsDialog(String title0, String category0, String label0, boolean visible0) {
		super(title0); 
		this.category = category0; 
		this.label = label0; 
		this.visible = visible0;
		size = new Dimension(688, 300);
		centerToParent = true;
	}

    @Override
    public void copyFrom(ParamsWindow params) {
		super.copyFrom(params);
		// Only another ParamsDialog has these three fields to copy.
		if (AppState.guard != 0 || params instanceof ParamsDialog) {
			ParamsDialog src = (ParamsDialog)params;
			this.category = src.category; this.label = src.label; this.index = src.index;
		}
    }
    
	@Override
	public Component createComponent(JFrame parent, ParamsWindow params0) {
		AlertWindow.showWindow((ParamsDialog) params0, parent);
		return AlertWindow.instance;
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// The version written here must match the newest version readExternal accepts. The
		// category is not part of the record.
		out.writeLong(5); 
		super.writeExternal(out);
		out.writeObject(label); 
		out.writeInt(index);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		int guard = AppState.guard;
		long ver = in.readLong(); // record version
		if (guard == 0) {
			// Records newer than 5 are rejected. Older records read only the fields they held, in
			// write order: a version 2 record yields just the label, and a version 4 record yields
			// the base state, label and index with the title left as is.
			if (ver > 5L) throw new IOException(strings[2]);
			if (ver >= 3L) super.readExternal(in);
			if (ver >= 1L) label = (String)in.readObject();
			if (ver >= 4L) index = in.readInt();
			if (ver < 5L) return;
			if (this.label.equals(strings[0])) {
				this.title = SynevioLocales.getText(strings[1]);
				return;
			}
		} else if (ver != 5L) {
			this.title = SynevioLocales.getText(strings[1]);
		}
		this.title = SynevioLocales.getTextWithArgs(strings[3], new Object[] { this.label });
    }

}
