/*
 * Issues 64-bit ids laid out as a 6-bit counter in bits 0-5, 10 random bits in bits 6-15, a 10-bit
 * server code in bits 16-25 and a block number from bit 26 up. nextId bumps the counter and opens
 * a new block once it passes 63. nextSubAllocableId returns the start of a run reaching the
 * block's end and marks that block used up. Both share lastId under the instance lock, and badId
 * checks ids against it.
 */
package synevio.types.account;

import synevio.types.Utils;
import synevio.types.trading.strategy.Strategy;

import java.util.Random;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ServerLongIdGenerator
{
	protected static Logger logger;

	// These values set the layout of the bitmask for the generated ids.
	private static long clientMask;
	private static int digitsInMask;
	private static int randomMaskShift;
	private static int serverCodeMaskShift;
	private static int serverIdMaskShift;

	private static long randMask;
	private static long serverCodeMask;
	private static long serverIdIncr;
	private static long serverIdMask;
	private static int chunkSize;

	private long serverCodeShifted;
	private long lastId;
	private Random serverTicketRand;

	public ServerLongIdGenerator()
	{
		this((int)(100 + new Random().nextInt(900)), (int)Utils.now(), 1);
	}

	public ServerLongIdGenerator(long serverCode, int ticketRandSeed, long ticketInit)
	{
		assert(serverCode > 99 && serverCode < 1000);

		this.serverCodeShifted = (serverCode << serverCodeMaskShift);
		serverTicketRand = new Random(ticketRandSeed);
		assert(ticketInit >= 0);
		lastId = ticketInit;

		// Both branches leave the counter bits of lastId at 63, so the first nextId call opens a
		// new block that carries this server's code.
		nextSubAllocableId();
	}

	public synchronized long nextId()
	{
		long clientIdServ = (lastId & clientMask) + 1;
		// Example with compareFlag false: counter 5 becomes 6, while counter 63 gives 64, so the
		// block number gains one and the counter restarts at 0 with new random bits.
		if (clientIdServ > clientMask) {
			lastId = (((lastId & serverIdMask) + serverIdIncr) | serverCodeShifted | ((long)serverTicketRand.nextInt() & randMask));
			if (SubAccountId.compareFlag)
				lastId = (lastId & ~clientMask) | clientIdServ;
		} else {
			lastId = (lastId & ~clientMask) | clientIdServ;
		}

		return lastId;
	}

	public synchronized long nextSubAllocableId()
	{
		long result;
		long clientIdServ = (lastId & clientMask) + 1;

		// A new block starts when fewer than 10 ids would remain: a next counter of 54 leaves
		// 64-54=10 ids, but 55 leaves only 9.
		if ((clientMask + 1 - clientIdServ) < 10) {
			lastId = result = (((lastId & serverIdMask) + serverIdIncr) | serverCodeShifted | ((long)serverTicketRand.nextInt() & randMask));
			lastId |= (long)clientMask;
			if (!SubAccountId.compareFlag)
				return result;
		}

		lastId = result = (lastId & ~clientMask) | clientIdServ;
		lastId |= (long)clientMask;

		return result;
	}

	public void logIds()
	{
		logger.debug("" + ((lastId & serverIdMask) >> serverIdMaskShift) + "" + (lastId & clientMask) + "" + ((lastId & serverCodeMask) >> serverCodeMaskShift) + "" + ((lastId & randMask) >> 6));
	}

	public long getChunkSize(long subAccount)
	{
		// Counts the ids from subAccount to the end of its 64-id block; counter bits 10 give
		// 63-10+1=54.
		return ((subAccount | clientMask) - subAccount + 1);
	}

	public boolean badId(long orderId)
	{
		// An id is bad if it has another server code or lies at or past the end of the current
		// block; earlier blocks of this server pass.
		if (((orderId & serverCodeMask) != serverCodeShifted) || !(orderId < (lastId & ~clientMask) + chunkSize)) {
            return true;
        }
		return false;
	}

	static {
		Utils.initLogging("");
		logger = LogManager.getLogger(Strategy.class.getName());
		clientMask = 0x3F;
		digitsInMask = 10;
		randomMaskShift = 6;
	
		serverCodeMaskShift = randomMaskShift + digitsInMask;
		serverIdMaskShift = serverCodeMaskShift + digitsInMask;
	
		randMask = (((1L << digitsInMask) - 1) << randomMaskShift);
		serverCodeMask = (((1L << digitsInMask) - 1) << serverCodeMaskShift);
		serverIdIncr = 1L << serverIdMaskShift;
		serverIdMask = ~(serverIdIncr - 1);
		chunkSize = (int)(clientMask + 1);
	}
}
