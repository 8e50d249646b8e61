/*
 * Holds the parameters of a history bar request: exchange symbol, time range, bar count limit, bar
 * type and length, and a preferEarlier flag. mBars is a slot for the returned bars. The fields are
 * public and are set directly or through the full constructor.
 */
package synevio.types.jms;

import synevio.types.quotes.BarType;
import synevio.types.quotes.HistoryBarArray;

public class HistoryRequestMessage extends RequestMessage
{

    public String		mExchSym;
    public double		mFromTime;
    public double		mToTime;
    public int			mMaxToGet;
    public BarType		mBarType;
    public int			mBarLen;
    public HistoryBarArray mBars;
    public boolean      mPreferEarlier;
    
    public HistoryRequestMessage()
    {
        mPreferEarlier = false;
    }

    /**
     * toTime is a boxed Double that is unboxed into mToTime, so passing null throws
     * NullPointerException.
     */
    public HistoryRequestMessage(String exchSym, double fromTime, Double toTime, int maxToGet, HistoryBarArray bars, BarType barType, int barLen, boolean preferEarlier)
    {
        mExchSym = exchSym;
        mFromTime = fromTime;
        mToTime = toTime;
        mMaxToGet = maxToGet;
        mBars = bars;
        mBarType = barType;
        mBarLen = barLen;
        mPreferEarlier = preferEarlier;
    }

}
