/*
 * Column model that adds three NamedTableColumn columns for an AlertWindow when it is constructed.
 * Each title is looked up through SynevioLocales.getText2, with strings[3] as the shared first
 * argument and a different constant for each column.
 */
package synevio;

import synevio.SynevioLocales;

import javax.swing.table.DefaultTableColumnModel;

class ResultColumnModel extends DefaultTableColumnModel
{	
	private static final long serialVersionUID = 1L;

    final AlertWindow owner;
    
    private static final String[] strings = { decode(""), decode(""), decode(""), decode("") };
    
    // Decodes the obfuscated string constants
    private static String decode(String encoded)
    {
        // Each char is XORed with 103, 17, 20, 87 or 12, chosen by its index mod 5; index 9 uses 9
        // % 5 = 4, key 12. The result is interned, so equal strings share one instance.
        char[] chars = encoded.toCharArray();
        
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            
            switch (i % 5)
            {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 87;
                    break;
                default:
                    key = 12;
                    break;
            }
            
            chars[i] = (char) (chars[i] ^ key);
        }
        
        return new String(chars).intern();
    }
    
    public ResultColumnModel(AlertWindow scanUtils)
	{
		owner = scanUtils;
		
		// Columns are added in this order, with title keys strings[1], strings[0] and strings[2],
		// which is not array order.
		addColumn(new NamedTableColumn(scanUtils, SynevioLocales.getText2(strings[3], strings[1]), 0, 50));
		addColumn(new NamedTableColumn(scanUtils, SynevioLocales.getText2(strings[3], strings[0]), 1, 50));
		addColumn(new NamedTableColumn(scanUtils, SynevioLocales.getText2(strings[3], strings[2]), 2, 300));
	} 
}
