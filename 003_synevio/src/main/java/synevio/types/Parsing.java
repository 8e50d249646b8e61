package synevio.types;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Reads values out of a text from a position that moves on past what was read, and formats numbers.
 * A number reader skips white space before the number; when no number stands there it returns the
 * default and leaves the position where the number would have started.
 */
public class Parsing
{
	/**
	 * Moves the position past white space.
	 */
	public static void readWS(String s, VarInt pos)
	{
		int i = pos.value;
		while (i < s.length() && Character.isWhitespace(s.charAt(i)))
			i++;
		pos.value = i;
	}

	/**
	 * @return the text of the number at the position (sign, digits and, when decimal, point and exponent), or null
	 */
	private static String readNumber(String s, VarInt pos, boolean decimal)
	{
		readWS(s, pos);
		int start = pos.value, i = start;
		if (i < s.length() && (s.charAt(i) == '-' || s.charAt(i) == '+'))
			i++;
		int digits = 0;
		while (i < s.length() && Character.isDigit(s.charAt(i)))
		{
			i++;
			digits++;
		}
		if (decimal)
		{
			if (i < s.length() && s.charAt(i) == '.')
			{
				i++;
				while (i < s.length() && Character.isDigit(s.charAt(i)))
				{
					i++;
					digits++;
				}
			}
			if (digits > 0 && i < s.length() && (s.charAt(i) == 'e' || s.charAt(i) == 'E'))
			{
				int j = i + 1;
				if (j < s.length() && (s.charAt(j) == '-' || s.charAt(j) == '+'))
					j++;
				if (j < s.length() && Character.isDigit(s.charAt(j)))
				{
					i = j;
					while (i < s.length() && Character.isDigit(s.charAt(i)))
						i++;
				}
			}
		}
		if (digits == 0)
			return null;
		pos.value = i;
		return s.substring(start, i);
	}

	public static int readInt(String s, VarInt pos, int defaultValue)
	{
		String n = readNumber(s, pos, false);
		return n == null ? defaultValue : Integer.parseInt(n.startsWith("+") ? n.substring(1) : n);
	}

	public static long readLong(String s, VarInt pos, long defaultValue)
	{
		String n = readNumber(s, pos, false);
		return n == null ? defaultValue : Long.parseLong(n.startsWith("+") ? n.substring(1) : n);
	}

	public static double readDbl(String s, VarInt pos, double defaultValue)
	{
		String n = readNumber(s, pos, true);
		return n == null ? defaultValue : Double.parseDouble(n);
	}

	public static double readDbl(String s, VarInt pos)
	{
		return readDbl(s, pos, Double.NaN);
	}

	public static BigDecimal readBigDecimal(String s, VarInt pos, BigDecimal defaultValue)
	{
		String n = readNumber(s, pos, true);
		return n == null ? defaultValue : new BigDecimal(n);
	}

	/**
	 * @return the character at the position (and moves past it), or the default at the end of the text
	 */
	public static char readChar(String s, VarInt pos, char defaultValue)
	{
		if (pos.value >= s.length())
			return defaultValue;
		return s.charAt(pos.value++);
	}

	/**
	 * Reads up to the delimiter and moves past it; an empty delimiter reads up to white space.
	 */
	public static String readString(String s, VarInt pos, String delimiter)
	{
		int start = Math.min(pos.value, s.length());
		int end;
		int next;
		if (delimiter.isEmpty())
		{
			readWS(s, pos);
			start = Math.min(pos.value, s.length());
			end = start;
			while (end < s.length() && !Character.isWhitespace(s.charAt(end)))
				end++;
			next = end;
		}
		else
		{
			end = s.indexOf(delimiter, start);
			if (end < 0)
			{
				end = s.length();
				next = end;
			}
			else
			{
				next = end + delimiter.length();
			}
		}
		pos.value = next;
		return s.substring(start, end);
	}

