/*
 * Holds a saved strategy record: an id, a description, a strategy type, an exchange:symbol,
 * deleted and selected flags, and the list of StrategyParam that configure it. Constructors build
 * one of three kinds of record. One kind is a default record with fresh input params and a new id.
 * Another is a shallow or deep copy of another record. The last wraps caller-supplied params and
 * takes exchSym from them. Ids come from a lock-guarded static counter that is seeded once from
 * wall-clock time. createStrategyInfo turns a type and its params into a StrategyInfo set up for
 * server execution.
 */
package synevio.types.trading.strategy.variables;

import synevio.clients.SynevioClient;
import synevio.types.Utils;
import synevio.types.account.AverageMethod;
import synevio.types.trading.strategy.Strategies;
import synevio.types.trading.strategy.StrategyExecuteHow;
import synevio.types.trading.strategy.StrategyInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class SavedStrategy implements Comparable<SavedStrategy>, java.io.Serializable
{
	/**
	 * Set by initId for default records, supplied by the caller in the params constructor, or
	 * copied from the source record.
	 */
	public long id;
	public String desc;
	public String stratType;
	/** An exchange:symbol that is "telling" of this Strategy, as much as is possible. */
	public String exchSym;
	/** Whether this Strategy is marked as deleted. */
	public Boolean deleted;
	/** A selected flag. */
	public boolean selected;
	
	/**
	 * Shared with the caller in the params constructor, since that list is stored as given rather
	 * than copied.
	 */
	public List<StrategyParam> params;
	
	public SavedStrategy()
	{
		this("");
	}
	
	/**
	 * Every record built here gets a fresh id from initId, and its params are the input params of
	 * the chosen type. An exchSym matching one table entry is stored as an empty string; a null
	 * exchSym throws NullPointerException from equals.
	 */
	public SavedStrategy(String exchSym)
	{
		if (exchSym.equals(STRINGS[9])) this.exchSym = "";
		else this.exchSym = exchSym;
		this.deleted = false;
		this.desc = STRINGS[8];
		this.stratType = Strategies.chooseTypeFromTypeType(STRINGS[7]);
		this.params = Strategies.getStratTypeInputParams(this.stratType, true);
		this.selected = false;
		initId();
	}
	
	/**
	 * The id is copied too, so a copy and its source compare as 0 in compareTo.
	 */
	public SavedStrategy(SavedStrategy s, boolean deepCopy)
	{
		copyFrom(s, deepCopy);
	}

	/**
	 * No id is generated here. A null desc becomes the type, a table separator and the id. exchSym
	 * comes from the first of two params looked up in order, or else from a fixed table entry.
	 */
	public SavedStrategy(long id, String desc, String stratType, List<StrategyParam> params)
	{
		this.id = id;
		this.deleted = false;
		this.stratType = stratType;
		this.selected = false;
		if (desc == null) this.desc = stratType + STRINGS[5] + this.id;
		else this.desc = desc;
		this.params = params;
		StrategyParam sp = StrategyParam.getMatchingParam(STRINGS[3], params);
		if (sp == null) sp = StrategyParam.getMatchingParam(STRINGS[2], params);
		if (sp == null) this.exchSym = STRINGS[4];
		else this.exchSym = sp.getValue().toString();
	}
	/**
	 * Both branches give this record its own list, so adding or removing entries leaves the source
	 * untouched. Only deepCopy also copies the StrategyParam objects; otherwise the two lists
	 * share them.
	 */
	public void copyFrom(SavedStrategy s, boolean deepCopy)
	{
		this.exchSym = s.exchSym;
		this.deleted = s.deleted;
		this.desc = s.desc;
		this.stratType = s.stratType;
		this.params = (deepCopy) ?
			Strategies.copyParams(s.params) : new ArrayList<StrategyParam>(s.params);
		this.id = s.id;
		this.selected = s.selected;
	}
	public SavedStrategy copy(boolean deepCopy)
	{
		return new SavedStrategy(this, deepCopy);
	}
	
	private static long idGen = 0;
	private static Object idGenLock = new Object();
	/**
	 * The counter is seeded on the first call with the seconds elapsed since a fixed reference
	 * time, then increments. For example, 100,000,000 ms after the reference gives 100,000, then
	 * 100,001. The lock keeps concurrent callers from getting the same id. A process started later
	 * seeds higher.
	 */
	public static long getNewId()
	{
		synchronized (idGenLock) {
			if (idGen == 0)
				idGen = (Utils.now() - Utils.dateToMillis(2013, 11, 01, 0, 0, 0, 0, null)) / 1000;
			return idGen++;
		}
	}
	
	public long initId()
	{
		id = getNewId();
		return id;
	}
	
	@Override
	public int compareTo(SavedStrategy other)
	{
		// Orders records by exchSym, then stratType, then id.
		int result =  this.exchSym.compareTo(other.exchSym);
		if (result == 0) {
			result = this.stratType.compareTo(other.stratType);
			if (result == 0) {
				if      (this.id < other.id) return -1;
				else if (this.id > other.id) return 1;
				return 0;
			}
		}
		return result;
	}
	
	/** 
	 * Randomly make a SavedStrategy object using only primitive data types.  However, we will
	 * sometimes exclude (null) one possibly. */
	public static SavedStrategy createRandom(double pctChanceNull)
	{
		// Returns null with probability pctChanceNull. Otherwise it starts from a record with a
		// fresh id and randomizes its primitive fields through Utils.
		if (Utils.mRand.nextDouble() < pctChanceNull) return null;
		SavedStrategy ss = new SavedStrategy(STRINGS[6]);
		Utils.makeRandomPrimitiveFields(ss, 1, 10,
				0.10); // pctChanceIsNull
		return ss;
	}
	
	public boolean equalsAfterSerialization(SavedStrategy s)
	{
		// Params are compared pairwise by position, so the same params in a different order count
		// as unequal.
		if (!Utils.equalPrimitiveFields(SavedStrategy.class, this, s)) return false;
		if (this.params.size() != s.params.size()) return false;
		for (int i=0; i<this.params.size(); ++i) {
			StrategyParam p1 = this.params.get(i);
			StrategyParam p2 = s.params.get(i);
			if (!p1.equalsAfterSerialization(p2))
				return false;
		}
		return true;
	}

	public static StrategyInfo createStrategyInfo(SynevioClient cli, String stratType,
			String curAccount, List<StrategyParam> sps)
	{
		StrategyInfo si = new StrategyInfo(cli.getStrategyId(), stratType);
		si.copyInputs(sps);
		si.updateCurrentAccounts(curAccount);
		si.setAccountsToTrade(STRINGS[0]);
		// 60*60*24*365*2 evaluates to 63,072,000.
		si.setHeartbeatInterval(60 * 60 * 24 * 365 * 2); // two years
		// The name is the matching param's value cast to String; it throws ClassCastException if
		// that value is another type.
		si.setName((String) StrategyParam.getMatchingValue2(STRINGS[1], sps));
		si.setAvgMethod(AverageMethod.AVG_OF_SAME_SIDE_SINCE_FLAT);
		si.setExecuteHow(StrategyExecuteHow.EXECUTE_ON_SERVER);
		// Uses the JVM's default time zone at the moment of the call.
		TimeZone tz = TimeZone.getDefault();
		si.setPreferredTz(tz);
		si.setTrader(cli.getTrader());
		return si;
	}
	
	/** Undoes the position-keyed XOR applied to the stored strings. */
	private static String decode(String s)
	{
		// The key cycles through five values by position, so character 5 uses the same key as
		// character 0. Because XOR undoes itself, applying it once restores the stored text. The
		// result is interned.
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 18; break;
				case 1: key = 113; break;
				case 2: key = 84; break;
				case 3: key = 21; break;
				default: key = 2; break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
	
	private final static String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode("")
	};

}
