package synevio.types.jms;

import synevio.types.trading.FeedStatus;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Used to communicate the status of an exchange's feed.
 */
public class FeedStatusReport extends RequestMessage implements Externalizable
{
	private static final long		serialVersionUID	= 1L;
	private static final String		READ_EXTERNAL_ERROR;

	static
	{
		char[] c = "".toCharArray();
		for (int a = 0, n = c.length; a < n; ++a)
			c[a] ^= ":5o$s".charAt(a%5) + 0x00;
		READ_EXTERNAL_ERROR = new String(c).intern();
	}
	
	private static final int 		version = 1;
	
	private String source;
	private String exchange;
	private FeedStatus status;
	private Long dateTime;
	
	/**
	 * Creates a new {@link FeedStatusReport} with the "" source, "" exchange,
	 * {@link FeedStatus#UNKNOWN}, and null date/time. 
	 */
	public FeedStatusReport() {
		this("", "", FeedStatus.UNKNOWN, null);
	}
	
	/**
	 * Creates a new {@link FeedStatusReport} with the given source, exchange,
	 * status, and date/time.
	 * 
	 * @param source the source
	 * @param exchange the exchange
	 * @param status the status
	 * @param dateTime the date/time
	 */
	public FeedStatusReport(String source, String exchange, FeedStatus status, Long dateTime)
	{
		expectsReply = false;
		objectMessage = false;
		
		this.source = source;
		this.exchange = exchange;
		this.status = status;
		this.dateTime = dateTime;
	}
	
	/**
	 * Creates a new {@link FeedStatusReport} with the given source, exchange,
	 * status, and date/time. The status parameter should be a character
	 * representation of a {@link FeedStatus} object.
	 * 
	 * @param source the source
	 * @param exchange the exchange
	 * @param status the status (as a character)
	 * @param dateTime the date/time
	 */
	public FeedStatusReport(String source, String exchange, char status, Long dateTime)
	{
		this(source, exchange, FeedStatus.valueOf(status), dateTime);
	}

	/**
	 * @return the source
	 */
	public String getSource()
	{
		return source;
	}

	/**
	 * @param source the source to set
	 */
	public void setSource(String source)
	{
		this.source = source;
	}

	/**
	 * @return the exchange
	 */
	public String getExchange()
	{
		return exchange;
	}

	/**
	 * @param exchange the exchange to set
	 */
	public void setExchange(String exchange)
	{
		this.exchange = exchange;
	}

	/**
	 * @return the status
	 */
	public FeedStatus getStatus()
	{
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(FeedStatus status)
	{
		this.status = status;
	}

	/**
	 * @return the dateTime
	 */
	public long getDateTime()
	{
		return dateTime;
	}

	/**
	 * @param dateTime the dateTime to set
	 */
	public void setDateTime(long dateTime)
	{
		this.dateTime = dateTime;
	}

	// ----------------------
	// Externalizable
	// ----------------------
		
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		out.writeInt(version);
		
		out.writeUTF(source);
		out.writeUTF(exchange);
		out.writeChar(status.charValue());
		out.writeLong(dateTime);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		int ver = in.readInt();

		if (ver > version)
			throw new IOException(READ_EXTERNAL_ERROR);
		
		if (ver >= 1)
		{
			source = in.readUTF();
			exchange = in.readUTF();
			status = FeedStatus.valueOf(in.readChar());
			dateTime = in.readLong();
		}
	}
}
