package synevio.types.alerts;

import java.math.BigDecimal;

public class AlertSymbolInfo
{
	// Exchange
	public String mExchange;
	// Symbol
	public String mSymbol;
	public BigDecimal mOpen;		
	public BigDecimal mHigh;		
	public BigDecimal mLow;		
	public BigDecimal mLast;		
	public BigDecimal mChange;
	public Integer mLastSize;  	// -1 ==> not set
	public Long mLastTime;  	 	// null ==> not set
	public BigDecimal mAsk;			
	public Integer mAskSize;  	// -1 ==> not set
	public Long mAskTime;  	    // null ==> not set
	public BigDecimal mBid;			
	public Integer mBidSize;    // -1 ==> not set
	public Long mBidTime;  	    // null ==> not set
	public BigDecimal mYesterClose;					// yesterClose price.	
	public BigDecimal mYesterHigh;					// yesterHigh price.	 		
	public BigDecimal mYesterLow;					// yesterLow price.			
	public Double mSessionStartTime;          // TradingSession start time
	public Double mSessionEndTime;            // TradingSession end time
	public Double mSessionSundayStartTime;    // TradingSession start Sunday time
	public Double mDateRefreshedYester;       // date at which yesterClose, yesterHigh and yesterLow were last refreshed.
	
	// Clears the market values; the session times are kept.
	public void init()
	{
		mOpen = null;
		mOpen = null;
		mHigh = null;		
		mLow = null;			
		mLast = null;			
		mChange = null;
		mLastSize = -1;
		mLastTime = null;
		mAsk = null;			
		mAskSize = -1;
		mAskTime = null;
		mBid = null;			
		mBidSize = -1;
		mBidTime = null;
		mYesterClose = null;		
		mYesterHigh = null;		
		mYesterLow = null;		
		mDateRefreshedYester = null;
	}
	
	/**
	 * Creates an object with cleared market values.
	 */
	public AlertSymbolInfo()
	{	
		this.init();
	}

}
