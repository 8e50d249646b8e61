/*
 * Represents a yes/no strategy parameter as a two-item PickFromList: the labels line up by
 * position with Boolean.TRUE and Boolean.FALSE, and getValue casts the chosen item back to
 * Boolean. Every constructor except the copy constructor passes the label array, the shared value
 * array, strings[0] and the Invalid marker to the superclass, all filled in the static block.
 */
package synevio.types.trading.strategy.variables;

public class BooleanParam extends PickFromList
{

public static final String pn_Boolean;
public static final Boolean Invalid;
public static final String[] yesNo;
public static final Object[] bools;
private static final String[] strings;

static
	{
	pn_Boolean = decode("");
	strings = new String[] { decode(""), decode("") };
	Invalid = new Boolean(false);
	yesNo = new String[] { decode(""), decode("") };
	// Order matches the label arrays, so the first label selects TRUE and the second selects
	// FALSE.
	bools = new Object[] { Boolean.TRUE, Boolean.FALSE };
	}

// Stored strings are masked by XOR with a repeating five-value key
private static String decode(String masked)
	{
	char[] chars = masked.toCharArray();
	for (int i = 0; i < chars.length; i++)
		{
		int key;
		// The key repeats with the character index, so index 6 gives 6 % 5 = 1 and key 72, and
		// decoding twice gives back the input.
		switch (i % 5)
			{
			case 0:
				key = 52;
				break;
			case 1:
				key = 72;
				break;
			case 2:
				key = 37;
				break;
			case 3:
				key = 108;
				break;
			default:
				key = 97;
				break;
			}
		chars[i] = (char)(chars[i] ^ key);
		}
	return new String(chars).intern();
	}

public BooleanParam()
	{
	this(pn_Boolean, Boolean.valueOf(true));
	}

public BooleanParam(String name, Boolean defaultValue)
	{
	super(name, yesNo, bools, new String[0], defaultValue, strings[0], Invalid, false);
	}

public BooleanParam(BooleanParam other)
	{
	super(other);
	}

public BooleanParam(String name, String[] labels, Boolean defaultValue)
	{
	super(name, labels, bools, new String[0], defaultValue, strings[0], Invalid, false);
	}

public BooleanParam copy()
	{
	return new BooleanParam(this);
	}

public Boolean getValue()
	{
	return (Boolean)super.getValue();
	}

public Object getValueDefault()
	{
	return Boolean.FALSE;
	}

public Object getValueInvalid()
	{
	return null;
	}

public String getParamId()
	{
	return strings[1];
	}
}
