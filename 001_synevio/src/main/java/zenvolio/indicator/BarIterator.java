/*
 * Walks an indicator's bars from a start to a stop index inclusive, handing out one BarState per
 * bar. The constructor turns an invalid range into an empty walk and places index on the first
 * bar. next asks the source for a fresh entry, and store fills it, records that bar's validity in
 * hasValue and steps forward. How an entry is filled depends on the runtime types of the source
 * and the entry.
 */
package zenvolio.indicator;

import java.util.Iterator;
import java.util.NoSuchElementException;

import zenvolio.signal.SignalIndicator;
import zenvolio.signal.SignalValue;

public class BarIterator implements Iterator<BarState>
{
    protected int startIndex;
    protected int endIndex;
    protected int index;
    protected Indicator source;
    protected boolean hasValue;
    private static final String errorMessage = "";

    /**
     * A range of 2..4 yields bars 2, 3 and 4, and after bar 4 index is 5, so hasNext turns false.
     * A start above the stop, such as 5..3, passes the check below but still yields nothing.
     */
    public BarIterator(Indicator indicator, int start, int stop)
    {
        source = indicator;
        startIndex = start;
        endIndex = stop;
        index = startIndex;
        int maxIndex = source.lastIndex();

        // a range outside the source's bars becomes an empty iteration
        if(startIndex < 0 || endIndex < 0 || startIndex > maxIndex || endIndex > maxIndex)
        {
            startIndex = 0;
            endIndex = -1;
        }

        index = startIndex;
        --index;
        advance();
    }

    @Override
    public boolean hasNext()
    {
        return index <= endIndex;
    }

    @Override
    public BarState next()
    {
        BarState bar = source.newEntry();
        return store(bar);
    }

    public BarState store(BarState bar)
    {
        boolean dummy, known;
        if(!hasNext())
        {
            throw new NoSuchElementException(errorMessage);
        }

        known = source instanceof IndicatorSource;
        dummy = source instanceof SignalIndicator;

        if(known && bar instanceof BarCursorImpl)
        {
            IndicatorSource src = (IndicatorSource)source;
            src.fillCursor(index,(BarCursorImpl)bar);
        }
        else if(dummy && bar instanceof SignalValue)
        {
            SignalIndicator stub = (SignalIndicator)source;
            stub.getCodeEntry(index,(SignalValue)bar);
        }
        else
        {
            source.fillCode(index,bar);
        }

        // hasValue describes the bar just filled, because advance runs only after it is set.
        hasValue = source.isValid(index);
        advance();
        return bar;
    }

    public void advance()
    {
        ++index;
    }

    @Override
    public void remove()
    {
        throw new UnsupportedOperationException();
    }
}
