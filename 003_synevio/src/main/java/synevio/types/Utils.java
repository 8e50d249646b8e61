/*
 * Static helpers used by the types. Each nullable value is externalized as a presence boolean
 * followed by the value, so reads must mirror writes field for field in the same order.
 * Invalid-aware arithmetic treats the sentinel, and a null BigDecimal, as contagious: any invalid
 * operand yields the sentinel. now() adds timeCorrection to the local clock, and nowInNanosUnique
 * keeps an atomic high-water mark so that successive results strictly increase. The random
 * generators share mRand and fill fields reflectively for test data.
 */
package synevio.types;

import synevio.types.account.BusinessDate;
import synevio.types.account.SubAccountId;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Currency;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.apache.logging.log4j.core.config.Configurator;

/**
 * Helpers shared by all the types: externalizing, the encoded exchange/symbol key,
 * time, arithmetic that carries invalid values, equality, formatting and random test data.
 */
public class Utils
{
	/** Separator between the exchange and the symbol in an encoded key. */
	public static final char EXCH_SYM_SEPARATOR = ':';

	/** A time after any time the program deals with (2200-01-01 UTC). */
	public static final long FUTURE_TIME = 7258118400000L;
	/**
	 * 7258118400000 × 10^6 is about 7.26e18, below Long.MAX_VALUE (about 9.22e18), so the product
	 * does not overflow.
	 */
	public static final long FUTURE_TIME_NANOS = FUTURE_TIME * 1000000L;

	/**
	 * Indexed by month number 1 to 12; slot 0 is empty, so months[1] is "F" and months[12] is "Z".
	 */
	public static final String[] months = { "", "F", "G", "H", "J", "K", "M", "N", "Q", "U", "V", "X", "Z" };

	/**
	 * A single generator shared by all random helpers; new Random() seeds differently on each run.
	 */
	public static final Random mRand = new Random();

	/** The program's "no value" for numbers (as Defs.INVALID_BIG_DECIMAL is for BigDecimals). */
	private static final int INVALID = -876542310;

	/** Difference between the server's clock and this machine's, in milliseconds. */
	public static volatile long timeCorrection;

	/**
	 * The last value nowInNanosUnique handed out; it starts at 0.
	 */
	private static final AtomicLong lastNanos = new AtomicLong();
	/**
	 * Read and written only inside the synchronized initLogging.
	 */
	private static boolean loggingInited;

	// ---------------------------------------------------------------- externalizing (null-safe)

	public static void externalizeWriteString(ObjectOutput out, String s) throws IOException
	{
		// The presence flag comes first; externalizeReadString must be called at the same position
		// in the stream.
		out.writeBoolean(s != null);
		if (s != null) out.writeUTF(s);
	}

	public static String externalizeReadString(ObjectInput in) throws IOException
	{
		return in.readBoolean() ? in.readUTF() : null;
	}

	public static void externalizeWriteEnum(ObjectOutput out, Enum<?> e) throws IOException
	{
		// Stored by name, not ordinal, so reordering constants keeps old data readable.
		externalizeWriteString(out, e == null ? null : e.name());
	}

