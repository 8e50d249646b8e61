/*
 * Pairs an icon with a value and shows the value's text. Three shared icons are loaded through
 * ResourceLoader once, when the class is initialized.
 */
package zenvolio.gui;

import javax.swing.ImageIcon;

import synevio.utils.ResourceLoader;

public class IconHolder
{
	public IconHolder()
	{
	}
	
	static
	{
		// The icons load in a static block, so all three are set before any code can read them.
		primaryIcon = ResourceLoader.loadIcon(decode(""));
		secondaryIcon = ResourceLoader.loadIcon(decode(""));
		tertiaryIcon = ResourceLoader.loadIcon(decode(""));
	}
	
	// XOR-decodes an obfuscated string literal
	private static String decode(String s)
	{
		char chars[] = s.toCharArray();
		for(int j = 0; j < chars.length; j++)
		{
			int key;
			switch(j % 5)
			{
			case 0:
				key = 121;
				break;
			case 1:
				key = 66;
				break;
			case 2:
				key = 121;
				break;
			case 3:
				key = 68;
				break;
			default:
				key = 12;
				break;
			}
			chars[j] = (char)(chars[j] ^ key);
		}
		return new String(chars).intern();
	}
	
	public static ImageIcon primaryIcon;
	public static ImageIcon secondaryIcon;
	public static ImageIcon tertiaryIcon;
	
	public ImageIcon icon;	
	public Object value;
	
	@Override
	public String toString()
	{
		// value must be set first, since a null value throws NullPointerException here;
		// ColumnComparator sorts IconHolder cells by this text.
		return value.toString();
	}
}
