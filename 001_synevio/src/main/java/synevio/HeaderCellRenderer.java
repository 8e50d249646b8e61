/*
 * Draws each header cell centered, using the value's toString text, or an empty string for null.
 * It takes its colors from the table header and uses a bold font. Every cell is drawn by this one
 * renderer, which returns itself after each call.
 */
package synevio;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

import zenvolio.fast.AppContext2;

/**
 * Table header cell renderer
 *
 */
final class HeaderCellRenderer extends DefaultTableCellRenderer 
{
	private static final long 	serialVersionUID 	= 3258133561352400945L;
	

	@Override
	public Component getTableCellRendererComponent(JTable 		table,
									 			   Object 		value, 
									 			   boolean 		isSelected,
									 			   boolean 		hasFocus,
									 			   int 			row,
									 			   int 			column)
	{

	    JTableHeader tableHeader = table.getTableHeader();
	    if (tableHeader != null)
	    {
	        setForeground(tableHeader.getForeground());                   
	        setBackground(tableHeader.getBackground());                   
	        setFont(AppContext2.getInstance().getFont(Font.BOLD));
   		    setBorder(tableHeader.getBorder());
	    }	    
		setHorizontalAlignment( SwingConstants.CENTER);
		
		String strValue = value == null ? "" : value.toString();
		
		
		
 		setText( strValue);
		
		// Replaces the border copied from the header above, so the header's own border is never
		// shown; only the UIManager border stored under borderKey is used.
		setBorder(UIManager.getBorder(borderKey));
		

				
	    return this;
	}
	
private static final String borderKey = decode("");

// Decodes the XOR-encoded string constant
private static String decode(String encoded)
{
	// Uses the same five-position repeating XOR as the other string tables, with its own key
	// values.
	char[] chars = encoded.toCharArray();
	int i = 0;
	while (i < chars.length) {
		chars[i] = (char) (chars[i] ^ keyAt(i % 5));
		i++;
	}
	return new String(chars).intern();
}

private static int keyAt(int index)
{
	switch (index)
	{
		case 0:		return 96;
		case 1:		return 88;
		case 2:		return 72;
		case 3:		return 12;
		default:	return 120;
	}
}
}