	/**
	 * Reads an enum written by externalizeWriteEnum; a name this build doesn't know gives invalid.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <E extends Enum<E>> E externalizeReadEnum(ObjectInput in, E invalid) throws IOException
	{
		String name = externalizeReadString(in);
		// An absent value gives null, not the invalid constant.
		if (name == null) return null;
		try
		{
			// getDeclaringClass gives the enum type even when invalid is a constant with its own
			// body; invalid must not be null.
			return (E) Enum.valueOf((Class) invalid.getDeclaringClass(), name);
		}
		catch (IllegalArgumentException e)
		{
			// A name with no matching constant, such as one written by a build with other
			// constants, maps to invalid.
			return invalid;
		}
	}

	public static void externalizeWriteLong(ObjectOutput out, Long l) throws IOException
	{
		out.writeBoolean(l != null);
		// A present Long takes 9 bytes (1 flag + 8 value); a null takes 1.
		if (l != null) out.writeLong(l);
	}

	public static Long externalizeReadLong(ObjectInput in) throws IOException
	{
		return in.readBoolean() ? in.readLong() : null;
	}

	public static void externalizeWriteInt(ObjectOutput out, Integer i) throws IOException
	{
		out.writeBoolean(i != null);
		if (i != null) out.writeInt(i);
	}

	public static Integer externalizeReadInt(ObjectInput in) throws IOException
	{
		return in.readBoolean() ? in.readInt() : null;
	}

	public static void externalizeWriteDouble(ObjectOutput out, Double d) throws IOException
	{
		out.writeBoolean(d != null);
		if (d != null) out.writeDouble(d);
	}

	public static Double externalizeReadDouble(ObjectInput in) throws IOException
	{
		return in.readBoolean() ? in.readDouble() : null;
	}

	public static void externalizeWriteBoolean(ObjectOutput out, Boolean b) throws IOException
	{
		out.writeBoolean(b != null);
		// Two booleans are written when present: the flag, then the value.
		if (b != null) out.writeBoolean(b);
	}

	public static Boolean externalizeReadBoolean(ObjectInput in) throws IOException
	{
		return in.readBoolean() ? in.readBoolean() : null;
	}

	// ---------------------------------------------------------------- exchange and symbol

	public static String encodeExchangeAndSymbol(String exchange, String symbol)
	{
		// Null parts become empty: (null, "ABC") gives ":ABC" and ("X", "ABC") gives "X:ABC".
		return (exchange == null ? "" : exchange) + EXCH_SYM_SEPARATOR + (symbol == null ? "" : symbol);
	}

	/**
	 * @return the exchange of an encoded key, "" when the text holds no exchange
	 */
	public static String decodeExchange(String exchSym)
	{
		if (exchSym == null) return "";
		// Splits at the first separator, so "X:A:B" decodes to exchange "X" and symbol "A:B".
		int i = exchSym.indexOf(EXCH_SYM_SEPARATOR);
		return i < 0 ? "" : exchSym.substring(0, i);
	}

	/**
	 * @return the symbol of an encoded key; a text without exchange is all symbol
	 */
	public static String decodeSymbol(String exchSym)
	{
		if (exchSym == null) return "";
		int i = exchSym.indexOf(EXCH_SYM_SEPARATOR);
		return i < 0 ? exchSym : exchSym.substring(i + 1);
	}

	/**
	 * @return an encoded key as it is shown to the user: "EXCH SYM"
	 */
	public static String niceExchange(String exchSym)
	{
		if (exchSym == null) return "";
		// Every separator is replaced, not just the first.
		return exchSym.replace(EXCH_SYM_SEPARATOR, ' ');
	}

	// ---------------------------------------------------------------- time

	public static boolean isWindowsOS()
	{
		// A missing property reads as "", so this returns false rather than failing.
		return System.getProperty("os.name", "").startsWith("Windows");
	}

	public static long getTimeCorrection()
	{
		return timeCorrection;
	}

	/**
	 * @return the current time in milliseconds, on the server's clock
	 */
	public static long now()
	{
		// timeCorrection is set by TimeStuff.syncTime; until then it is 0 and this equals the
		// local clock.
		return System.currentTimeMillis() + timeCorrection;
	}

	/**
	 * @return the current time in nanoseconds, never the same value twice
	 */
	public static long nowInNanosUnique()
	{
		// Milliseconds scaled to nanoseconds, so sub-millisecond differences come only from the +1
		// steps below.
		long t = now() * 1000000L;
		while (true)
		{
			long last = lastNanos.get();
			// If the clock has not moved past the last value (same millisecond, or the correction
			// stepped it back), the next value is last + 1: last 5000000 and t 5000000 give
			// 5000001.
			long next = t > last ? t : last + 1;
			// The compare-and-set fails if another thread moved lastNanos, and the loop then
			// rereads, so no two callers get the same value.
			if (lastNanos.compareAndSet(last, next)) return next;
		}
	}

	public static long millisFromNanos(long nanos)
	{
		// Integer division truncates toward zero: 1999999 gives 1.
		return nanos / 1000000L;
	}

	public static long convertNanosToMillis(Long nanos)
	{
		// A null Long maps to 0.
		return nanos == null ? 0L : nanos / 1000000L;
	}

