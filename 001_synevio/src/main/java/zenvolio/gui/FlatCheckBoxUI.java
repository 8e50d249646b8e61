/*
 * Check box UI delegate that puts a ThemedCheckBoxIcon in place of the default icon when defaults
 * are installed. createUI hands out one shared instance, so every check box using it shares the
 * defaultsInstalled flag. The icon is created on the first install and kept until an uninstall
 * clears the flag.
 */
package zenvolio.gui;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicCheckBoxUI;

import ui.ThemedCheckBoxIcon;

public class FlatCheckBoxUI extends BasicCheckBoxUI
{
	public FlatCheckBoxUI()
	{
		defaultsInstalled = false;
	}
	
	public static ComponentUI createUI(JComponent c)
	{
		// Swing asks createUI for a delegate per component; returning one static object shares its
		// icon and flag among them.
		return sharedUI;
	}
	
	@Override
	public String getPropertyPrefix()
	{
		// The basic UI puts this prefix before each UIManager key it reads.
		return propertyPrefix;
	}
	
	@Override
    public void installDefaults(AbstractButton b)
    {
	    super.installDefaults(b);
	    FlatCheckBoxUI ui = this;
	    
	    if(!ChartLine.U)
	    {
		    if(ui.defaultsInstalled) return;
		    
		    // Assigned after super.installDefaults, so it replaces whatever icon the superclass
		    // set.
		    icon = new ThemedCheckBoxIcon();
	    }
	    defaultsInstalled = true;
    }
    
    @Override
	protected void uninstallDefaults(AbstractButton b)
	{
		super.uninstallDefaults(b);	
		// Clearing the flag lets the next install create a fresh icon.
		defaultsInstalled = false;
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
				key = 85;
				break;
			case 1:
				key = 61;
				break;
			case 2:
				key = 121;
				break;
			case 3:
				key = 42;
				break;
			default:
				key = 89;
				break;
			}
			chars[j] = (char)(chars[j] ^ key);
		}
		// The result is interned so equal strings share one instance.
		return new String(chars).intern();
	}
	
	private static final String propertyPrefix = decode("");
	private static final FlatCheckBoxUI sharedUI = new FlatCheckBoxUI();
	private boolean defaultsInstalled;
}
