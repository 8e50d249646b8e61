package synevio.types.trading;

import synevio.types.Utils;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Contains order request/update error code and error text for an order event.
 * This is used to pass error codes so in case of an error it allows us to
 * make a distinction between errors from broker and our internal errors.
 * 
 * @see OrderEvent
 */
public class OrderEventReason implements Externalizable
{
	private static final long serialVersionUID = 1L;

	@SuppressWarnings("unused")
	private static final int mVersion = 1;//Externalizable support

	public static int CancelRejectReasonOffset = 0;
	public static int OrderRejectReasonOffset = 0;
	public static int SynevioRejectReasonOffset = 0;
	public static int OffsetRange = 0;

	static private final String[] strings = {
		decode(""), decode(""), decode(""), decode("")
	};
	
	static {
		
		CancelRejectReasonOffset = 100000; //100,000 to 200,000
		OrderRejectReasonOffset = CancelRejectReasonOffset + 100000; //200,000	- 300,000
		SynevioRejectReasonOffset = OrderRejectReasonOffset + 100000; //300,000	- 400,000
		OffsetRange = OrderRejectReasonOffset - CancelRejectReasonOffset;
	}

	protected Integer errorCode;
	protected String errorText;

	/**
	 * Reverses the rotating XOR applied to the embedded strings.
	 *
	 * @param text the encoded text
	 * @return the decoded, interned text
	 */
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 93;
				break;
			case 1:
				key = 25;
				break;
			case 2:
				key = 115;
				break;
			case 3:
				key = 73;
				break;
			default:
				key = 118;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Checks if the error code differs from the Synevio NONE code.
	 * 
	 * @return true if an error code other than NONE is set
	 */
	public boolean isError()
	{
		if (errorCode.intValue() != SynevioRejectReason.NONE.intValue()
				+ SynevioRejectReasonOffset)
			return true;

		return false;
	}

	/**
	 * return code for Synevio rejection reasons
	 * 
	 * @return INVALID if the error code is outside the Synevio range, Synevio
	 *         rejection reason code otherwise
	 */
	public SynevioRejectReason getSynevioErrorCode()
	{
		if (errorCode.intValue() >= SynevioRejectReasonOffset
				&& errorCode.intValue() < SynevioRejectReasonOffset
						+ OffsetRange)
			return SynevioRejectReason.valueOf(errorCode
					- SynevioRejectReasonOffset);

		return SynevioRejectReason.INVALID;
	}

	/**
	 * Gets the error source (internal or external.)
	 * 
	 * @return the error source
	 */
	public String getErrorSource()
	{
		if (errorCode.intValue() >= CancelRejectReasonOffset - 100 && 
				errorCode.intValue() < CancelRejectReasonOffset + OffsetRange)
			return strings[2];
		else if (errorCode.intValue() >= OrderRejectReasonOffset - 100 && 
				errorCode.intValue() < OrderRejectReasonOffset + OffsetRange)
			return strings[1];
		else if (errorCode.intValue() >= SynevioRejectReasonOffset - 100 && 
				errorCode.intValue() < SynevioRejectReasonOffset + OffsetRange)
			return strings[0];
		else
			return null;
	}

	/**
	 * Default constructor. Builds an instance with the Synevio NONE reason.
	 */
	public OrderEventReason() {
		this(SynevioRejectReason.NONE, null);
	}
	
	/**
	 * Constructor used to build OrderEventReason when rejection originated from
	 * broker
	 * 
	 * @param ordCancelRejectReason
	 *            the order cancel reject reason
	 * @param rejectText
	 *            the reject text
	 */
	public OrderEventReason(CancelRejectReason ordCancelRejectReason,
			String rejectText)
	{
		set(ordCancelRejectReason, rejectText);
	}

	/**
	 * Sets the error code and text from a cancel reject reason.
	 *
	 * @param ordCancelRejectReason the ord cancel reject reason
	 * @param rejectText the reject text
	 */
	public void set(CancelRejectReason ordCancelRejectReason,
			String rejectText)
	{
		errorCode = ordCancelRejectReason.intValue() + CancelRejectReasonOffset;
		errorText = (rejectText == null) ? ordCancelRejectReason.name()
				: rejectText;
	}