	/**
	 * Reads the arguments of a formula call "NAME(arg, arg, ...)" that starts at the position.
	 *
	 * @param defaults one per argument wanted; an argument the formula doesn't give takes its default
	 * @return as many arguments as defaults
	 */
	public static String[] getFormArgs(String formula, VarInt pos, String... defaults)
	{
		String[] result = Arrays.copyOf(defaults, defaults.length);
		if (formula == null)
			return result;
		int open = formula.indexOf('(', pos.value);
		if (open < 0)
			return result;
		List<String> args = new ArrayList<String>();
		int depth = 0, start = open + 1, i = open + 1;
		for (; i < formula.length(); i++)
		{
			char c = formula.charAt(i);
			if (c == '(')
				depth++;
			else if (c == ')' && depth > 0)
				depth--;
			else if ((c == ',' || c == ')') && depth == 0)
			{
				args.add(formula.substring(start, i).trim());
				start = i + 1;
				if (c == ')')
					break;
			}
		}
		pos.value = Math.min(i + 1, formula.length());
		for (int k = 0; k < result.length && k < args.size(); k++)
		{
			if (!args.get(k).isEmpty())
				result[k] = args.get(k);
		}
		return result;
	}

	/**
	 * Formats a number with between minDecimals and maxDecimals decimals, without grouping.
	 *
	 * @param round true: rounds half up to maxDecimals; false: cuts the other decimals off
	 * @param minIntegerDigits the integer part is padded with zeros to this many digits (at least one)
	 */
	public static String formatPriceDecimal(double value, int minDecimals, int maxDecimals, boolean round, int minIntegerDigits)
	{
		DecimalFormat f = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.US));
		f.setGroupingUsed(false);
		f.setMinimumFractionDigits(minDecimals);
		f.setMaximumFractionDigits(Math.max(minDecimals, maxDecimals));
		f.setMinimumIntegerDigits(Math.max(1, minIntegerDigits));
		f.setRoundingMode(round ? RoundingMode.HALF_UP : RoundingMode.DOWN);
		return f.format(value);
	}

	public static String formatPriceDecimal(Double value, int minDecimals, int maxDecimals, boolean round, int minIntegerDigits)
	{
		return value == null ? "" : formatPriceDecimal(value.doubleValue(), minDecimals, maxDecimals, round, minIntegerDigits);
	}

	public static StringBuilder formatPriceDecimal(Double value, int minDecimals, int maxDecimals, boolean round, int minIntegerDigits,
			StringBuilder sb)
	{
		return sb.append(formatPriceDecimal(value, minDecimals, maxDecimals, round, minIntegerDigits));
	}

	/**
	 * @return the host of a "host:port" server entry, or the default for a blank entry
	 */
	public static String getServerName(String server, String defaultName)
	{
		if (server == null || server.trim().isEmpty())
			return defaultName;
		String s = server.trim();
		int colon = s.lastIndexOf(':');
		return colon < 0 ? s : s.substring(0, colon);
	}

	/**
	 * @return the port of a "host:port" server entry, or the default when it names none
	 */
	public static int getServerPort(String server, int defaultPort)
	{
		if (server == null)
			return defaultPort;
		String s = server.trim();
		int colon = s.lastIndexOf(':');
		if (colon < 0)
			return defaultPort;
		try
		{
			return Integer.parseInt(s.substring(colon + 1).trim());
		}
		catch (NumberFormatException e)
		{
			return defaultPort;
		}
	}

	/** The file name with its extension (from the last dot) replaced by ext. */
	public static String replaceExt(String fileName, String ext)
	{
		int dot = fileName.lastIndexOf('.');
		return (dot < 0 ? fileName : fileName.substring(0, dot)) + ext;
	}

	public static List<String> splitLines(String text)
	{
		List<String> lines = new ArrayList<String>();
		if (text == null)
			return lines;
		for (String line : text.split("\r\n|\r|\n"))
			lines.add(line);
		return lines;
	}

	public static String readInFile(File f)
	{
		try
		{
			return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
