/*
 * Sends one property change on to the owning FrameRootPane: when the event's property name equals
 * the single decoded name, the new value is read as a Boolean and passed to
 * FrameRootPane.setResizable, with null counted as false.
 */
package synevio;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class EnabledChangeListener implements PropertyChangeListener
{
	final FrameRootPane owner;

	private static final String strings;

	static
	{
		// Decoded once at class load, and compared against every event's property name.
		strings = decode("");
	}

	// Strings are stored XOR-obfuscated with a five-step rolling key
	private static String decode(String s)
	{
		// Each character is XORed with one of five keys picked by its index modulo 5.
		char[] cs = s.toCharArray();
		for(int i = 0; i < cs.length; i++)
		{
			int key;
			switch(i % 5)
			{
			case 0:
				key = 65;
				break;
			case 1:
				key = 61;
				break;
			case 2:
				key = 51;
				break;
			case 3:
				key = 2;
				break;
			default:
				key = 123;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}

	EnabledChangeListener(FrameRootPane frp)
	{
		owner = frp;
	}

	@Override
	public final void propertyChange(PropertyChangeEvent pce)
	{
		// Null events are ignored instead of failing on getPropertyName.
		if(pce == null)
		{
			return;
		}
		if(EnabledChangeListener.strings.equals(pce.getPropertyName()))
		{
			// The cast throws ClassCastException if the new value is anything other than a Boolean
			// or null.
			Boolean newValue = (Boolean) pce.getNewValue();
			FrameRootPane.setResizable(owner, newValue != null && newValue.booleanValue());
		}
	}
}