	public static TimeZone getGMT()
	{
		return TimeZone.getTimeZone("GMT");
	}

	public static void pause(long millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{
			// Restores the interrupt flag so callers can still see it; the sleep ends early.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Tried in order. Only patterns whose length equals the input are tried, and two patterns
	 * share a length: for the 8-character "12:30:00" the date pattern fails first and "HH:mm:ss"
	 * then matches.
	 */
	private static final String[] TIME_PATTERNS = { "yyyyMMdd HH:mm:ss.SSS", "yyyyMMdd HH:mm:ss", "yyyyMMdd HH:mm", "yyyyMMdd", "HH:mm:ss.SSS", "HH:mm:ss", "HH:mm" };

	/**
	 * Parses a date and/or time of day into milliseconds in the given zone (null: this machine's);
	 * a time of day alone counts from 1970-01-01. A text that holds no time gives 0.
	 */
	public static long timeToMillis(String time, TimeZone tz)
	{
		if (time == null) return 0L;
		String t = time.trim();
		for (String pattern : TIME_PATTERNS)
		{
			if (pattern.length() != t.length()) continue;
			SimpleDateFormat f = new SimpleDateFormat(pattern);
			// Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
			// them over.
			f.setLenient(false);
			if (tz != null) f.setTimeZone(tz);
			try
			{
				// Each call builds its own formatter, since SimpleDateFormat instances keep parse
				// state and are not thread-safe to share.
				return f.parse(t).getTime();
			}
			catch (ParseException e)
			{
				// next pattern
			}
		}
		// A text matching no pattern gives 0, the same as null.
		return 0L;
	}

	public static long dateToMillis(int year, int month, int day, int hour, int minute, int second, int millis, TimeZone tz)
	{
		Calendar c = Calendar.getInstance(tz == null ? TimeZone.getDefault() : tz);
		// clear() drops the current time the calendar starts with, so no field left unset below
		// carries it.
		c.clear();
		// Calendar months are zero-based, so month 1 becomes JANUARY (0).
		c.set(year, month - 1, day, hour, minute, second);
		c.set(Calendar.MILLISECOND, millis);
		return c.getTimeInMillis();
	}

	private static String format(String pattern, long millis, TimeZone tz)
	{
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		// A null zone keeps this machine's default zone.
		if (tz != null) f.setTimeZone(tz);
		// DateFormat.format(Object) treats the boxed Long as milliseconds since 1970.
		return f.format(millis);
	}

	public static String formatDateTime(long millis)
	{
		return format("yyyy-MM-dd HH:mm:ss", millis, null);
	}

	public static String formatDateTime3(Long millis, TimeZone tz)
	{
		return millis == null ? "" : format("yyyy-MM-dd HH:mm:ss.SSS", millis, tz);
	}

	public static String formatTime(Long millis)
	{
		return millis == null ? "" : format("HH:mm:ss", millis, null);
	}

	public static String formatTime2(long millis, TimeZone tz)
	{
		return format("HH:mm:ss.SSS", millis, tz);
	}

	public static String millisToDateTime2(long millis)
	{
		return format("yyyyMMdd HH:mm:ss", millis, null);
	}

	public static String formatDollarValue(BigDecimal value, SubAccountId account)
	{
		if (value == null) return "";
		// Uses the default locale's symbols; in a US locale 1234.5 gives "1,234.50".
		String text = new DecimalFormat("#,##0.00").format(value);
		if (account == null || account.getCurrency() == null) return text;
		String code = account.getCurrency().name();
		try
		{
			// An ISO code prefixes its symbol, e.g. USD gives "$1,234.50".
			return Currency.getInstance(code).getSymbol(Locale.US) + text;
		}
		catch (IllegalArgumentException e)
		{
			// A name that is not an ISO currency code is appended instead: "1,234.50 " followed by
			// the name.
			return text + " " + code;
		}
	}

	// ---------------------------------------------------------------- numbers and invalid values

	/**
	 * @return the boxed value, or null for the invalid value
	 */
	public static Long valueOf(long l)
	{
		// The int sentinel is widened for the comparison, so only that exact value maps to null.
		return l == INVALID ? null : Long.valueOf(l);
	}

	/**
	 * @return the boxed value, or null for the invalid value
	 */
	public static Integer valueOf(int i)
	{
		return i == INVALID ? null : Integer.valueOf(i);
	}

	public static BigDecimal valueOf(double d)
	{
		// BigDecimal.valueOf goes through Double.toString, so 0.1 gives 0.1 rather than its binary
		// expansion.
		return BigDecimal.valueOf(d);
	}

	public static BigDecimal bigDecimalValueOf(long l)
	{
		return BigDecimal.valueOf(l);
	}

	private static boolean isInvalid(BigDecimal b)
	{
		// compareTo ignores scale, so -876542310.00 is invalid too; null also counts as invalid.
		return b == null || b.compareTo(Defs.INVALID_BIG_DECIMAL) == 0;
	}

	/**
	 * Sums; an invalid term makes the result invalid.
	 */
	public static double addWithError(double a, double b)
	{
		// addWithError(INVALID, 5) gives INVALID, not -876542305.
		return a == INVALID || b == INVALID ? INVALID : a + b;
	}

	public static BigDecimal addWithError(BigDecimal a, BigDecimal b)
	{
		if (isInvalid(a) || isInvalid(b)) return Defs.INVALID_BIG_DECIMAL;
		return a.add(b);
	}

	public static double addWithError(BigDecimal a, double b)
	{
		// An invalid BigDecimal maps to the double sentinel.
		return isInvalid(a) ? INVALID : addWithError(a.doubleValue(), b);
	}

	public static BigDecimal subWithError(BigDecimal a, BigDecimal b)
	{
		if (isInvalid(a) || isInvalid(b)) return Defs.INVALID_BIG_DECIMAL;
		return a.subtract(b);
	}

	public static double subWithError(double a, BigDecimal b)
	{
		return a == INVALID || isInvalid(b) ? INVALID : a - b.doubleValue();
	}

	/**
	 * @return the value as a BigDecimal, invalid when it is invalid or not a number
	 */
	public static BigDecimal toBigDecimalWithError(double d)
	{
		// NaN and infinities cannot become a BigDecimal, so they map to the sentinel along with
		// the invalid value.
		if (d == INVALID || Double.isNaN(d) || Double.isInfinite(d)) return Defs.INVALID_BIG_DECIMAL;
		return BigDecimal.valueOf(d);
	}

	public static BigDecimal nullToInvalid(BigDecimal b)
	{
		// Together with isInvalid, this lets a null pass through the arithmetic helpers as
		// invalid.
		return b == null ? Defs.INVALID_BIG_DECIMAL : b;
	}

	public static BigDecimal addInvalid(BigDecimal a, BigDecimal b)
	{
		return addWithError(a, b);
	}

	public static BigDecimal subInvalid(BigDecimal a, BigDecimal b)
	{
		return subWithError(a, b);
	}

	public static Integer addInvalid(Integer a, Integer b)
	{
		// The null checks come first, so unboxing cannot throw; null or sentinel operands give the
		// sentinel.
		return a == null || b == null || a == INVALID || b == INVALID ? INVALID : a + b;
	}

	public static Integer subInvalid(Integer a, Integer b)
	{
		return a == null || b == null || a == INVALID || b == INVALID ? INVALID : a - b;
	}

	public static BigDecimal negateInvalid(BigDecimal b)
	{
		return isInvalid(b) ? Defs.INVALID_BIG_DECIMAL : b.negate();
	}

	// ---------------------------------------------------------------- equality and comparison

	public static boolean equalObject(Object a, Object b)
	{
		return a == null ? b == null : a.equals(b);
	}

	public static boolean equalString(String a, String b)
	{
		return equalObject(a, b);
	}

	public static boolean equalInteger(Integer a, Integer b)
	{
		return equalObject(a, b);
	}

	public static boolean equalLong(Long a, Long b)
	{
		return equalObject(a, b);
	}

	public static boolean equalBoolean(Boolean a, Boolean b)
	{
		return equalObject(a, b);
	}

	public static boolean equalEnum(Enum<?> a, Enum<?> b)
	{
		// Identity is enough because each enum constant exists once.
		return a == b;
	}

	public static boolean equalEnumSet(EnumSet<?> a, EnumSet<?> b)
	{
		return equalObject(a, b);
	}

	public static boolean equalBusinessDate(BusinessDate a, BusinessDate b)
	{
		return equalObject(a, b);
	}

	/**
	 * BigDecimals are equal when they hold the same number, whatever their scale.
	 */
	public static boolean equalBigDecimal(BigDecimal a, BigDecimal b)
	{
		// Null equals only null.
		if (a == null || b == null) return a == b;
		// 1.0 and 1.00 are equal here, unlike with BigDecimal.equals.
		return a.compareTo(b) == 0;
	}

	/**
	 * Null sorts first.
	 */
	public static int compareWithNull(String a, String b)
	{
		if (a == null) return b == null ? 0 : -1;
		if (b == null) return 1;
		// Natural String order, case-sensitive.
		return a.compareTo(b);
	}

	private static boolean isPlainField(Field f)
	{
		int m = f.getModifiers();
		// Static and transient fields never take part in comparing or filling.
		if (Modifier.isStatic(m) || Modifier.isTransient(m)) return false;
		Class<?> t = f.getType();
		return t.isPrimitive() || t.isEnum() || t == String.class || t == BigDecimal.class || Number.class.isAssignableFrom(t)
				|| t == Boolean.class || t == Character.class;
	}

	/**
	 * Compares the primitive, boxed, String, BigDecimal and enum fields that the class declares.
	 */
	public static <T> boolean equalPrimitiveFields(Class<T> c, T a, T b)
	{
		if (a == b) return true;
		if (a == null || b == null) return false;
		try
		{
			// Only fields declared by c itself are compared, not those of superclasses; fields of
			// other types, such as collections or nested objects, are ignored.
			for (Field f : c.getDeclaredFields())
			{
				if (!isPlainField(f)) continue;
				// Needed to read private fields.
				f.setAccessible(true);
				Object va = f.get(a), vb = f.get(b);
				if (va instanceof BigDecimal && vb instanceof BigDecimal)
				{
					// BigDecimal fields are compared by value, not by scale.
					if (!equalBigDecimal((BigDecimal) va, (BigDecimal) vb)) return false;
				}
				else if (!equalObject(va, vb)) return false;
			}
			return true;
		}
		catch (IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- enums

	public static Enum<?> getSampleEnum(Class<?> c)
	{
		Object[] all = c.getEnumConstants();
		// The first constant in declaration order, or null for a non-enum class or an enum with no
		// constants.
		return all == null || all.length == 0 ? null : (Enum<?>) all[0];
	}

	public static Enum<?>[] getAllEnums(Class<?> c)
	{
		// Null for a class that is not an enum.
		return (Enum<?>[]) c.getEnumConstants();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Class getEnumClassFromEnumSet(EnumSet set)
	{
		// A non-empty set takes its type from any element.
		if (!set.isEmpty()) return ((Enum) set.iterator().next()).getDeclaringClass();
		// For an empty set the complement holds every constant, so its first element names the
		// type.
		EnumSet complement = EnumSet.complementOf(set);
		if (!complement.isEmpty()) return ((Enum) complement.iterator().next()).getDeclaringClass();
		try
		{
			// Only an enum with no constants reaches this point; EnumSet's own elementType field
			// is read, and any reflection failure becomes IllegalArgumentException.
			Field f = EnumSet.class.getDeclaredField("elementType");
			f.setAccessible(true);
			return (Class) f.get(set);
		}
		catch (ReflectiveOperationException | RuntimeException e)
		{
			throw new IllegalArgumentException(e);
		}
	}

	// ---------------------------------------------------------------- text

	/**
	 * Writes the delimiter, backslashes and characters outside printable ASCII as \\uXXXX, so that the text can be cut at the delimiter.
	 */
	public static String unicodeEscape(String s, char delimiter)
	{
		if (s == null) return null;
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray())
		{
			if (c < 0x20 || c > 0x7e || c == '\\' || c == delimiter) sb.append(String.format("\\u%04x", (int) c));
			else sb.append(c);
		}
		return sb.toString();
	}

	public static String unicodeUnescape(String s)
	{
		if (s == null || s.indexOf("\\u") < 0) return s;
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '\\' && i + 5 < s.length() && s.charAt(i + 1) == 'u')
			{
				try
				{
					sb.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
					// Together with the loop's own increment this moves past all six characters of
					// the escape.
					i += 5;
					continue;
				}
				catch (NumberFormatException e)
				{
					// not an escape
				}
			}
			// A malformed escape is kept literally.
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Compresses a text into base64 of its deflated UTF-8 bytes.
	 */
	public static String deflateString(String s)
	{
		if (s == null) return null;
		Deflater deflater = new Deflater();
		deflater.setInput(s.getBytes(StandardCharsets.UTF_8));
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Drains the compressed output 4096 bytes at a time until the deflater reports finished.
		while (!deflater.finished())
		{
			out.write(buf, 0, deflater.deflate(buf));
		}
		// end() frees the deflater's native memory.
		deflater.end();
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}

	public static String inflateString(String s) throws DataFormatException
	{
		if (s == null) return null;
		Inflater inflater = new Inflater();
		inflater.setInput(Base64.getDecoder().decode(s));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!inflater.finished())
		{
			int n = inflater.inflate(buf);
			// Stops when no bytes came out and more input or a dictionary is needed, so truncated
			// data gives partial text instead of an endless loop.
			if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
			out.write(buf, 0, n);
		}
		inflater.end();
		// Decoded as UTF-8, the reverse of deflateString.
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * @return the MD5 checksum of the file, as lower-case hex
	 */
	public static String getMD5Checksum(String path) throws IOException
	{
		try (InputStream in = new FileInputStream(path))
		{
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
			{
				md.update(buf, 0, n);
			}
			// The positive BigInteger formatted with %032x is zero-padded to 32 hex digits, so
			// leading zero bytes are kept.
			return String.format("%032x", new BigInteger(1, md.digest()));
		}
		catch (java.security.NoSuchAlgorithmException e)
		{
			// A missing MD5 algorithm surfaces as IOException.
			throw new IOException(e);
		}
	}

	/**
	 * Configures logging from the named file, once; a blank or missing name keeps the default configuration.
	 */
	public static synchronized void initLogging(String configFile)
	{
		// The flag is set only after every check passes, so a blank or missing name does not block
		// a later valid one.
		if (loggingInited || configFile == null || configFile.length() == 0 || !new File(configFile).isFile()) return;
		loggingInited = true;
		Configurator.initialize(null, configFile);
	}

	// ---------------------------------------------------------------- random test data

	private static boolean makeNull(double nullChance)
	{
		// A chance of 0 never gives null and 1 always does, since nextDouble is below 1.
		return mRand.nextDouble() < nullChance;
	}

	public static String makeRandomString(int maxLength)
	{
		return makeRandomString(maxLength, 0);
	}

	public static String makeRandomString(int maxLength, double nullChance)
	{
		if (makeNull(nullChance)) return null;
		// The length ranges from 0 to maxLength inclusive.
		return makeRandomStringOfLength(mRand.nextInt(maxLength + 1));
	}

	private static String makeRandomStringOfLength(int len)
	{
		StringBuilder sb = new StringBuilder(len);
		for (int i = 0; i < len; i++)
		{
			// Upper-case letters A to Z only.
			sb.append((char) ('A' + mRand.nextInt(26)));
		}
		return sb.toString();
	}

	public static Integer makeRandomInteger(int max, double nullChance)
	{
		// Gives 0 to max - 1, and max must be positive.
		return makeNull(nullChance) ? null : Integer.valueOf(mRand.nextInt(max));
	}

	public static Long makeRandomLong(long max, double nullChance)
	{
		// Masking the sign bit keeps the value non-negative before the modulo, giving 0 to max -
		// 1.
		return makeNull(nullChance) ? null : Long.valueOf((mRand.nextLong() & Long.MAX_VALUE) % max);
	}

	public static Double makeRandomDouble(double nullChance)
	{
		return makeNull(nullChance) ? null : Double.valueOf(mRand.nextDouble());
	}

	public static Boolean makeRandomBoolean(double nullChance)
	{
		return makeNull(nullChance) ? null : Boolean.valueOf(mRand.nextBoolean());
	}

	public static BigDecimal makeRandomBD(int maxDigits, double nullChance)
	{
		if (makeNull(nullChance)) return null;
		int scale = mRand.nextInt(maxDigits);
		// Capping at 10^18 keeps the power within a long, and the remainder keeps nextLong's sign;
		// with maxDigits 3 the unscaled value lies in -999..999 and the scale in 0..2, so 999 at
		// scale 2 is 9.99.
		return BigDecimal.valueOf(mRand.nextLong() % (long) Math.pow(10, Math.min(maxDigits, 18)), scale);
	}

	public static <E extends Enum<E>> E makeRandomEnum(Class<E> c, double nullChance)
	{
		if (makeNull(nullChance)) return null;
		E[] all = c.getEnumConstants();
		return all[mRand.nextInt(all.length)];
	}

	public static <E extends Enum<E>> EnumSet<E> makeRandomEnumSet(Class<E> c, double nullChance)
	{
		if (makeNull(nullChance)) return null;
		EnumSet<E> set = EnumSet.noneOf(c);
		for (E e : c.getEnumConstants())
		{
			// Each constant is included with chance one half.
			if (mRand.nextBoolean()) set.add(e);
		}
		return set;
	}

	public static Long makeRandomTimeInMillis(double nullChance)
	{
		// At most Integer.MAX_VALUE ms (about 24.8 days) before now().
		return makeNull(nullChance) ? null : Long.valueOf(now() - mRand.nextInt(Integer.MAX_VALUE));
	}

	public static Long makeRandomTimeInNanos(double nullChance)
	{
		Long millis = makeRandomTimeInMillis(nullChance);
		// Adds a random 0 to 999999 sub-millisecond part.
		return millis == null ? null : millis * 1000000L + mRand.nextInt(1000000);
	}

	public static BusinessDate makeRandomBusinessDate(double nullChance)
	{
		Long millis = makeRandomTimeInMillis(nullChance);
		return millis == null ? null : new BusinessDate(millis);
	}

	/**
	 * Fills the primitive, boxed, String, BigDecimal and enum fields that the object's class declares
	 * with random values (boxed and object fields are null with the given chance).
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void makeRandomPrimitiveFields(Object o, int minLength, int maxLength, double nullChance)
	{
		try
		{
			for (Field f : o.getClass().getDeclaredFields())
			{
				// Final fields are skipped as well.
				if (!isPlainField(f) || Modifier.isFinal(f.getModifiers())) continue;
				f.setAccessible(true);
				Class<?> t = f.getType();
				// Primitive fields are never set to null.
				boolean nul = !t.isPrimitive() && makeNull(nullChance);
				Object v;
				// Each field type gets a random value. A String's length runs from minLength to
				// maxLength (min 2, max 5 gives 2 + nextInt(4), so 2..5). A BigDecimal uses
				// maxLength as its digit count. Number types not listed, such as BigInteger, reach
				// continue and keep their value.
				if (nul) v = null;
				else if (t == int.class || t == Integer.class) v = mRand.nextInt();
				else if (t == long.class || t == Long.class) v = mRand.nextLong();
				else if (t == double.class || t == Double.class) v = mRand.nextDouble();
				else if (t == float.class || t == Float.class) v = mRand.nextFloat();
				else if (t == boolean.class || t == Boolean.class) v = mRand.nextBoolean();
				else if (t == short.class || t == Short.class) v = (short) mRand.nextInt();
				else if (t == byte.class || t == Byte.class) v = (byte) mRand.nextInt();
				else if (t == char.class || t == Character.class) v = (char) ('A' + mRand.nextInt(26));
				else if (t == String.class) v = makeRandomStringOfLength(minLength + mRand.nextInt(Math.max(1, maxLength - minLength + 1)));
				else if (t == BigDecimal.class) v = makeRandomBD(maxLength, 0);
				else if (t.isEnum()) v = makeRandomEnum((Class) t, 0);
				else continue;
				// set() unboxes the value into primitive fields.
				f.set(o, v);
			}
		}
		catch (IllegalAccessException e)
		{
			// Access failures are rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}
}
