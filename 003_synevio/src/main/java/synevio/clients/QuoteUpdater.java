/*
 * Carries one message body and the trades, depth updates, quotes and security-status entries built
 * from it to a QuoteStreamListener, then recycles itself through a shared static pool. A caller
 * takes an instance with allocateQuoteUpdater, fills byteBuffer via readFromMsg, and runs it. run
 * hands the instance to streamerListener.updateStream and then returns it to the pool, where
 * deallocateQuoteUpdater empties every per-message field. The pool is shared by all threads and
 * touched only while holding its own lock.
 */
package synevio.clients;

import synevio.types.Utils;
import synevio.types.quotes.DepthUpdate;
import synevio.types.quotes.Quote;
import synevio.types.quotes.Trade;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.apache.activemq.command.ActiveMQBytesMessage;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

class QuoteUpdater implements Runnable {
	
	public ByteBuffer byteBuffer;
	public QuoteStreamListener streamerListener;
	public LinkedList<Trade> tradesToNotify;
	public LinkedHashMap<String,DepthUpdate> depthsToNotify;
	public LinkedHashMap<String,Quote> quotesToNotify;
	public LinkedHashMap<String,Quote> securityStatusToNotify;
	public boolean isDebugTopic;
	/**
	 * Idle updaters waiting for reuse; 100 is only the list's starting size, not a limit on the
	 * pool.
	 */
	private static ArrayList<QuoteUpdater> quoteUpdaters= new ArrayList<QuoteUpdater>(100);
	static Logger logger;

	static
	{
		// Logging is configured before the logger is fetched, once when the class loads.
		Utils.initLogging("");
		logger = LogManager.getLogger(QuoteUpdater.class.getName());
	}

	QuoteUpdater(int aInitialCapacity,QuoteStreamListener aStreamerListener)
	{
		byteBuffer= ByteBuffer.allocate(aInitialCapacity);
		streamerListener= aStreamerListener;
		tradesToNotify= new LinkedList<Trade>();
		depthsToNotify= new LinkedHashMap<String,DepthUpdate>();
		quotesToNotify= new LinkedHashMap<String,Quote>();
		securityStatusToNotify= new LinkedHashMap<String,Quote>();
	}
	
	public Quote getQuoteToNotify(String aSecurity)
	{
		// One Quote per security key: the first call builds it from the exchange and symbol
		// decoded from the key, and later calls return the same object so updates for that
		// security merge into it.
		Quote quote= quotesToNotify.get(aSecurity);
		if (quote == null)
		{
			quote= new Quote(Utils.decodeExchange(aSecurity), Utils.decodeSymbol(aSecurity));
			quotesToNotify.put(aSecurity,quote);
		}
		return quote;
	}
	
	public static QuoteUpdater allocateQuoteUpdater(int aInitialCapacity,QuoteStreamListener aStreamerListener)
	{
		synchronized(quoteUpdaters)
		{
			QuoteUpdater updater= null;
			if (quoteUpdaters.size() == 0)
			{
				// A fresh updater gets twice the requested size, e.g. 500 gives a 1000-byte
				// buffer.
				updater= new QuoteUpdater(aInitialCapacity * 2,aStreamerListener);
			}
			else
			{
				// Takes the last entry so removal does not shift the list; the reused buffer is
				// replaced only if it is smaller than requested.
				updater= quoteUpdaters.remove(quoteUpdaters.size() - 1);
				updater.ensureCapacity(aInitialCapacity);
			}
			// Set on both paths because a pooled updater still holds the listener of its previous
			// use.
			updater.streamerListener= aStreamerListener;
			return updater;
		}
	}
	
	public static void deallocateQuoteUpdater(QuoteUpdater aQuoteUpdater)
	{
		synchronized(quoteUpdaters)
		{
			// Every per-message collection is emptied so the next user starts with no leftover
			// entries.
			aQuoteUpdater.byteBuffer.clear();
			aQuoteUpdater.depthsToNotify.clear();
			aQuoteUpdater.quotesToNotify.clear();
			aQuoteUpdater.tradesToNotify.clear();
			aQuoteUpdater.securityStatusToNotify.clear();
			quoteUpdaters.add(aQuoteUpdater);
			aQuoteUpdater.isDebugTopic= false;
		}	
	}
	
	public void readFromMsg(ActiveMQBytesMessage msg)
	{
		byteBuffer.clear();
		
		byte []barray= byteBuffer.array();
		
		try
		{
			msg.readBytes(barray);
			// After the bytes land in the backing array, position and limit are reset so readers
			// see exactly this message's body; on failure the error is logged and the buffer is
			// left as it is.
			byteBuffer.position (0);
			byteBuffer.limit((int) msg.getBodyLength()); // may truncate
		}
		catch (Exception e)
		{
			logger.error(e,e);
		}
	}
	
	public void ensureCapacity(int desiredSize) 
	{
		// E.g. capacity 64 and desiredSize 100 gives a new 200-byte buffer; capacity 150 keeps the
		// current one and its contents.
		if (byteBuffer.capacity() < desiredSize)
		{
			byteBuffer= ByteBuffer.allocate(desiredSize * 2);
		}
	}

	@Override
	public void run() 
	{
		try 
		{
			streamerListener.updateStream(this);
		}
		catch (Exception e)
		{
			// ignored; the updater is returned to the pool either way
		}
		finally
		{
			// Runs even when the listener throws, so the caller must not touch this updater after
			// run.
			deallocateQuoteUpdater(this);
		}
	}

}
