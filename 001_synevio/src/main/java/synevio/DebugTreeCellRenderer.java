/*
 * Tree cell editor subclass that prints each value it is asked to edit or render to standard
 * output, prefixed by one of its string constants. The editor call returns null, and the renderer
 * call returns the renderer field.
 */
package synevio;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.table.DefaultTableCellRenderer;

class DebugTreeCellRenderer extends ObjectTreeCellEditor
{
	private DefaultTableCellRenderer renderer;

	@Override
	public Component getTreeCellEditorComponent(JTree jtree, Object obj, boolean flag, boolean flag1, boolean flag2, int i)
	{
		System.out.println(strings[1] + obj);	
		
		return null;
	}
	
	@Override
	public Component getTreeCellRendererComponent(JTree jtree, Object obj, boolean flag, boolean flag1, boolean flag2, int i, boolean flag3)
	{
		System.out.println(strings[0] + obj);
		return renderer;
	}
	
	final static String[] strings = { decode(""), decode("") };
	
	// Decodes the obfuscated string constants
	private static String decode(String encoded)
	{
		// Each char is XORed with 20, 5, 46, 61 or 117, chosen by its index mod 5, so index 3 uses
		// 61; the result is interned.
		char[] chars = encoded.toCharArray();
		
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			
			switch (i % 5)
			{
				case 0:
					key = 20;
					break;
				case 1:
					key = 5;
					break;
				case 2:
					key = 46;
					break;
				case 3:
					key = 61;
					break;
				default:
					key = 117;
					break;
			}
			
			chars[i] = (char) (chars[i] ^ key);
		}
		
		return new String(chars).intern();
	}
}
