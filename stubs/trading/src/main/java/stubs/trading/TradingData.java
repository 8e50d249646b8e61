/*
 * Stand-in for the program's trading servers (stubs/, not part of the program): the database of the
 * stand-in, read from its data file: users and passwords, their accounts, instruments, news.
 */
package stubs.trading;

import synevio.types.quotes.MarketComplex;
import synevio.types.trading.CurrencyCode;
import synevio.types.trading.SecurityDefinition;
import synevio.types.trading.SecurityType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The data file holds one record a line ('#' starts a comment):
 * <pre>
 * user &lt;name&gt; &lt;password&gt; &lt;group&gt; &lt;email&gt; &lt;account&gt;[,&lt;account&gt;...] [&lt;second email&gt;]
 * balance &lt;account&gt; &lt;currency&gt; &lt;cash&gt;
 * instrument &lt;exchange&gt; &lt;symbol&gt; &lt;type&gt; &lt;complex&gt; &lt;group&gt; &lt;tick&gt; &lt;tick value&gt; &lt;currency&gt; &lt;expiry yyyyMMdd or -&gt; &lt;price&gt; &lt;description&gt;
 * source &lt;name&gt; &lt;description&gt;
 * story &lt;source&gt; &lt;symbol or -&gt; &lt;headline&gt; | &lt;body&gt;
 * </pre>
 */
public class TradingData {

	public static class User {
		public String name;
		public String password;
		public String group;
		public String email;
		public String email2;
		public List<String> accounts;
	}

	public static class Instrument {
		public SecurityDefinition definition;
		public MarketComplex complex;
		public String group;
		public BigDecimal startPrice;
	}

	public static class Story {
		public int id;
		public String source;
		public String symbol;
		public String headline;
		public String body;
	}

	public final Map<String, User> users = new LinkedHashMap<String, User>();
	public final Map<String, BigDecimal> startCash = new LinkedHashMap<String, BigDecimal>();
	public final Map<String, CurrencyCode> accountCurrency = new LinkedHashMap<String, CurrencyCode>();
	public final Map<String, Instrument> instruments = new LinkedHashMap<String, Instrument>();
	public final Map<String, String> sources = new LinkedHashMap<String, String>();
	public final List<Story> stories = new ArrayList<Story>();

	public TradingData(File file) throws IOException {
		BufferedReader in = new BufferedReader(new FileReader(file));
		try {
			String line;
			int lineNo = 0;
			while ((line = in.readLine()) != null) {
				lineNo++;
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#"))
					continue;
				String[] f = line.split("\\s+");
				try {
					read(f, line);
				} catch (RuntimeException e) {
					throw new IOException(file + ":" + lineNo + ": " + e, e);
				}
			}
		} finally {
			in.close();
		}
	}

	private static String rest(String[] f, int from) {
		return String.join(" ", Arrays.copyOfRange(f, from, f.length));
	}

	private void read(String[] f, String line) {
		if (f[0].equals("user")) {
			User u = new User();
			u.name = f[1].toUpperCase();
			u.password = f[2];
			u.group = f[3];
			u.email = f[4];
			u.accounts = new ArrayList<String>();
			for (String a : f[5].split(","))
				u.accounts.add(a.toUpperCase());
			u.email2 = f.length > 6 ? f[6] : "";
			users.put(u.name, u);
		} else if (f[0].equals("balance")) {
			accountCurrency.put(f[1].toUpperCase(), CurrencyCode.valueOf(f[2]));
			startCash.put(f[1].toUpperCase(), new BigDecimal(f[3]));
		} else if (f[0].equals("instrument")) {
			Instrument i = new Instrument();
			SecurityDefinition sd = new SecurityDefinition(f[1].toUpperCase(), f[2].toUpperCase(), SecurityType.valueOf(f[3]), rest(f, 11),
					CurrencyCode.valueOf(f[8]), new BigDecimal(f[6]), new BigDecimal(f[7]));
			sd.setSecurityID(f[1].toUpperCase() + ":" + f[2].toUpperCase());
			i.complex = MarketComplex.valueOf(f[4]);
			i.group = f[5].toUpperCase();
			if (!f[9].equals("-")) {
				try {
					Calendar c = Calendar.getInstance();
					c.setTime(new SimpleDateFormat("yyyyMMdd").parse(f[9]));
					sd.setMaturity(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
					sd.setTradingTimes(null, c.getTimeInMillis());
				} catch (java.text.ParseException e) {
					throw new IllegalArgumentException(e);
				}
			}
			sd.setNumDepthLevels(5);
			i.definition = sd;
			i.startPrice = new BigDecimal(f[10]);
			instruments.put(sd.getExchSym().toUpperCase(), i);
		} else if (f[0].equals("source")) {
			sources.put(f[1], rest(f, 2));
		} else if (f[0].equals("story")) {
			Story s = new Story();
			s.id = stories.size() + 1;
			s.source = f[1];
			s.symbol = f[2].equals("-") ? null : f[2].toUpperCase();
			String text = rest(f, 3);
			int bar = text.indexOf('|');
			s.headline = (bar < 0 ? text : text.substring(0, bar)).trim();
			s.body = bar < 0 ? "" : text.substring(bar + 1).trim();
			stories.add(s);
		} else {
			throw new IllegalArgumentException("unknown record " + f[0]);
		}
	}

	/** The user an account belongs to. */
	public User ownerOf(String account) {
		for (User u : users.values())
			if (u.accounts.contains(account))
				return u;
		return null;
	}

	public CurrencyCode currencyOf(String account) {
		CurrencyCode c = accountCurrency.get(account);
		return c == null ? CurrencyCode.USD : c;
	}

	public BigDecimal startCashOf(String account) {
		BigDecimal c = startCash.get(account);
		return c == null ? BigDecimal.ZERO : c;
	}
}
