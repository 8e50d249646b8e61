/*
 * Joins the lines array into one string, appending and counting only while ParamsInd.sEnabled is
 * false; with the flag set, the result is empty.
 */
package zenvolio.fast;

public class TextBuilder
{
	public String	lines[]	=
	{ "" };

	public String	header;
	public String	footer;
	
	public TextBuilder()
	{
		// strings is static, so it is filled when the class loads, before this constructor reads
		// it.
		lines[0] = strings[1];
		header = strings[0];
		footer = strings[1];

		return;
	}

	private final static String[] strings = { decode(""), decode("") };

	public String formatLines(int limit)
	{
		boolean noError = ParamsInd.sEnabled;

		StringBuilder sb = new StringBuilder(100);

		// Stops after limit + 1 entries: with limit 1 over three entries, two are kept.
		outer: for (String si : lines)
		{
			if (!noError)
			{
				if (sb.length() > 0)
					sb.append("");

				sb.append(si);
				limit--;
			}

			if (!noError)
				if (limit < 0)
					break outer;
		}

		{

			return sb.toString();
		}
	}

	// Strings are stored XOR-masked with a repeating five-value key.
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();

		for (int i = 0; i < chars.length; i++)
		{
			int key;

			switch (i % 5)
			{
				case 0:
					key = 19;
					break;
				case 1:
					key = 72;
					break;
				case 2:
					key = 28;
					break;
				case 3:
					key = 58;
					break;
				default:
					key = 27;
					break;
			}

			chars[i] = (char) (chars[i] ^ key);
		}

		return new String(chars).intern();
	}

}
