/*
 * Carries a batch of order events for one account and serializes them through Externalizable with
 * its own format version. writeExternal emits the parent's fields, the version, the event count,
 * each event object and the account string, and readExternal must consume them in exactly that
 * order. The account field also answers tiedToAccount. Events are only ever appended, by both
 * setOrderEvent and addOrderEvent.
 */
package synevio.types.jms;

import synevio.types.Utils;
import synevio.types.trading.OrderEvent;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

/**
 * Carries order events for an account.  The account is the one
 * this message is tied to.
 * 
 */
public class OrderEventMessage extends RequestMessage implements Externalizable
{
	private static final long	serialVersionUID	= 1L;

	/**
	 * Order events associated with the given account.
	 */
	public ArrayList<OrderEvent>	orderEvents = new ArrayList<OrderEvent>(1);
	
	/**
	 * The account that generated this OrderEvent
	 */
	public String				account;
	
	/**
	 * Written as the format version. readExternal refuses streams whose version is higher, so
	 * raise it whenever the written layout changes.
	 */
	private final static int	mVersion			= 1;

	private static final String	VERSION_ERROR		= decode("");

	// Strings are stored XOR-scrambled with a five-value rolling key.
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 92;
					break;
				case 1:
					key = 101;
					break;
				case 2:
					key = 55;
					break;
				case 3:
					key = 71;
					break;
				default:
					key = 116;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
    
    public String tiedToAccount() {
    	return account;
    }
    
    /**
     * Despite its name, this appends rather than replacing earlier events.
     */
    public void setOrderEvent(OrderEvent e) {
        this.orderEvents.add(e);
    }
    
    public void addOrderEvent(OrderEvent e) {
        this.orderEvents.add(e);
    }
	
    public OrderEventMessage() {
        expectsReply = false;
	}
    
    

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        super.readExternal(in);
        
        int version = in.readInt();
        // A stream from a newer writer is rejected with an IOException. A version below 1 reads
        // nothing further and keeps the constructor's empty list and null account.
        if (version > mVersion) throw new IOException(VERSION_ERROR);
        if (version >= 1)
        {
		   int numToRead = in.readInt();
		   // A negative count is rejected. Zero yields an empty list and goes straight to reading
		   // the account.
		   if (numToRead < 0) throw new IOException();
		   // A fresh list replaces the one from the field initializer, so each read starts from no
		   // events.
		   orderEvents = new ArrayList<OrderEvent>();
		   for (int i=0; i < numToRead; i++)
		   {
		       OrderEvent orderEvent = (OrderEvent) in.readObject();
		       orderEvents.add(orderEvent);
		   }
		   account = Utils.externalizeReadString(in);
        }
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        super.writeExternal(out);
        out.writeInt(mVersion);
        // Write the size.
        // Then write out each of the orderEvents.
        int numToWrite = orderEvents.size();
        out.writeInt(numToWrite);
        for (int i=0; i < numToWrite; i++) {
           out.writeObject(orderEvents.get(i));
        }
        
        // The account goes last, after all events, matching the read side's order.
        Utils.externalizeWriteString(out, account);        
    }
}
