/*
 * Batches quotes arriving on any thread and hands them to the ConfigHolder's updateQuote on the
 * Swing event thread. enqueue appends under the instance lock and schedules at most one pending
 * run. run swaps the pending and draining lists under the lock, delivers the drained batch without
 * holding it, and reschedules itself if more quotes arrived meanwhile.
 */
package synevio;

import synevio.types.quotes.Quote;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

//-------------------------------------------------------------------------
class QuoteBuffer implements Runnable
{
    final ConfigHolder quoteListener;
    
    //---------------------------------------------------------------------
    public QuoteBuffer(ConfigHolder ql)
    {
        quoteListener = ql;
        pendingQuotes = new ArrayList<>();
        drainingQuotes = new ArrayList<>();
    }
    
    //---------------------------------------------------------------------
    public synchronized void enqueue(Quote q)
    {        
        pendingQuotes.add(q);
        scheduleFlush();
    }
    
    //---------------------------------------------------------------------
    // called by the AWT thread
    public void run()
    {
        synchronized (this) { // swap the lists whilst locked
            List<Quote> swapQuotes = drainingQuotes;
            drainingQuotes = pendingQuotes;
            pendingQuotes = swapQuotes;
        }
        
        // Delivering outside the lock lets producers keep enqueuing while the listener runs.
        for (Quote q : drainingQuotes)
            quoteListener.updateQuote(q);
        // it is safe to change drainingQuotes because only run() touches it outside the lock
        drainingQuotes.clear();
        
        synchronized (this) {
            // During delivery flushScheduled is still true, so enqueue does not schedule anything.
            // Quotes added in that window would be stranded unless run re-posts itself here.
            if (pendingQuotes.size() > 0)
                SwingUtilities.invokeLater(this);
            else
                flushScheduled = false;
        }
    }
    
    //---------------------------------------------------------------------
    // must lock instance before calling this
    public void scheduleFlush()
    {
        // Bursts are coalesced: a thousand enqueues before the event thread runs cost one
        // invokeLater.
        if (flushScheduled)
            return;
        SwingUtilities.invokeLater(this);
        flushScheduled = true;
    }
    
    //---------------------------------------------------------------------
    private List<Quote> pendingQuotes;
    private List<Quote> drainingQuotes;
    private boolean flushScheduled;
}