	/**
	 * Constructor used to build OrderEventReason when rejection originated from
	 * broker
	 * 
	 * @param ordRejectReason
	 *            the order rejection reason
	 * @param rejectText
	 *            the reject text
	 */
	public OrderEventReason(OrderRejectReason ordRejectReason,
			String rejectText)
	{
		set(ordRejectReason, rejectText);
	}

	/**
	 * Sets the error code and text from an order reject reason.
	 *
	 * @param ordRejectReason the ord reject reason
	 * @param rejectText the reject text
	 */
	public void set(OrderRejectReason ordRejectReason,
			String rejectText)
	{
		errorCode = ordRejectReason.intValue() + OrderRejectReasonOffset;
		errorText = (rejectText == null) ? ordRejectReason.name() : rejectText;
	}

	/**
	 * Constructor used to build OrderEventReason when rejection originated from
	 * OMGW
	 * 
	 * @param ordSynevioRejectReason
	 *            the Synevio reject reason
	 * @param rejectText
	 *            the reject text
	 */
	public OrderEventReason(SynevioRejectReason ordSynevioRejectReason,
			String rejectText)
	{
		set(ordSynevioRejectReason, rejectText);
	}

	/**
	 * Sets the error code and text from a Synevio reject reason.
	 *
	 * @param ordSynevioRejectReason the ord synevio reject reason
	 * @param rejectText the reject text
	 */
	public void set(SynevioRejectReason ordSynevioRejectReason,
			String rejectText)
	{
		errorCode = ordSynevioRejectReason.intValue() + SynevioRejectReasonOffset;
		errorText = (rejectText == null) ? ordSynevioRejectReason.name()
				: rejectText;
	}

	/**
	 * Instantiates a new order event reason.
	 *
	 * @param errorCode the error code
	 * @param errorText the error text
	 */
	public OrderEventReason(Integer errorCode, String errorText)
	{
		this.errorCode = errorCode;
		this.errorText = errorText;
	}

	/**
	 * Instantiates a new order event reason.
	 *
	 * @param ore the reason to copy
	 */
	public OrderEventReason(OrderEventReason ore)
	{
		this.errorCode = ore.errorCode;
		this.errorText = ore.errorText;
	}

	/**
	 * Returns a new copy of the OrderEventReason object.
	 * 
	 * @return OrderEventReason instance
	 */
	public OrderEventReason copy()
	{
		return new OrderEventReason(this);
	}

	/**
	 * Gets the error text.
	 * 
	 * @return error text
	 */
	public String getErrorText()
	{
		return errorText;
	}

	/**
	 * Sets error text.
	 *
	 * @param errorText the new error text
	 */
	public void setErrorText(String errorText)
	{
		this.errorText = errorText;
	}

	/**
	 * Gets the error code.
	 *
	 * @return the error code
	 */
	public Integer getErrorCode()
	{
		return errorCode;
	}

	/**
	 * Sets error code.
	 *
	 * @param errorCode the new error code
	 */
	public void setErrorCode(Integer errorCode)
	{
		this.errorCode = errorCode;
	}

	/* (non-Javadoc)
	 * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException
	{
		long version = in.readInt();
		if (version > mVersion) {
			try {
				throw new IOException(strings[3]);
			}catch(IOException e ) {
				throw e;
			}

		}
		if (version >= 1) {
			errorCode = Utils.externalizeReadInt(in);
			errorText = Utils.externalizeReadString(in);
		}
	}

	/**
	 * Writes out the fields of the OrderEventReason Object.
	 * Allows for use in remoting like, RMI, Messaging, Socket, etc.
	 * 
	 * @exception IOException Something bad happened with sockets, pipes, etc.
	 * 
	 * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		//--If you are going to change this file and have it
		//  restore older saved states, do the following:
		//--Increment the version!
		out.writeInt(mVersion); 
		//NOTE:Version 1 -----------------------------------------------------
		Utils.externalizeWriteInt(out, errorCode);
		Utils.externalizeWriteString(out, errorText);
	}
}
