package synevio.types.alerts;

import synevio.clients.BaseClient;
import synevio.types.Utils;

import java.math.BigDecimal;
import java.util.Comparator;

public class AlertInfo
{
   private static final long serialVersionUID = 5L;
   public static final String NOTIFY_YES = decode("");
   public static final String NOTIFY_NO = decode("");
	// Client key of an alert that has not been given one
	public static final String UNINITED_CLIENT_KEY = decode("");
	// Marks a missing value
	public static final String MISSING = decode("");
	// Marks mActualValue as not set.
	public static final BigDecimal NOT_SET = new BigDecimal(-99999); 

	// encoded string literals, decoded once at class load
	private final static String[] strings = { decode(""), decode(""), decode(""), decode("") };

	
	// Key identifying the alert.
	public String mAlertClientKey;
	// mUsername for the alert.
	public String mUsername;
	// * Exchange
	public String mExchange;
	// * Symbol
	public String mSymbol;
	// * Status of the alert.
	public Alerts.Status mStatus;	

	public Alerts.Field mField;
	public Alerts.Condition mCond;
	public Alerts.SymbolicValue mSymbolicValue;
	/** 
	 * Value the alert compares against.
	 */
	public BigDecimal mActualValue;
	// Time of the last update.
	public long mLastUpdated;
	// Email address to notify
	public String mNotifyEmail;
	// Whether the client is notified: NOTIFY_YES or NOTIFY_NO
	public String mNotifyClient;
	// Increment for mActualValue
	public BigDecimal mActualValueIncr; 
	// number of times the alert fired.
	public int mCountFire;
	public boolean mRepeatFire;
	// max number of notifications that is allowed for an alert.
	public int mMaxNotify;
	// # notifications fired in the last hour.
	public int mFiresLastHour;
	public int mEventCount;
	public long mRowVersion;

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
				case 0: mask = 29; break;
				case 1: mask = 96; break;
				case 2: mask = 26; break;
				case 3: mask = 123; break;
				default: mask = 82; break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}
	  
	  // Convert a mUsername to upper case.
	  public AlertInfo setUsernameToUpperCase()
	  {
	  	if (mUsername != null)
	  		mUsername=mUsername.toUpperCase();
	  	return this;
	  }
	  public AlertInfo setSymbolToUpperCase()
	  {
	  	mExchange=BaseClient.upper(mExchange);
	  	mSymbol=BaseClient.upper(mSymbol);
	  	return this;
	  }
   
   public AlertInfo() {
	   	this.mAlertClientKey = UNINITED_CLIENT_KEY;
			this.mUsername = MISSING;
			this.mExchange = strings[3];
	    this.mSymbol = strings[3];
	    this.mStatus =Alerts.Status.ENABLED;
	    this.mField = Alerts.Field.LAST;
	    this.mCond = Alerts.Condition.EQUAL_OR_GREATER;
	    this.mSymbolicValue = Alerts.SymbolicValue.ANY_PRICE;
	    this.mActualValue = BigDecimal.ZERO;
			this.mLastUpdated = (Utils.now());
			this.mNotifyEmail = MISSING;
	    this.mNotifyClient = NOTIFY_NO;
	    this.mActualValueIncr = BigDecimal.ONE;
	    this.mCountFire = 0;
	    this.mRepeatFire = false;
	    this.mMaxNotify = 5;
	    this.mRowVersion = 1;	    
   }
   public AlertInfo(AlertInfo jj) {
   	copyFrom(jj);  
   }
   public AlertInfo copy() { return new AlertInfo(this);	}
   
	public AlertInfo(String alertClientKey, String username, String notifyEmail) {
		this.mAlertClientKey = alertClientKey;
    this.mNotifyClient = NOTIFY_YES;
    this.mNotifyEmail=notifyEmail;
    this.mUsername = username.toUpperCase();
    mActualValue = NOT_SET;	
  } 
	
	// Copies all values from the given alert
	public void copyFrom(AlertInfo jj)	{
		  mAlertClientKey = jj.mAlertClientKey;
			mUsername = jj.mUsername;
			mExchange=jj.mExchange;
	    mSymbol= jj.mSymbol;
	    mStatus= jj.mStatus;
	    mField = jj.mField;
	    mCond = jj.mCond;
	    mSymbolicValue = jj.mSymbolicValue;
	    mActualValue = jj.mActualValue;		
			mLastUpdated = jj.mLastUpdated;
			mNotifyEmail = jj.mNotifyEmail;
	    mNotifyClient= jj.mNotifyClient;
	    mMaxNotify = jj.mMaxNotify;
	    mCountFire = jj.mCountFire;
	    mRepeatFire = jj.mRepeatFire;
	    mActualValueIncr= jj.mActualValueIncr;
	    mFiresLastHour= jj.mFiresLastHour;
	    mEventCount = jj.mEventCount;
	    mRowVersion = jj.mRowVersion;
		}
	
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof AlertInfo))
			return false;
		AlertInfo jj = (AlertInfo)obj;
		return mUsername.equals(jj.mUsername) && mAlertClientKey.equals(jj.mAlertClientKey);
	}
	
	/**
	 * Returns the hash of mAlertClientKey. 
	 */
	@Override
	public int hashCode() {
		return mAlertClientKey.hashCode();
	}

	/**
	 * Sets the mActualValue for a time alert from a time value.
	 * @param value is a double specifying the time.
	 */
	public void setValueAsTime(double value) {
		mActualValue = BigDecimal.valueOf(value - Utils.timeToMillis(strings[2], Utils.getGMT()));
	}	
	
	/**
	 * Returns the mActualValue for a time alert as a time value.
	 * @note reverse operation is setValueAsTime().
	 */
	public long getValueAsTime() {
		return mActualValue.longValue() + Utils.timeToMillis(strings[2], Utils.getGMT());
	}
	
	public static long getTimeAsValue(long timeInMillis) {
		return timeInMillis - Utils.timeToMillis(strings[2], Utils.getGMT());
	}
	
	public static BigDecimal getTimeAsValueBD(long timeInMillis) {
		return BigDecimal.valueOf(getTimeAsValue(timeInMillis));
	}

	/**
	 * Compares the obj AlertInfo to 'this' to determine if 
	 * they have the same definition.
	 * (ignoring values like mLastUpdated, mCountFire, mFiresLastHour).
	 */
	public boolean equalsAllDefiningFields(Object obj) {
    if (!(obj instanceof AlertInfo))
      return false;
    AlertInfo jj = (AlertInfo)obj;
    return mExchange.equals(jj.mExchange) && mSymbol.equals(jj.mSymbol) && mUsername.equals(jj.mUsername) &&
      mStatus.equals(jj.mStatus) && mField.equals(jj.mField) && mCond.equals(jj.mCond) &&
      mSymbolicValue.equals(jj.mSymbolicValue) &&  mActualValue.compareTo(jj.mActualValue)==0 &&
      mNotifyEmail.equals(jj.mNotifyEmail) && mNotifyClient.equals(jj.mNotifyClient) &&
      mAlertClientKey.equals(jj.mAlertClientKey)  && mRepeatFire==jj.mRepeatFire &&
      mActualValueIncr.compareTo(jj.mActualValueIncr) == 0 && 
      mMaxNotify == jj.mMaxNotify;
	}

	/**
	 * Compares the obj AlertInfo to 'this' to determine if 
	 * they are exactly the same, value by value.
	 */
	public boolean equalsAllFields(Object obj) {
		 if (!(obj instanceof AlertInfo))
      return false;
		 AlertInfo jj = (AlertInfo)obj;
		 System.out.println(strings[0] + Utils.millisToDateTime2(mLastUpdated) + strings[1] + Utils.millisToDateTime2(jj.mLastUpdated));
		 return mExchange.equals(jj.mExchange) && mSymbol.equals(jj.mSymbol) && mUsername.equals(jj.mUsername) &&
     mStatus.equals(jj.mStatus) && mField.equals(jj.mField) && mCond.equals(jj.mCond) &&
     mSymbolicValue.equals(jj.mSymbolicValue) && mActualValue.compareTo(jj.mActualValue)==0 &&
	   mLastUpdated == jj.mLastUpdated&&
     mNotifyEmail.equals(jj.mNotifyEmail) && mNotifyClient.equals(jj.mNotifyClient) &&
     mAlertClientKey.equals(jj.mAlertClientKey) && mCountFire==jj.mCountFire &&
     mRepeatFire==jj.mRepeatFire && mActualValueIncr.compareTo(jj.mActualValueIncr) == 0 &&
		 mFiresLastHour == jj.mFiresLastHour && mMaxNotify == jj.mMaxNotify;
	}

	
	
	/**
	 * Updates mLastUpdated to current time (Utils.now()). 
	 */
	public void updateLastUpdatedToNow() {
		long now = Utils.now();
		mLastUpdated=Math.max(mLastUpdated+10,now); // always moves forward by at least 10
	}
	
	
	
	/**
	 * Compares two alerts to sort them at an user-based level. 
	 * <p>
	 * The sort order is a follows - sort by mStatus, then field, then cond, then mActualValue, then mUsername, then alertClientKey.
	 */
	public static class Comparator1 implements Comparator<AlertInfo>
	{
		@Override
		public int compare(AlertInfo ai1, AlertInfo ai2)
		{
		  /* same status? */
		  int diff = ai1.mStatus.ordinal()-ai2.mStatus.ordinal();
		  if (diff != 0)
		    return diff;

		  /* same field? */
		  diff = ai1.mField.ordinal()-ai2.mField.ordinal();
		  if (diff != 0)
		    return diff;

		  /* same condition? */
		  diff = ai1.mCond.ordinal()-ai2.mCond.ordinal();
		  if (diff != 0)
		    return diff;

		  /* same mActualValue? */
		  BigDecimal bd1 = ai1.mActualValue;
		  BigDecimal bd2 = ai2.mActualValue;
		  if (ai1.mCond.equals(Alerts.Condition.EQUAL_OR_GREATER))
		  {
		    diff = bd1.compareTo(bd2);
		    if (diff < 0)
		      return -1;
		    else if (diff > 0)
		      return 1;
		  }	else
		  {
		    diff = bd1.compareTo(bd2);
		    if (diff < 0)
		      return +1;
		    else if (diff > 0)
		      return -1;
		  }

		  /* same mUsername? */
		  diff = ai1.mUsername.compareTo(ai2.mUsername);
		  if (diff != 0)
		    return diff;

		  /* same alertClientKey? */
		  return ai1.mAlertClientKey.compareTo(ai2.mAlertClientKey);		  
		}
	}
}
