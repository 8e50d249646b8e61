/*
 * Describes a formula window for the ParamsWindow framework. It fixes the window's default size,
 * position and flags, and when asked for its component it opens the formula editor through
 * FormulaToolbar and returns what FormulaToolbar.getInstance gives. Saving through Externalizable
 * writes a format version before the parent state, and reading checks that version before anything
 * else.
 */
package synevio.formulaEditor;

import synevio.SynevioLocales;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.swing.JFrame;

import zenvolio.fast.ParamsWindow;

public class FormulaParamsWindow extends ParamsWindow implements Externalizable
{
	private static final long serialVersionUID = 2;
	private static final String[] strings;

	static
	{
		// the string literals are stored XOR-ed with a repeating five-value key
		String[] encoded = { "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
		{
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++)
			{
				int key;
				switch (j % 5)
				{
					case 0: key = 70; break;
					case 1: key = 22; break;
					case 2: key = 35; break;
					case 3: key = 25; break;
					default: key = 50; break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			strings[i] = new String(chars).intern();
		}
	}

	public FormulaParamsWindow()
	{
		// Externalizable needs this public no-argument constructor; it takes a localized title and
		// enables close, hide, expand and share.
		this(SynevioLocales.getText(strings[1]), true, true, true, true);
	}
	
	public FormulaParamsWindow(String t, boolean canClose, boolean canHide, boolean canExpand, boolean canShare){
		super(t, 
				new Dimension(688, 480),
				new Point(0,0),
				true, false, false, false, true, true, true, false, true,
				null, null, canExpand, canShare, canClose, canHide);
	}
	
	@Override
	public void copyFrom(ParamsWindow src)
	{
		super.copyFrom(src);
		if (src instanceof FormulaParamsWindow)
		{
			FormulaParamsWindow fromFormula = (FormulaParamsWindow)src;
		}
	}

	@Override
	public Component createComponent(JFrame frame, ParamsWindow paramsWindow){
		// The cast assumes the framework passes a FormulaParamsWindow; any other ParamsWindow type
		// throws ClassCastException.
		FormulaParamsWindow formulaParamsWindow = (FormulaParamsWindow)paramsWindow;
		
		// openEditor runs first with this window's settings, and the component handed back is
		// whatever getInstance yields after that call.
		FormulaToolbar.openEditor(formulaParamsWindow);
		Component windowComponent = FormulaToolbar.getInstance();

		return windowComponent;
	}

	@Override
	public void writeExternal(ObjectOutput out)
			throws IOException 
	{
		// Version 4 goes ahead of the parent data so readExternal can reject streams written in a
		// newer format.
		out.writeLong(4L);
		super.writeExternal(out);
	}
	
	@Override
	public void readExternal(ObjectInput in)
			throws IOException, ClassNotFoundException 
	{
		long version = in.readLong();
		try{
			// A version above 4 stops reading before any parent state is consumed; version 4 or
			// lower continues into super.readExternal.
			if (version > 4L)
				throw new IOException(strings[0]);
		}catch(IOException e){
			throw e;
		}
		super.readExternal(in);
	}
}
