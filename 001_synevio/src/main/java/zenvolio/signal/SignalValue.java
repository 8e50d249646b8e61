/*
 * Pairs a bar state with an integer signal strength and keeps the strength in step with the base
 * fields when copying, comparing and printing.
 */
package zenvolio.signal;

import zenvolio.indicator.BarState;

// Signal value container (BarState extended with signal strength)
public class SignalValue extends BarState
{
	public int strength = 0;
	
	public void copyFrom(SignalValue other)
	{
		super.copyFrom(other);
		this.strength = other.strength;
	}
	
	/**
	 * Dispatches on the runtime type. A SignalValue source also copies its strength, while a plain
	 * BarState sets strength to 0, so no value from an earlier copy survives.
	 */
	@Override
	public void copyFrom(BarState other)
	{
		if(other instanceof SignalValue)
			this.copyFrom((SignalValue)other);
		else
		{
			super.copyFrom(other);
			this.strength = 0;
		}
	}
	
	/**
	 * Returns a new, separate instance, filled through the base copy plus strength.
	 */
	public SignalValue copy()
	{
		SignalValue other = new SignalValue();
		other.copyFrom(this);
		return other;
	}
	
	public boolean isEqualTo(SignalValue other)
	{
		return (super.equals(other) && this.strength == other.strength);
	}
	
	/**
	 * Against another SignalValue, equality also needs a matching strength; against any other
	 * object, only the base comparison applies.
	 */
	@Override
	public boolean equals(Object other)
	{
		return (other instanceof SignalValue ? this.isEqualTo((SignalValue)other) : super.equals(other));
	}
	
	@Override
	public String toString()
	{
		return super.toString() + INFO_SIGNAL_STRENGTH + strength;
	}

	// Decodes an obfuscated label
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 38;
				break;
			case 1:
				key = 20;
				break;
			case 2:
				key = 1;
				break;
			case 3:
				key = 49;
				break;
			default:
				key = 109;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	final private static String INFO_SIGNAL_STRENGTH = decode("");
}
