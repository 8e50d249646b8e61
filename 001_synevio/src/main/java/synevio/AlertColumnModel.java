/*
 * Builds the eight-column layout for an alert table. It creates a fresh alert with the given
 * exchange and symbol, wraps it in an alert editor, and reads the preferred widths of that
 * editor's child components to size most columns. Column headers come from the string table filled
 * by the static block. Each column's model index equals its position, 0 through 7.
 */
package synevio;

import synevio.types.alerts.AlertInfo;

import javax.swing.table.DefaultTableColumnModel;

class AlertColumnModel extends DefaultTableColumnModel
{
	
	private static final long serialVersionUID = 1L;

	final AlertWindow parent;

	/**
	 * Header texts that the constructor reads by index; the static block below fills this once and
	 * it is never reassigned.
	 */
	private final static String[] er;

	// decodes the XOR-scrambled string constants once at class load
	static 
	{
		String[] encoded = { "", "", "", "", "", "", "" };
		String[] arrayOfString = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++)
		{
			char[] arr = encoded[n].toCharArray();
			int i = 0;
			while (i < arr.length) {
				int k;
				switch (i % 5)
				{
				case 0: 
					k = 53;
					break;
				case 1: 
					k = 49;
					break;
				case 2: 
					k = 18;
					break;
				case 3: 
					k = 36;
					break;
				default: 
					k = 31;
				}
				arr[i] = ((char)(arr[i] ^ k));
				i++;
			}
			arrayOfString[n] = new String(arr).intern();
		}
		er = arrayOfString;
	}

	public AlertColumnModel( AlertWindow theirParent, String sym1, String sym2 ) 
	{
		super();
		parent = theirParent;
		
		// The editor built from this alert is used here only to read component widths, so editor
		// components 2 to 7 must stay in step with model columns 2 to 7.
		AlertInfo info =  Lorritix.client.createNewAlert();
		
		info.mExchange = sym1.toUpperCase();
		info.mSymbol = sym2.toUpperCase();
		
		AlertEditor tmp = new AlertEditor( parent, info );
		// Columns 0 and 1 have fixed widths of 18 and 150 pixels; every later column takes its
		// width from the editor component with the same index.
		addColumn( new NamedTableColumn( parent, "", 0, 18 ) );
		addColumn( new NamedTableColumn( parent, er[1], 1, 150 ) );
		addColumn( new NamedTableColumn( parent, er[6], 2, (int) tmp.getComponent(2).getPreferredSize().getWidth() ) );
		addColumn( new NamedTableColumn( parent, er[0], 3, (int) tmp.getComponent(3).getPreferredSize().getWidth() ) );
		addColumn( new NamedTableColumn( parent, er[5], 4, 
				(int) tmp.getComponent(4).getPreferredSize().getWidth() ) ); 
		// Column 5 gets twice its component's width and column 6 gets 40 pixels extra, so a
		// 60-pixel component gives widths of 120 and 100.
		addColumn( new NamedTableColumn( parent, er[4], 5, (int) tmp.getComponent(5).getPreferredSize().getWidth() * 2 ) );
		addColumn( new NamedTableColumn( parent, er[2], 6, (int) tmp.getComponent(6).getPreferredSize().getWidth() + 40 ) );
		addColumn( new NamedTableColumn( parent, er[3], 7, (int) tmp.getComponent(7).getPreferredSize().getWidth() ) );
	}
}
