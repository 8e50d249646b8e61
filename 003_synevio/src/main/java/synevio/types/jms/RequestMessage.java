package synevio.types.jms;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Base of every message sent to a server. A request and its answer are the same class:
 * the server fills in the result fields and sends the object back.
 */
public abstract class RequestMessage implements Externalizable
{
	private static final long serialVersionUID = 1L;
	protected static final int version = 1;

	public static int z;
	public static int counter;

	/**
	 * True when the sender waits for the server to answer this request.
	 */
	public boolean expectsReply;

	/**
	 * True when the message travels as a serialized object, false when it travels as JSON text.
	 */
	public boolean objectMessage;

	/**
	 * Receives the parts of a multi-part answer, then its end.
	 */
	public interface Handler<T extends RequestMessage>
	{
		void handleServerResponse(T message);

		void endServerResponse();
	}

	public RequestMessage()
	{
		expectsReply = true;
		objectMessage = false;
	}

	public RequestMessage(RequestMessage other)
	{
		this();
		copyFrom(other);
	}

	public RequestMessage copyFrom(RequestMessage request)
	{
		expectsReply = request.expectsReply;
		objectMessage = request.objectMessage;
		return this;
	}

	public void setExpectsReply(boolean expectsReply)
	{
		this.expectsReply = expectsReply;
	}

	/**
	 * @return the account this request acts on, or null when it isn't tied to one
	 */
	public String tiedToAccount()
	{
		return null;
	}

	public void writeExternal(ObjectOutput out) throws IOException
	{
		out.writeInt(version);
		out.writeBoolean(expectsReply);
		out.writeBoolean(objectMessage);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		int v = in.readInt();
		if (v > version) throw new IOException(getClass().getName() + " version " + v);
		expectsReply = in.readBoolean();
		objectMessage = in.readBoolean();
	}

	public String toString()
	{
		return getClass().getSimpleName() + "[expectsReply=" + expectsReply + ", objectMessage=" + objectMessage + "]";
	}
}
